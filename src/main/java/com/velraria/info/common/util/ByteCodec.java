package com.velraria.info.common.util;

import android.util.Base64;

/**
 * Base64 text form of bytes. flags are android.util.Base64's (0 = default: lines wrapped at 76
 * characters, ending with a newline).
 */
public class ByteCodec {

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    /**
     * @throws IllegalArgumentException when text is not valid Base64
     */
    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

}
