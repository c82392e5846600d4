/*
 * Exercises the newer notice flow: NoticeMessageActivity lists one type of notice,
 * NoticeDetailsNewActivity shows its files and replies, NoticeMsgCommentActivity posts a reply,
 * and the sender's popup menu withdraws it. Robolectric never launches a started activity, so each
 * test takes the Intent the previous screen started and builds the next screen from it. When that
 * screen finishes, the test hands its result back with receiveResult. Assertions check both the
 * widgets and the records in the AppServer from TestSupport. Row counting and title reading come
 * from NoticeTabActivityTest's helpers, which skip header and footer views.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** The newer notice screens: message list, detail with files and replies, reply, withdraw from the menu. */
@RunWith(RobolectricTestRunner.class)
public class NoticeMessageActivityTest {

    @Test
    public void aParentOpensANoticeAndRepliesToIt() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        NoticeMessageActivity list = messages(1);
        ListView rows = (ListView) list.findViewById(R.id.mLoadListView);
        // The list fills asynchronously; rows() leaves headers and footers out, so 2 means two
        // notices.
        TestSupport.waitFor(() -> NoticeTabActivityTest.rows(rows) == 2);
        assertEquals("国庆节放假通知", NoticeTabActivityTest.title(rows, 1));

        // Clicking position 1 opens the second notice, which the later checks show to be 9001.
        rows.performItemClick(null, 1, 1);
        // The details screen is started for a result; its Intent is kept so the result can be
        // delivered back to the list at the end.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        NoticeDetailsNewActivity details = Robolectric.buildActivity(NoticeDetailsNewActivity.class, open).setup().get();
        TextView replies = (TextView) details.findViewById(R.id.notice_comment_num);
        // The reply count label uses two spaces before the bracket and only shows the count once
        // the details have loaded.
        TestSupport.waitFor(() -> replies.getText().toString().equals("回复  (2)"));
        ListView files = (ListView) details.findViewById(R.id.notice_file_list);
        // The file list adapter holds one entry per attachment; notice 9001 has two.
        assertEquals(2, files.getAdapter().getCount());

        details.findViewById(R.id.notice_comment).performClick();
        // The reply screen is started for a result, which is how the details screen learns that a
        // reply was posted.
        Intent write = shadowOf(details).getNextStartedActivityForResult().intent;
        NoticeMsgCommentActivity comment = Robolectric.buildActivity(NoticeMsgCommentActivity.class, write).setup().get();
        ((EditText) comment.findViewById(R.id.comment_content)).setText("已阅，谢谢！");
        comment.findViewById(R.id.topBar_right_layout).performClick();
        // The reply screen finishes only after the server accepts the reply, so waiting for
        // isFinishing waits for the post to complete.
        TestSupport.waitFor(comment::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

        // Delivering RESULT_OK makes the details screen raise the count at once (asserted without
        // waiting) and then reload the replies asynchronously.
        shadowOf(details).receiveResult(write, Activity.RESULT_OK, null);
        assertEquals("回复  (3)", replies.getText().toString());
        TestSupport.waitFor(() -> NoticeTabActivityTest.rows((ListView) details.findViewById(R.id.notice_comment_list)) == 3);
        // The new reply is stored on the notice record, taking its comments from two to three.
        assertEquals(3, server.find("notices", "noticeId", "9001").getJSONArray("comments").length());
        details.findViewById(R.id.topBar_left_layout).performClick();
        // Back on the details screen returns a result intent, which is handed to the list just as
        // the framework would.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        // The first receiver entry of 9001 now has readFlag "1", the mark left by opening the
        // notice.
        assertEquals("1", server.find("notices", "noticeId", "9001").getJSONArray("receivers").getJSONObject(0).optString("readFlag"));
    }

    @Test
    public void anEmptyReplyIsRefused() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // The reply screen needs only the notice id under "id".
        Intent intent = new Intent().putExtra("id", "9001");
        NoticeMsgCommentActivity comment = Robolectric.buildActivity(NoticeMsgCommentActivity.class, intent).setup().get();
        // Nothing was typed, so the send is rejected before any request.
        comment.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal so the reply can still be written.
        assertFalse(comment.isFinishing());
    }

    @Test
    public void theSenderWithdrawsFromTheMenuAndReceiversCannotOpenIt() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        Intent intent = new Intent().putExtra("id", "9002");
        NoticeDetailsNewActivity details = Robolectric.buildActivity(NoticeDetailsNewActivity.class, intent).setup().get();
        // menuItems is null until the details load; for the sender it holds the withdraw and
        // re-edit entries in that order.
        TestSupport.waitFor(() -> details.menuItems != null);
        assertEquals("[撤回公告, 重新编辑]", details.menuItems.toString());

        details.findViewById(R.id.topBar_right_layout).performClick();
        // The top-right button shows the menu as a PopupWindow, which Robolectric records on the
        // application's shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView();
        // Item 0 is the first menu entry, withdraw.
        items.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        // A confirmed withdrawal finishes the details screen once the server agrees, so
        // isFinishing marks the call's end.
        TestSupport.waitFor(details::isFinishing);
        assertEquals("1", server.find("notices", "noticeId", "9002").optString("retreatFlag"));

        // Logging in again switches the member for the screens built after this point.
        TestSupport.loggedInAs("vp-1001-2001");
        NoticeMessageActivity list = messages(1);
        ListView rows = (ListView) list.findViewById(R.id.mLoadListView);
        TestSupport.waitFor(() -> NoticeTabActivityTest.rows(rows) == 2);
        // Row 0 is the withdrawn 9002; opening it shows an alert dialog with the withdrawn message
        // instead of the notice.
        rows.performItemClick(null, 0, 0);
        assertEquals("此公告已被撤回", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void ignoringUnreadMarksTheTypesNoticesRead() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // Type 3 lists a different set of notices from type 1, including 9009.
        NoticeMessageActivity list = messages(3);
        TestSupport.waitFor(() -> NoticeTabActivityTest.rows((ListView) list.findViewById(R.id.mLoadListView)) == 2);

        list.findViewById(R.id.topBar_right_layout).performClick();
        // hasLoaded becomes true once the list has loaded again after the ignore-unread request.
        TestSupport.waitFor(() -> list.hasLoaded);
        assertEquals("1", server.find("notices", "noticeId", "9009").getJSONArray("receivers").getJSONObject(0).optString("readFlag"));
        // Only notices of the open type are marked: 9009 from type 3 becomes read while 9001 from
        // type 1 keeps "0".
        assertEquals("0", server.find("notices", "noticeId", "9001").getJSONArray("receivers").getJSONObject(0).optString("readFlag"));
    }

    private static NoticeMessageActivity messages(int type) {
        // The list screen needs a title and a numeric type, which picks the kind of notice it
        // lists.
        Intent intent = new Intent().putExtra("title", "通知").putExtra("type", type);
        return Robolectric.buildActivity(NoticeMessageActivity.class, intent).setup().get();
    }
}
