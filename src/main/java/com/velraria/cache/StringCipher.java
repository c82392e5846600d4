/*
 * Wraps CipherUtil.crypt with a key built once in the constructor by ByteCodec-encoding a fixed
 * string. decrypt also ByteCodec-decodes the crypt output.
 */
package com.velraria.cache;

import com.velraria.info.common.util.ByteCodec;
import com.velraria.info.common.util.CipherUtil;
import com.velraria.info.common.util.StringUtil;

public class StringCipher {

    private String encodedKey = "YOUR_CIPHER_KEY";

    public StringCipher() {
        this.encodedKey = ByteCodec.encode(this.encodedKey.getBytes(), 0);
    }

    public String encrypt(String plainText) {
        return CipherUtil.crypt(this.encodedKey, plainText);
    }

    /**
     * Returns null when crypt yields an empty string or ByteCodec.decode throws
     * IllegalArgumentException.
     */
    public String decrypt(String cipherText) {
        String plainText = CipherUtil.crypt(this.encodedKey, cipherText);
        if (StringUtil.isEmpty(plainText)) {
            return null;
        }
        try {
            byte[] b = ByteCodec.decode(plainText, 0);
            return new String(b);
        } catch (IllegalArgumentException e) {
        }
        return null;
    }

}
