/*
 * Hashes a file with MD5, reading 8 KB at a time, and returns the digest as lowercase hex through
 * HexUtil.
 */
package com.obnorex.merge.download.apk;

import com.obnorex.merge.util.HexUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileMd5Util {
    /**
     * @return 文件的 MD5，小写十六进制；读不了时为空串
     */
    public static String computeMd5(String path) {
        // Any failure, including a missing file, yields an empty string rather than an exception.
        // An empty result means no hash was made.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            return HexUtil.encode(md5.digest());
        } catch (Exception e) {
            return "";
        }
    }
}
