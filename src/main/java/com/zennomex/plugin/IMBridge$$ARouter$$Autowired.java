/*
 * Sets IMBridge's messageProvider to the provider ARouter finds by the IMessageProvider type
 * rather than by route path. inject must run on the bridge before that field is read.
 */
package com.zennomex.plugin;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IMessageProvider;

public class IMBridge$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IMBridge substitute = (IMBridge)target;
    substitute.messageProvider = ARouter.getInstance().navigation(IMessageProvider.class);
  }
}
