/*
 * Injects dependencies into DownloadAdapter through ARouter. inject looks up the IAppsProvider
 * service and assigns it straight to the adapter's iAppsProvider field. That field must therefore
 * stay visible within this package.
 */
package com.lorreno.application.adapter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class DownloadAdapter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DownloadAdapter substitute = (DownloadAdapter)target;
    substitute.iAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
