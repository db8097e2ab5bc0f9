/*
 * Fills the iAppsProvider field of a ChannelMsgSearchActivity with the IAppsProvider service that
 * ARouter finds; inject casts its target, so it must be given that activity type.
 */
package com.lorreno.message.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class ChannelMsgSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChannelMsgSearchActivity substitute = (ChannelMsgSearchActivity)target;
    substitute.iAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
