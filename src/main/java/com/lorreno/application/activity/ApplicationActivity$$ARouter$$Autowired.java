/*
 * Injects the routed dependencies of ApplicationActivity. inject looks up a SerializationService
 * into this class's own field, then casts the target to ApplicationActivity and fills its
 * iAppsProvider field with the IAppsProvider service that ARouter resolves.
 */
package com.lorreno.application.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class ApplicationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ApplicationActivity substitute = (ApplicationActivity)target;
    substitute.iAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
