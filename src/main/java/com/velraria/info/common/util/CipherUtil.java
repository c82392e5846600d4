package com.velraria.info.common.util;

/**
 * Keyed scrambling of Base64 text. Each Base64 character c of the text becomes
 * ALPHABET[(k - c) mod 64], where k is the next Base64 character of the key (the key repeats).
 * Other characters (padding, line breaks) stay as they are. Applying crypt twice with the same key
 * gives the text back, so the one method both scrambles and unscrambles, and the result is still
 * Base64 text.
 */
public class CipherUtil {

    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public static String crypt(String key, String text) {
        if (text == null) {
            return null;
        }
        int[] keyIndexes = indexesOf(key);
        if (keyIndexes.length == 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int k = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int p = ALPHABET.indexOf(c);
            if (p < 0) {
                out.append(c);
                continue;
            }
            int shift = keyIndexes[k % keyIndexes.length];
            k++;
            out.append(ALPHABET.charAt(((shift - p) % 64 + 64) % 64));
        }
        return out.toString();
    }

    private static int[] indexesOf(String key) {
        if (key == null) {
            return new int[0];
        }
        int[] indexes = new int[key.length()];
        int n = 0;
        for (int i = 0; i < key.length(); i++) {
            int index = ALPHABET.indexOf(key.charAt(i));
            if (index >= 0) {
                indexes[n++] = index;
            }
        }
        int[] result = new int[n];
        System.arraycopy(indexes, 0, result, 0, n);
        return result;
    }

}
