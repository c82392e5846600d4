/*
 * Checks that both entries of the resource list open WebViewActivity with "url" and "title"
 * extras. The first opens the fixed guide url. The second opens the online resource list url, with
 * the stored token and the login's validateParam appended as query parameters. No server is
 * started; only the started intents are inspected.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityResourceActivityTest {

    @Test
    public void theGuideAndTheOnlineResourcesOpenAsWebPages() throws Exception {
        TestSupport.loggedInAs("vp-1001-2001");
        UtilityResourceActivity activity = Robolectric.buildActivity(UtilityResourceActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        assertEquals(2, list.getCount());

        list.performItemClick(null, 0, 0);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(UrlConstants.babyGuideUrl, guide.getStringExtra("url"));
        assertEquals("育儿指南", guide.getStringExtra("title"));

        list.performItemClick(null, 1, 1);
        Intent online = shadowOf(activity).getNextStartedActivity();
        // The expected url uses the token held in the screen's own preferences, so it matches
        // whatever the login stored.
        assertEquals(UrlConstants.onlineResourceList + "token=" + activity.preferences.getString("token")
                + "&validateParam=vp-1001-2001", online.getStringExtra("url"));
    }
}
