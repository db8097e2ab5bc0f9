package com.zennomex.loginbaselibrary.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IMessageProvider;

/**
 * Fills LoginPresenter's messageProvider by route path, from its constructor. It stays null while
 * no provider is registered at that path.
 */
public class LoginPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginPresenter substitute = (LoginPresenter)target;
    substitute.messageProvider = (IMessageProvider) ARouter.getInstance().build("/catlmsg/catlmsgprovider").navigation();
  }
}
