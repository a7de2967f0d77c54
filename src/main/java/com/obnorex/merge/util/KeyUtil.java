/*
 * Holds one constant AES key string and returns it unchanged from getAesKey.
 */
package com.obnorex.merge.util;

/**
 * 与后台共用的 AES 密钥
 */
public final class KeyUtil {
    private static final String AES_KEY = "YOUR_AES_KEY_128";

    public static String getAesKey() {
        return AES_KEY;
    }
}
