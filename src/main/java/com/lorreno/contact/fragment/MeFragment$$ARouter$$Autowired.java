/*
 * Supplies MeFragment's IAppsProvider through ARouter. inject looks the service up and assigns it
 * to the fragment's package-visible field. MeFragment calls ARouter.getInstance().inject(this) in
 * onBindView, and that call triggers this class.
 */
package com.lorreno.contact.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class MeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes target is a MeFragment; any other object throws ClassCastException.
    MeFragment substitute = (MeFragment)target;
    substitute.iAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
