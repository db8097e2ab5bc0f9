/*
 * Sets HomeActivity's appsProvider to whatever ARouter returns for the route path
 * "/catlapps/catlappprovider", cast to IAppsProvider. inject must run on the activity before that
 * field is read.
 */
package com.zennomex.mainlibrary.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class HomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeActivity substitute = (HomeActivity)target;
    substitute.appsProvider = (IAppsProvider) ARouter.getInstance().build("/catlapps/catlappprovider").navigation();
  }
}
