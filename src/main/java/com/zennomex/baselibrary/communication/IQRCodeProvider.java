package com.zennomex.baselibrary.communication;

import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Draws and reads QR codes.
 */
public interface IQRCodeProvider extends IProvider {

    /**
     * A size x size code for text, with logo in its middle when not null.
     */
    Bitmap createQRCode(String text, int size, Bitmap logo);

    /**
     * The text of the code in bitmap, or null when none is found.
     */
    String syncDecodeQRCode(Bitmap bitmap);
}
