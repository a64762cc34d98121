package com.fenvolor.core.utils.encryption;

import android.util.Base64;

/**
 * Base64 text of cipher and key bytes: encode writes one line with no breaks, decode also accepts
 * text with line breaks.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
