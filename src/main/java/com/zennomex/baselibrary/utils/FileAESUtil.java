/*
 * Encrypts and decrypts whole files with AES/CBC/PKCS5Padding, streaming 1024-byte chunks and
 * reporting byte counts to a caller-supplied ProgressListener. The listener must be non-null,
 * because neither method checks it. getAutoCreateAESKey returns a random 128-bit key as 16 raw
 * bytes, which the caller must keep and pass unchanged to both file methods. Both methods build
 * the IV the same way from the cipher block size, so this construction must stay identical on both
 * sides for decryption to succeed.
 */
package com.zennomex.baselibrary.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileAESUtil {
    private static String ALGORITHM_AES = "AES";
    private static int AES_KEY_LEN = 128;

    public static byte[] getAutoCreateAESKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM_AES);
        SecureRandom secureRandom = new SecureRandom();
        generator.init(AES_KEY_LEN, secureRandom);
        Key secretKey = generator.generateKey();
        return secretKey.getEncoded();
    }

    public static void aesEncryptFile(String sourcePath, String descPath, byte[] key, FileAESUtil.ProgressListener progressListener) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        // Mode 1 is Cipher.ENCRYPT_MODE. The cipher wraps the input side, so the bytes read in the
        // loop are already ciphertext.
        cipher.init(1, secretKeySpec, ivParameterSpec);
        FileInputStream fileInputStream = new FileInputStream(sourcePath);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(descPath);
            CipherInputStream cipherInputStream = new CipherInputStream(fileInputStream, cipher);
            byte[] bytes = new byte[1024];
            File sourceFile = new File(sourcePath);
            // totalSize is the plaintext length, while currentSize counts ciphertext. The last
            // report can therefore exceed total by the padding: a 100-byte file ends at 112 of
            // 100.
            long totalSize = sourceFile.length();
            long currentSize = 0L;

            while(true) {
                int readCount = cipherInputStream.read(bytes);
                if (readCount == -1) {
                    cipherInputStream.close();
                    return;
                }

                currentSize += readCount;
                progressListener.onProgress(currentSize, totalSize);
                fileOutputStream.write(bytes, 0, readCount);
                fileOutputStream.flush();
            }
        } finally {
            fileInputStream.close();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    public static void aesDecryptFile(String sourcePath, String descPath, byte[] key, FileAESUtil.ProgressListener progressListener) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        // Mode 2 is Cipher.DECRYPT_MODE. Here the cipher wraps the output side, so currentSize
        // counts encrypted bytes read and ends equal to totalSize.
        cipher.init(2, secretKeySpec, ivParameterSpec);
        FileInputStream fileInputStream = new FileInputStream(sourcePath);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(descPath);
            CipherOutputStream cipherOutputStream = new CipherOutputStream(fileOutputStream, cipher);
            byte[] bytes = new byte[1024];
            File sourceFile = new File(sourcePath);
            long totalSize = sourceFile.length();
            long currentSize = 0L;
            int index = 0;

            int readCount;
            progressListener.onProgress(currentSize, totalSize);
            while((readCount = fileInputStream.read(bytes)) >= 0) {
                currentSize += readCount;
                // Reports on the first chunk and on every 1000th chunk after it, roughly once per
                // MB at 1024 bytes per read. The report after the loop then marks completion.
                if (index % 1000 == 0) {
                    progressListener.onProgress(currentSize, totalSize);
                }

                cipherOutputStream.write(bytes, 0, readCount);
                ++index;
            }

            progressListener.onProgress(totalSize, totalSize);
            Log.d("FileAESUtil", "aesDecryptFile: " + index);
            // Closing the cipher stream runs the final decryption step, which writes the last
            // block with its padding removed. It has to run before the finally block closes the
            // underlying file stream.
            cipherOutputStream.close();
        } finally {
            fileInputStream.close();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * Receives the number of bytes processed so far and the source file length in bytes, on the
     * thread that called the file method.
     */
    public interface ProgressListener {
        void onProgress(long current, long total);
    }
}
