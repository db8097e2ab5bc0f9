package com.zennomex.baselibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class EncryptionUtils {

    public static class RSA {

        /**
         * Encrypts with a Base64 X.509 public key, as the server hands it out, and returns the
         * cipher text in Base64. A key that cannot be used throws, so the caller's error path runs.
         */
        public static String encrypt(String plain, String publicKey) {
            try {
                byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
                PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(encrypted, Base64.NO_WRAP);
            } catch (Exception e) {
                throw new IllegalStateException("RSA encryption failed", e);
            }
        }
    }
}
