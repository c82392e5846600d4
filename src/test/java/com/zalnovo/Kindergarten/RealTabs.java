package com.zalnovo.Kindergarten;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test side only: Robolectric's own shadows of TabHost, its TabSpec and TabActivity keep the tabs to
 * themselves and start no tab. These empty shadows take their place (robolectric.properties), so
 * the framework's own code runs: the tab widget holds the indicators and LocalActivityManager starts each
 * tab's activity, as on a phone. ActivityThread's check for SDK-sandbox activities asks a package manager
 * call that Robolectric lacks; no activity here is one.
 */
public final class RealTabs {

    private RealTabs() {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }
}
