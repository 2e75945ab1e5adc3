/*
 * Turns a string into one line of Base64 text made from its UTF-8 bytes. A null argument is
 * encoded as if it were empty.
 */
package com.valtario.product.utils.encrypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64编码
 */
public class Base64Coder {

    /**
     * UTF-8 字节的 Base64，不换行
     */
    public static String encodeBase64(String str) {
        if (str == null) {
            str = "";
        }
        try {
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch exists only to satisfy the
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
