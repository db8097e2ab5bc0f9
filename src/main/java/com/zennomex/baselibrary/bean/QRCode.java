package com.zennomex.baselibrary.bean;

/**
 * What a QR code encodes; sent with the filled-in template and answered with the payload.
 */
public class QRCode {

    private String payload;

    public QRCode() {
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
