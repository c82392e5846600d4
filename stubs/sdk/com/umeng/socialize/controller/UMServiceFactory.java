// Stand-in for Umeng social's factory of controllers: one controller a descriptor.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    /** The code a failed call reports: no platform client to go through (200 is success, 40000 cancel). */
    private static final int NO_PLATFORM_CLIENT = 40002;

    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new SocialService();
            services.put(descriptor, service);
        }
        return service;
    }

    private static class SocialService implements UMSocialService {

        private String shareContent;
        private UMImage shareMedia;

        @Override
        public synchronized void setShareContent(String content) {
            this.shareContent = content;
        }

        @Override
        public synchronized void setShareMedia(UMImage media) {
            this.shareMedia = media;
        }

        /**
         * Posts nothing: onStart, then onComplete at once with NO_PLATFORM_CLIENT, where Umeng
         * would share the set content and image to the platform.
         */
        @Override
        public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
            if (listener != null) {
                listener.onStart();
                listener.onComplete(platform, NO_PLATFORM_CLIENT, new SocializeEntity());
            }
        }

        /**
         * Always ends in onError; Umeng would open the platform's sign-in instead.
         */
        @Override
        public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
            if (listener != null) {
                listener.onStart(platform);
                listener.onError(new SocializeException("no " + platform + " client is available for sign-in"), platform);
            }
        }

        /**
         * Always answers with no user data: the map is null.
         */
        @Override
        public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
            if (listener != null) {
                listener.onStart();
                listener.onComplete(NO_PLATFORM_CLIENT, null);
            }
        }
    }
}
