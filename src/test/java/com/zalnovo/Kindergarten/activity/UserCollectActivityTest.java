package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserCollectActivityTest {

    @Test
    public void favouritesOpenAndALongPressRemovesOne() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn().putString("token", "t1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectActivity.class).putExtra("title", "我的收藏");
        UserCollectActivity activity = Robolectric.buildActivity(UserCollectActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 3 + list.getFooterViewsCount()));

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://app.example/app/Parenting/parentingDetail?id=501&token=t1&validateParam=vp-1001-2001",
                open.getStringExtra("url"));
        assertEquals(0, open.getIntExtra("type", -1));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 + list.getFooterViewsCount()));
        JSONArray left = server.findAll("collections", "userId", "1001");
        assertEquals(2, left.length());
        assertEquals("501", left.getJSONObject(0).getString("articleId"));
        assertEquals("701", left.getJSONObject(1).getString("articleId"));
    }
}
