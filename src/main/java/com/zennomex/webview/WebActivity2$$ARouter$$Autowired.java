/*
 * Fills the @Autowired field of a WebActivity2: inject fetches the IAppsProvider service from
 * ARouter and assigns it to the activity's iAppsProvider field.
 */
package com.zennomex.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class WebActivity2$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any target other than a WebActivity2 throws ClassCastException at this cast.
    WebActivity2 substitute = (WebActivity2)target;
    substitute.iAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
