/*
 * Encodes bytes as standard Base64 on a single line, with no line breaks added.
 */
package com.obnorex.merge.util;

import android.util.Base64;

public final class Base64Util {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
