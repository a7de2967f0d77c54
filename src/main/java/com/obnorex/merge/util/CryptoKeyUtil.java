/*
 * Builds per-request AES keys and wraps them with an RSA public key built into the class.
 * generateKey draws 16 characters from 62 letters and digits with SecureRandom, giving 16 UTF-8
 * bytes, a valid AES-128 key for AesUtil. encryptKey wraps such a key with RSA PKCS#1 padding.
 * decryptKey runs the same cipher and public key in decrypt mode to recover a key from a response.
 */
package com.obnorex.merge.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 每个请求一个随机 AES 密钥，用后台的 RSA 公钥加密后放在密文前面；
 * 响应里的 AES 密钥由后台用私钥加密，这里用同一公钥解开
 */
public final class CryptoKeyUtil {
    /**
     * An X.509 encoded public key in Base64. It is decoded again on every call to publicKey().
     */
    private static final String PUBLIC_KEY = "MHIwDQYJKoZIhvcNAQEBBQADYQAwXgJXAOCs7QOt8sm/qihxLw6ieEu5tHUDT+lbaR38kASeW/lHammTkJ2hvYDIoMNw7MyvPGS/09mSVf5o779zmDSvCW4KXLCsO+Wm4a9Ukyqq1XidN0R5t8bvAgMBAAE=";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String KEY_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static PublicKey publicKey() throws Exception {
        byte[] encoded = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * @return 16 位随机 AES 密钥
     */
    public static String generateKey() {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Each character is uniform over the 62 choices, which gives about 95 bits for 16
            // characters.
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    /**
     * @return 用公钥加密的 AES 密钥，86 字节
     */
    public static byte[] encryptKey(String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey());
        // The output is as long as the RSA modulus in bytes. PKCS#1 padding needs the input to be
        // at least 11 bytes shorter than the modulus.
        return cipher.doFinal(key.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @return 响应里用私钥加密的 AES 密钥
     */
    public static String decryptKey(byte[] encryptedKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey());
        return new String(cipher.doFinal(encryptedKey), StandardCharsets.UTF_8);
    }
}
