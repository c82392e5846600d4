/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal.
 */
package com.zalnovo.Kindergarten.util;

import java.security.MessageDigest;

/**
 * @description 用于信息的摘要
 */
public class Md5Util {

    /**
     * 获取摘要信息
     *
     * @param str 用于摘要的内容
     * @return 摘要信息
     */
    public static String md5(String str) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // The string is encoded with the platform default charset. Any exception, including
            // one from a null input, makes the method return null.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] tmp = str.getBytes();
            byte[] strTemp = tmp;
            md.update(strTemp);
            byte[] md2 = md.digest();

            char tmpstr[] = new char[md2.length * 2];
            int k = 0;
            // Each of the 16 digest bytes becomes two characters, high nibble then low, for 32 in
            // all; byte 0xA3 becomes "a3". The & 0xf drops the sign bits that >>> leaves on a
            // negative byte.
            for (int i = 0; i < md2.length; i++) {
                byte byte0 = md2[i];
                tmpstr[k++] = hexDigits[byte0 >>> 4 & 0xf];
                tmpstr[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(tmpstr);

        } catch (Exception e) {
            return null;
        }
    }
}
