package com.zennomex.webview;

import android.content.Context;

/**
 * The page's alert, confirm and prompt as native dialogs: Cordova's helper.
 */
public class CordovaDialogsHelper extends org.apache.cordova.CordovaDialogsHelper {

    public CordovaDialogsHelper(Context context) {
        super(context);
    }
}
