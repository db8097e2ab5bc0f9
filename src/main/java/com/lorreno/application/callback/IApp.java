/*
 * Two yes/no checks an implementer answers for one Application.
 */
package com.lorreno.application.callback;

import com.zennomex.baselibrary.bean.Application;

public interface IApp {

    public boolean needUpdate(Application application);

    public boolean isNewApp(Application application);
}
