// Stand-in for the Tencent open SDK's Util: the empty-string test the app calls.
package com.tencent.open.utils;

public class Util {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
