// Stand-in for the EZ (videogo) camera SDK's entry point: start-up with the app key; no camera server is reached.
package com.videogo.openapi;

import android.app.Application;

public class EZOpenSDK {

    public static boolean initLib(Application app, String appKey, String apiUrl) {
        return true;
    }
}
