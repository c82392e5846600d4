// Stand-in for Umeng social's factory of share controllers.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService() {
        };
    }
}
