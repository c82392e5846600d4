package com.velraria.info.common.util;

public class StringUtil {

    /**
     * null, "" and text of only whitespace all count as empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

}
