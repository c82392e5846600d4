/*
 * Robolectric tests for the camera list screen. Each test starts the fake server, logs in with a
 * given validate param, builds VideoListActivity, and then polls with TestSupport.waitFor until
 * the asynchronous load has filled the list. One test follows a parent account from the header and
 * list into the live player, and then to the buy screen. The other checks that a second account
 * still gets two camera rows but no header.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.ui.realplay.EZRealPlayActivity;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Test
    public void aParentWithPaidTimeSeesTheClassCamerasAndOpensOne() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1002-2002");
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        // The list fills asynchronously, so the test polls until both rows are present and the
        // validity text ends with the expected date. Asserting right after setup would see an
        // empty list.
        assertTrue(TestSupport.waitFor(() -> list.getCount() == 2 && text(activity, R.id.tv_time).endsWith("2099-12-31")));
        assertEquals("阳光幼儿园 | 中一班", text(activity, R.id.tv_class));

        // Clicks the second row (position 1) without passing a row view. The assertions below
        // expect this click to start the live player for that row's camera.
        list.performItemClick(null, 1, 1);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(EZRealPlayActivity.class.getName(), live.getComponent().getClassName());
        // The "control" extra is expected as the string "1", not as an int.
        assertEquals("1", live.getStringExtra("control"));
        EZCameraInfo camera = live.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        assertEquals("中一班户外活动区", camera.getCameraName());
        // The player is built from the intent captured above. This checks that the parcelled
        // camera info alone is enough for the player to show the camera's name.
        EZRealPlayActivity player = Robolectric.buildActivity(EZRealPlayActivity.class, live).setup().get();
        assertTrue(shadowOf(player.getWindow().getDecorView()).innerText().contains("中一班户外活动区"));

        // getNextStartedActivity already consumed the player intent, so the next started activity
        // read here must be the shop screen.
        activity.findViewById(R.id.btn_buy).performClick();
        assertEquals(ShopBuyVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTeacherSeesHerClassesCamerasWithoutTheHeader() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        assertTrue(TestSupport.waitFor(() -> list.getCount() == 2));
        // For this account the header holding the class and time is GONE, yet the list still shows
        // two cameras.
        assertEquals(View.GONE, activity.findViewById(R.id.header_view).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小一班教室", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Reads the current text of the view with the given id. It throws ClassCastException if that
     * view is not a TextView.
     */
    private static String text(VideoListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
