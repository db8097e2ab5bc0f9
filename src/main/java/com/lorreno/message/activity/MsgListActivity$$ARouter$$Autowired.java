/*
 * Fills the @Autowired fields of a MsgListActivity through the ARouter singleton. The
 * IAppsProvider field is null until inject runs, and inject also looks up a SerializationService
 * into this object.
 */
package com.lorreno.message.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class MsgListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is not a MsgListActivity.
    MsgListActivity substitute = (MsgListActivity)target;
    substitute.iAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
