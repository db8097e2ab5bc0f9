/*
 * Fills the routed field of a CatlEmployeeActivity. inject looks up the serialization service,
 * casts the target to the activity, and sets its messageProvider to whatever the router returns
 * for the message provider path.
 */
package com.lorreno.contact.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IMessageProvider;

public class CatlEmployeeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CatlEmployeeActivity substitute = (CatlEmployeeActivity)target;
    substitute.messageProvider = (IMessageProvider) ARouter.getInstance().build("/catlmsg/catlmsgprovider").navigation();
  }
}
