/*
 * Tests for BabyWonderfulActivity, the class feed, opened through open() with the same extra the
 * main tab passes. The tests read its package-visible fields directly: wonderfulList for posts,
 * bannerList for album photos, listView and the header views. row() maps a post index to its row
 * view past any list headers. Taps that open dialogs or popups are followed by idling the main
 * looper so that the dialog exists before it is used. Each effect is checked both on the fake
 * server's tables and in the activity's in-memory list.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BabyWonderfulActivityTest {

    @Test
    public void theClassFeedShowsItsPostsUnderTheAlbumBanner() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        BabyWonderfulActivity activity = open();

        // Posts are in feed order: index 0 is post 202 and index 1 is post 201, as the delete test
        // below relies on.
        assertEquals("感谢老师们的照顾！", activity.wonderfulList.get(0).get("brief"));
        assertEquals("今天小一班在操场上做游戏，孩子们玩得很开心。", activity.wonderfulList.get(1).get("brief"));
        // Album photos load separately from the posts, so bannerList can still be null when open()
        // returns.
        assertTrue(TestSupport.waitFor(() -> activity.bannerList != null));
        assertEquals(2, activity.bannerList.size());
        assertEquals(View.VISIBLE, activity.classPhotoLayout.getVisibility());
    }

    @Test
    public void withoutAlbumPhotosParentsLoseTheHeaderAndTeachersGetTheAlbumEntry() throws Exception {
        AppServer server = TestSupport.server();
        // Removing index 0 twice drops two class photos, which leaves the banner with no album
        // photos.
        server.table("classPhotos").remove(0);
        server.table("classPhotos").remove(0);
        TestSupport.loggedInAs("vp-1001-2001");
        BabyWonderfulActivity parent = open();
        // With no album photos, a parent's feed loses its list header entirely.
        assertTrue(TestSupport.waitFor(() -> parent.listView.getHeaderViewsCount() == 0));

        // The same test logs in again as a teacher and opens a new feed, so the two roles are
        // compared on the same empty album.
        TestSupport.loggedInAs("vp-1003");
        BabyWonderfulActivity teacher = open();
        assertTrue(TestSupport.waitFor(() -> teacher.headerRelativeLayout.getVisibility() == View.VISIBLE));
        // The teacher keeps the header, but the photo strip is GONE, leaving only the entry that
        // opens BabyClassPhotoActivity.
        assertEquals(View.GONE, teacher.classPhotoLayout.getVisibility());
        teacher.classPhotoView.performClick();
        assertEquals(BabyClassPhotoActivity.class.getName(),
                shadowOf(teacher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTeacherDeletesAPost() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        BabyWonderfulActivity activity = open();

        // Row 0 is post 202. Its delete button opens a confirmation dialog, which needs the looper
        // idled before confirm_ok can be found.
        row(activity, 0).findViewById(R.id.del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();

        // The list shrinks from 2 to 1 once the server confirms, leaving post 201 first.
        assertTrue(TestSupport.waitFor(() -> activity.wonderfulList.size() == 1));
        assertNull(server.find("wonderfuls", "wonderfulId", "202"));
        assertEquals("201", activity.wonderfulList.get(0).get("wonderfulId"));
    }

    @Test
    public void aParentDeletesTheirOwnCommentFromItsMenu() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        BabyWonderfulActivity activity = open();
        ListView comments = row(activity, 1).findViewById(R.id.comment_listView);

        // The first comment of post 201 opens a menu dialog. Item 1 is delete, and it also asks
        // for confirmation.
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();

        assertTrue(TestSupport.waitFor(() -> server.find("wonderfuls", "wonderfulId", "201")
                .getJSONArray("comment").length() == 0));
        // The comment list is also emptied in memory, where wonderfulList stores each post's
        // comments as a Vector.
        assertTrue(TestSupport.waitFor(() -> ((java.util.Vector<?>) activity.wonderfulList.get(1).get("comment")).isEmpty()));
    }

    @Test
    public void flowersGivenFromThePostsMenuReachThePostAndItsGiversList() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        BabyWonderfulActivity activity = open();
        row(activity, 1).findViewById(R.id.circle_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The post's more popup offers flowers, which starts UserPresentFlowerActivity for a
        // result. That screen is then built from the same intent.
        menu.getContentView().findViewById(R.id.popup_flower).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent give = shadowOf(activity).getNextStartedActivityForResult().intent;
        UserPresentFlowerActivity flowers = Robolectric.buildActivity(UserPresentFlowerActivity.class, give).setup().get();
        // The surplus is read from the server before sending, so the check below holds for any
        // fixture amount.
        int surplus = server.find("users", "userId", "1001").optInt("surplusNum");
        assertTrue(TestSupport.waitFor(() -> String.valueOf(surplus).equals(((TextView) flowers
                .findViewById(R.id.user_flower_surplus)).getText().toString())));
        // One tap on flower_add makes the gift 2, so the surplus drops by 2 and the post goes from
        // 3 flowers to 5.
        flowers.findViewById(R.id.flower_add).performClick();
        flowers.findViewById(R.id.btn_send).performClick();
        assertTrue(TestSupport.waitFor(flowers::isFinishing));
        assertEquals(surplus - 2, server.find("users", "userId", "1001").optInt("surplusNum"));
        assertEquals("5", server.find("wonderfuls", "wonderfulId", "201").getString("flowerNum"));

        // Passing the flower screen's reply back updates the post's flowerNum in memory without
        // reloading the feed.
        shadowOf(activity).receiveResult(give, shadowOf(flowers).getResultCode(), shadowOf(flowers).getResultIntent());
        assertEquals("5", activity.wonderfulList.get(1).get("flowerNum"));
        row(activity, 1).findViewById(R.id.flower_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BabyFlowerActivity givers = TestSupport.next(activity);
        ListView list = givers.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() >= 3));
        // The first giver listed shows 2, the same amount as the gift just sent.
        assertEquals("2", ((java.util.Map<?, ?>) givers.adapter.getItem(0)).get("flowerNum"));
    }

    @Test
    public void withoutFlowersNoneCanBeSent() throws Exception {
        AppServer server = TestSupport.server();
        // The flower count is zeroed both on the server and in the local session, so neither
        // source can supply flowers.
        server.find("users", "userId", "1001").put("surplusNum", 0);
        TestSupport.loggedIn().setTotalFlower(0);
        Intent give = new Intent(RuntimeEnvironment.getApplication(), UserPresentFlowerActivity.class)
                .putExtra("wonderful_id", "201").putExtra("id", "11");
        UserPresentFlowerActivity flowers = Robolectric.buildActivity(UserPresentFlowerActivity.class, give).setup().get();
        assertTrue(TestSupport.waitFor(() -> flowers.findViewById(R.id.user_flower_loading).getVisibility() == View.GONE));

        assertEquals("0", ((TextView) flowers.findViewById(R.id.flower_num)).getText().toString());
        assertFalse(flowers.findViewById(R.id.btn_send).isEnabled());
        // Send is disabled with a count of 0, and the post's flower count stays at its initial 3.
        assertEquals("3", server.find("wonderfuls", "wonderfulId", "201").getString("flowerNum"));
    }

    private static View row(BabyWonderfulActivity activity, int index) {
        ListView list = activity.listView;
        // getChildAt indexes laid-out children, headers included, so the post index is offset by
        // the header count. This only works while the row is on screen.
        return list.getChildAt(index + list.getHeaderViewsCount());
    }

    private static BabyWonderfulActivity open() throws Exception {
        // As MainTabActivity starts its class feed tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyWonderfulActivity.class).putExtra("class_type", 0);
        BabyWonderfulActivity activity = Robolectric.buildActivity(BabyWonderfulActivity.class, intent).setup().get();
        // Both fixture posts must be loaded, because the tests address rows 0 and 1.
        assertTrue(TestSupport.waitFor(() -> activity.wonderfulList.size() >= 2));
        return activity;
    }
}
