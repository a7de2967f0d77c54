/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, carrying the
 * ciphertext as Base64 without line breaks. The UTF-8 bytes of the key string are used directly as
 * the key, so it must be 16, 24 or 32 bytes long; any other length makes cipher init fail. Both
 * methods return null on any failure instead of throwing.
 */
package com.obnorex.merge.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密文为 Base64 文本
 */
public final class AesUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    /**
     * @return null 加密失败时
     */
    public static String encrypt(String key, String text) {
        try {
            // Padding rounds up to whole 16-byte blocks. For example, 5 bytes of text become one
            // block, which is 24 Base64 characters.
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            LogInfo.error("aes encrypt:" + e);
            return null;
        }
    }

    /**
     * @return null 解密失败时
     */
    public static String decrypt(String key, String text) {
        try {
            // The input must be Base64 of whole blocks. A wrong key usually fails the padding
            // check, which ends in null.
            byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogInfo.error("aes decrypt:" + e);
            return null;
        }
    }
}
