// Stand-in for the oblatix push SDK's log helper (obfuscated name as called): the log tag for a class.
package com.oblatix.push.sdk.c;

public class e_2 {

    public static String a(Class<?> type) {
        return type.getSimpleName();
    }
}
