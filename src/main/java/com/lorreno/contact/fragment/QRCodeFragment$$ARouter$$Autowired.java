/*
 * Fills the @Autowired provider field of a QRCodeFragment by looking up the IQRCodeProvider
 * service through the ARouter singleton; QRCodeFragment runs this through ARouter inject in
 * onBindView.
 */
package com.lorreno.contact.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IQRCodeProvider;

public class QRCodeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if the target is not a QRCodeFragment.
    QRCodeFragment substitute = (QRCodeFragment) target;
    substitute.codeProvider = ARouter.getInstance().navigation(IQRCodeProvider.class);
  }
}
