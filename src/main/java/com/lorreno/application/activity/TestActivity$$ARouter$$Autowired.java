/*
 * Fills TestActivity's appsProvider when TestActivity calls ARouter.inject, by asking ARouter for
 * the IAppsProvider service. It also looks up a SerializationService, which this injection does
 * not use for the provider.
 */
package com.lorreno.application.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class TestActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TestActivity substitute = (TestActivity)target;
    substitute.appsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
