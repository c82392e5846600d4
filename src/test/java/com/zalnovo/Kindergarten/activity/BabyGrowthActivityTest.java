/*
 * Tests the child's growth timeline: loading records, deleting a record and a comment after
 * confirm dialogs, paging, pull-down refresh, the empty message, the record detail page and the
 * newer timeline screen. Screens open with the intent that tabIntent builds for the tab. open()
 * waits until at least the two seeded records of child 2001 are loaded. The server's rows are
 * checked with find after each change, and the screen through its list of record maps.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.util.CommonUtils2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BabyGrowthActivityTest {

    @Test
    public void theTimelineShowsTheChildsRecordsAndDeletesOne() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        BabyGrowthActivity activity = open();
        // The first record shows the child's age as a whole-year label.
        assertEquals("在公园里认识了三种花", activity.records.get(0).get("brief"));
        assertEquals("3岁", activity.records.get(0).get("ageYear"));

        ListView list = activity.findViewById(R.id.mLoadListView);
        // List child 1 is records[0], because one list child comes before the records. Its delete
        // button asks in a dialog first, and confirm_ok on that dialog sends the delete.
        list.getChildAt(1).findViewById(R.id.del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();

        assertTrue(TestSupport.waitFor(() -> activity.records.size() == 1));
        assertNull(server.find("records", "recordId", "102"));
        assertEquals("第一次自己穿鞋，穿得又快又好", activity.records.get(0).get("brief"));
    }

    @Test
    public void ownCommentsDeleteThroughTheirMenuAndOthersOpenAReply() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        BabyGrowthActivity activity = open();
        ListView comments = ((ListView) activity.findViewById(R.id.mLoadListView)).getChildAt(2)
                .findViewById(R.id.comment_listView);

        // The first comment is by user 1003, so clicking it starts the reply screen with that user
        // and record 101 as extras instead of opening a menu.
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(BabyCommentActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("1003", reply.getStringExtra("toUsetId"));
        assertEquals("101", reply.getStringExtra("toID"));

        // The second comment opens a menu; its item 1 leads to a confirm dialog, and confirming it
        // deletes that comment on the server, leaving only "真棒！".
        comments.performItemClick(comments.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();

        JSONObject record = server.find("records", "recordId", "101");
        assertTrue(TestSupport.waitFor(() -> record.getJSONArray("comment").length() == 1));
        assertEquals("真棒！", record.getJSONArray("comment").getJSONObject(0).getString("content"));
    }

    @Test
    public void aLongTimelineLoadsOlderRecordsPageByPageAndRefreshesFromTheNewest() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        // Thirty extra records for child 2001, with createTime values from 1600000000 to
        // 1600000029, plus the two seeded ones, make 32 in all.
        for (int i = 0; i < 30; i++) {
            server.table("records").put(new JSONObject().put("recordId", "10" + i).put("studentId", "2001")
                    .put("userId", "1001").put("brief", "第" + i + "天").put("createTime", String.valueOf(1600000000 + i))
                    .put("image", new org.json.JSONArray()).put("comment", new org.json.JSONArray()));
        }
        BabyGrowthActivity activity = open();
        // The first page holds 25 records; onLoadMore then fetches the remaining 7, and the list
        // is ordered so that "第0天" ends up last, at index 31.
        assertEquals(25, activity.records.size());

        activity.onLoadMore();
        assertTrue(TestSupport.waitFor(() -> activity.records.size() == 32));
        assertEquals("第0天", activity.records.get(31).get("brief"));

        server.table("records").put(new JSONObject().put("recordId", "200").put("studentId", "2001")
                .put("userId", "1001").put("brief", "新的一天").put("createTime", "1800000000")
                .put("image", new org.json.JSONArray()).put("comment", new org.json.JSONArray()));
        // What the pull-down refresh listener calls.
        activity.refreshRecords(true);
        // Refreshing from the newest puts the record with the largest createTime (1800000000)
        // first, and the list is cut back to a single page of 25.
        assertTrue(TestSupport.waitFor(() -> "新的一天".equals(activity.records.get(0).get("brief"))));
        assertEquals(25, activity.records.size());
    }

    @Test
    public void aChildWithoutRecordsIsAskedForTheFirst() throws Exception {
        TestSupport.server();
        // Switching the prefs to student 2003 makes the timeline load that child's records, and
        // the seed has none for this child.
        TestSupport.loggedIn().putString("studentId", "2003");
        BabyGrowthActivity activity = Robolectric.buildActivity(BabyGrowthActivity.class, tabIntent()).setup().get();
        View empty = activity.findViewById(R.id.empty_view);

        // With no records, the empty view shows the growth_content_null message.
        assertTrue(TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.growth_content_null),
                ((TextView) activity.findViewById(R.id.textViewMessage)).getText().toString());
    }

    @Test
    public void aRecordsPageShowsItsCommentsFromTheServer() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn();
        BabyGrowthActivity timeline = open();
        // The detail page gets the map of records[1] and a title as extras; it loads that record's
        // two comments from the server by itself.
        Intent intent = new Intent(timeline, BabyGrowthDetailActivity.class).putExtra("title", "王小明")
                .putExtra(CommonUtils2.KEY_ITEM, timeline.records.get(1));
        BabyGrowthDetailActivity detail = Robolectric.buildActivity(BabyGrowthDetailActivity.class, intent).setup().get();

        assertTrue(TestSupport.waitFor(() -> detail.comments.size() == 2));
        assertEquals("真棒！", detail.comments.get(0).get("content"));
        assertEquals("第一次自己穿鞋，穿得又快又好", ((TextView) detail.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void theNewerTimelineOpensWithTheSameRecords() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn();
        BabyGrowthNewActivity activity = Robolectric.buildActivity(BabyGrowthNewActivity.class).setup().get();

        assertTrue(TestSupport.waitFor(() -> activity.records.size() == 2));
        // The newer timeline shows the age down to years, months and days ("3岁2个月24天"), where the
        // older one shows only "3岁".
        assertEquals("3岁2个月24天", ((TextView) ((ListView) activity.findViewById(R.id.mLoadListView)).getChildAt(0)
                .findViewById(R.id.growth_month)).getText().toString());
    }

    private static Intent tabIntent() {
        // As MainTabActivity starts its growth tab.
        return new Intent(RuntimeEnvironment.getApplication(), BabyGrowthActivity.class).putExtra("class_type", 0);
    }

    private static BabyGrowthActivity open() throws Exception {
        BabyGrowthActivity activity = Robolectric.buildActivity(BabyGrowthActivity.class, tabIntent()).setup().get();
        // At least two, because the paging test loads 25 records on the first page.
        assertTrue(TestSupport.waitFor(() -> activity.records.size() >= 2));
        return activity;
    }
}
