/*
 * Holds one publicKey string with a getter and no setter.
 */
package com.zennomex.loginbaselibrary.bean;

public class KeyBean {

    private String publicKey;

    public String getPublicKey() {
        return publicKey;
    }
}
