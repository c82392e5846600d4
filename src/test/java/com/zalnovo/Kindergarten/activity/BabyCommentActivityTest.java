/*
 * Tests the three comment paths: a comment on a growth record sent through BabyCommentActivity
 * with a smiley, the refusal of blank text, and a reply in the class feed through its comment
 * dialog fragment. Each test reseeds the server and sets up a login first. It then checks both the
 * server's store and the screen's own list once the answer or result has come back. Results
 * between activities are handed over by hand with receiveResult.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Vector;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BabyCommentActivityTest {

    @Test
    public void aGrowthCommentWithASmileyIsSentAndAddedToTheTimeline() throws Exception {
        AppServer server = TestSupport.server();
        // Logs in through the real login request as the parent of child 2001, so the comment is
        // sent as that user.
        TestSupport.loggedInAs("vp-1001-2001");
        BabyGrowthActivity timeline = Robolectric.buildActivity(BabyGrowthActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> timeline.records.size() == 2));
        ((ListView) timeline.findViewById(R.id.mLoadListView)).getChildAt(2).findViewById(R.id.circle_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(timeline).getNextStartedActivityForResult().intent;
        BabyCommentActivity comment = Robolectric.buildActivity(BabyCommentActivity.class, open).setup().get();

        ((EditText) comment.findViewById(R.id.mEditText)).setText("好样的");
        comment.findViewById(R.id.iv_emoticons).performClick();
        ViewPager faces = comment.findViewById(R.id.mViewPager);
        // waitForClock moves the looper's clock forward, so pages that the smiley pager fills
        // through delayed messages appear.
        assertTrue(TestSupport.waitForClock(() -> faces.getChildCount() > 0));
        GridView page = faces.getChildAt(0).findViewById(R.id.gridview);
        // Picking the third face appends [smiley_3] after the typed text.
        page.performItemClick(page.getChildAt(2), 2, 2);
        comment.findViewById(R.id.topBar_right_layout).performClick();

        // The screen finishes once the server has taken the comment. The new comment sits at index
        // 2, after the two seeded ones.
        assertTrue(TestSupport.waitFor(comment::isFinishing));
        JSONArray comments = server.find("records", "recordId", "101").getJSONArray("comment");
        assertEquals("好样的[smiley_3]", comments.getJSONObject(2).getString("content"));
        // The result is passed back by hand; the timeline's comment Vector for records[1] then
        // holds the new comment map at index 2.
        shadowOf(timeline).receiveResult(open, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        Vector<?> shown = (Vector<?>) timeline.records.get(1).get("comment");
        assertEquals("好样的[smiley_3]", ((HashMap<?, ?>) shown.get(2)).get("content"));
    }

    @Test
    public void aBlankCommentIsRefusedOnTheScreen() throws Exception {
        AppServer server = TestSupport.server();
        // Prefs alone are enough here, because blank text is refused on the screen before any
        // request is made.
        TestSupport.loggedIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BabyCommentActivity.class)
                .putExtra("recordId", "101").putExtra("type", 101);
        BabyCommentActivity comment = Robolectric.buildActivity(BabyCommentActivity.class, open).setup().get();

        ((EditText) comment.findViewById(R.id.mEditText)).setText("   ");
        comment.findViewById(R.id.topBar_right_layout).performClick();

        assertEquals(comment.getString(R.string.wonderful_comment_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.find("records", "recordId", "101").getJSONArray("comment").length());
    }

    @Test
    public void aReplyInTheFeedGoesThroughTheCommentDialog() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyWonderfulActivity.class).putExtra("class_type", 0);
        BabyWonderfulActivity feed = Robolectric.buildActivity(BabyWonderfulActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> feed.wonderfulList.size() == 2));
        // Skips the feed's header views to reach its first post, then that post's nested comment
        // list. Clicking the first comment opens a reply to that comment's author.
        ListView teachers = feed.listView.getChildAt(feed.listView.getHeaderViewsCount()).findViewById(R.id.comment_listView);
        teachers.performItemClick(teachers.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The reply box lives in the dialog of a DialogFragment tagged commentDialog; its hint
        // names the user the reply goes to.
        Dialog dialog = ((DialogFragment) feed.getFragmentManager().findFragmentByTag("commentDialog")).getDialog();
        EditText text = dialog.findViewById(R.id.mEditEmojicon);
        assertEquals("回复张敏:", text.getHint().toString());
        text.setText("好的，谢谢");
        dialog.findViewById(R.id.comment_send).performClick();

        // The wait polls the stored post 202 until its comment array holds the reply as a second
        // entry, addressed to the replied-to author.
        JSONObject post = server.find("wonderfuls", "wonderfulId", "202");
        assertTrue(TestSupport.waitFor(() -> post.getJSONArray("comment").length() == 2));
        assertEquals("张敏", post.getJSONArray("comment").getJSONObject(1).getString("toUserName"));
        // The feed's own comment Vector for its first post must also grow to two, with no reload
        // started by the test.
        assertTrue(TestSupport.waitFor(() -> ((Vector<?>) feed.wonderfulList.get(0).get("comment")).size() == 2));
    }
}
