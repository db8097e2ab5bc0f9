package com.zennomex.baselibrary.decode;

import android.content.Intent;
import android.net.Uri;

import com.zennomex.baselibrary.utils.StringUtils;

/**
 * Finds what to do with the text of a scanned QR code.
 */
public class QRCodeFactory {

    private static final String LOGIN_CODE_ID = "qrCodeId";
    /**
     * The message module's confirmation screen, named as the modules name each other's screens.
     */
    private static final String SCAN_TO_LOGIN = "com.lorreno.message.activity.ScanToLoginActivity";

    /**
     * The processor for result, or null when the app does not know the code.
     */
    public static IQRCodeProcessor getQRCodeProcessor(String result) {
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        String loginCodeId = queryParameter(result, LOGIN_CODE_ID);
        if (!StringUtils.isEmpty(loginCodeId)) {
            // A web or PC login waiting for this user's confirmation.
            return (activity, text) -> activity.startActivity(new Intent().setClassName(activity, SCAN_TO_LOGIN)
                    .putExtra("CODE_ID", loginCodeId));
        }
        return null;
    }

    private static String queryParameter(String text, String name) {
        try {
            Uri uri = Uri.parse(text.trim());
            return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
