// Stand-in for the oblatix push SDK's service control (obfuscated names as called): push is never on, so there is nothing to start.
package com.oblatix.push.sdk.c;

import android.content.Context;

public class b_2 {

    /** Whether the push service may run on this device: never, without the SDK. */
    public static boolean m(Context context) {
        return false;
    }

    /** Starts the push service: nothing to start. */
    public static void a(Context context) {
    }
}
