// Stand-in for Umeng social's controller (BaseActivity's mController, ShareHelper, ThirdPartyLogin): share content, share, sign-in and the platform's user data. No platform client is in this build, so each of them fails.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public interface UMSocialService {

    void setShareContent(String content);

    void setShareMedia(UMImage media);

    /** Tells the listener onStart, then onComplete with a failure code (never 200). */
    void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);

    /** Tells the listener onStart, then onError. */
    void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

    /** Tells the listener onStart, then onComplete with a failure status (never 200) and no data. */
    void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener);
}
