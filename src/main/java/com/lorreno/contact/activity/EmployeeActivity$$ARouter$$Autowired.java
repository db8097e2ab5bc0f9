/*
 * Fills an EmployeeActivity's dependencies through ARouter: inject first looks up the
 * SerializationService and keeps it in a field, then assigns the provider found at the path
 * /catlmsg/catlmsgprovider to the activity's messageProvider field.
 */
package com.lorreno.contact.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IMessageProvider;

public class EmployeeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EmployeeActivity substitute = (EmployeeActivity)target;
    substitute.messageProvider = (IMessageProvider) ARouter.getInstance().build("/catlmsg/catlmsgprovider").navigation();
    
  }
}
