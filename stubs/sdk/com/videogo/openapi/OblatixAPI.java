// Stand-in for the EZ (videogo) camera SDK's API object under the name the app calls (EZOpenSDK's instance side): keeps the access token the app's server hands out; no camera server is reached.
package com.videogo.openapi;

public class OblatixAPI {

    private static OblatixAPI instance;

    private String accessToken;

    public static synchronized OblatixAPI getInstance() {
        if (instance == null) {
            instance = new OblatixAPI();
        }
        return instance;
    }

    public synchronized void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
