/*
 * Offers QRCodeUtil's QR drawing and reading to other modules through IQRCodeProvider, found by
 * its route path. init does nothing, so neither method needs setup first, and each passes its
 * arguments and result through unchanged.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.communication.IQRCodeProvider;

/**
 * The QR service of the other modules, on QRCodeUtil.
 */
@Route(path = "/zxing/qrcodeprovider")
public class QRCodeProvider implements IQRCodeProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public Bitmap createQRCode(String text, int size, Bitmap logo) {
        return QRCodeUtil.createQRCode(text, size, logo);
    }

    @Override
    public String syncDecodeQRCode(Bitmap bitmap) {
        return QRCodeUtil.syncDecodeQRCode(bitmap);
    }
}
