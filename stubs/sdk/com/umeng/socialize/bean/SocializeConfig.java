// Stand-in for Umeng social's settings: the SSO sign-in handler waiting for a request code. No platform client is in this build, so no sign-in screen is ever started and no handler waits: the lookup answers null.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private static final SocializeConfig config = new SocializeConfig();

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
