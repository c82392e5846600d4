// Stand-in for the Baidu map SDK's start-up call: keeps the application context for the other map stand-ins; no map engine or native library is loaded.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given at start-up, or null before it (used by the geo-service stand-in). */
    public static synchronized Context getContext() {
        return appContext;
    }
}
