// Stand-in for the oblatix push SDK's settings holder (obfuscated name as called): two strings the SDK fills at start-up; none here.
package com.oblatix.push.sdk;

public class b_2 {

    public static String g;
    public static String h;
}
