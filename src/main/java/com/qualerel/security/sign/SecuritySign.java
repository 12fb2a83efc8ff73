/*
 * Computes a signature through native k0 from secdata, which loads at class initialization; null
 * or empty input returns "" without calling native code.
 */
package com.qualerel.security.sign;

import android.text.TextUtils;

public class SecuritySign {

    static {
        System.loadLibrary("secdata");
    }

    public static String sign(String toSign, String md5key) {
        if (TextUtils.isEmpty(toSign) || TextUtils.isEmpty(md5key)) {
            return "";
        }

        return k0(toSign, md5key);
    }

    private static native String k0(String toSign, String md5key);
}
