/*
 * Checks the old notice detail screen against the AppServer returned by TestSupport.server(),
 * whose notice records the assertions read back. In these tests, a member is logged in with
 * TestSupport.loggedInAs and NoticeDetailsActivity is built with Robolectric from an Intent whose
 * "maps" extra is a list-style row made by row(). TestSupport.waitFor then polls until the
 * asynchronous server answer has reached the screen. openAsSender adds the "isUserNotice" and
 * "receipt" extras that the sender's own list passes. The tests cover marking a notice read,
 * opening its receipts and withdrawing it.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Iterator;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailsActivityTest {

    @Test
    public void openingANoticeMarksItReadAndHandsBackTheUnreadCounts() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // The screen is not given a notice id; it takes the whole row under "maps", so the row has
        // to carry every field the screen reads.
        Intent intent = new Intent().putExtra("maps", row(server, "9002"));
        NoticeDetailsActivity activity = Robolectric.buildActivity(NoticeDetailsActivity.class, intent).setup().get();
        // The read request is asynchronous; noReadFlag stays empty until the server's answer
        // arrives, and asserting before that would race it.
        TestSupport.waitFor(() -> !activity.noReadFlag.isEmpty());

        assertEquals("本周五亲子运动会", ((TextView) activity.findViewById(R.id.common_item_title)).getText().toString());
        // This intent has no "isUserNotice" extra, so the withdraw button stays hidden for a
        // receiver.
        assertEquals(View.GONE, activity.findViewById(R.id.retreat_notice).getVisibility());
        // Opening the notice changed the server record: the first receiver entry of notice 9002
        // now has readFlag "1".
        assertEquals("1", server.find("notices", "noticeId", "9002").getJSONArray("receivers").getJSONObject(0).optString("readFlag"));
        activity.findViewById(R.id.topBar_left_layout).performClick();
        // Pressing back finishes the screen with a result intent whose noReadFlag extra is the
        // server's three counts kept as one string, here "[0,1,1]".
        assertEquals("[0,1,1]", shadowOf(activity).getResultIntent().getStringExtra("noReadFlag"));
    }

    @Test
    public void theSenderSeesTheReceiptsAndWithdrawsTheNotice() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        NoticeDetailsActivity activity = openAsSender(server, "9002");

        // The receipt button, shown on a screen opened with the receipt extra, starts
        // UserNoticeReceiptActivity and passes only the notice id.
        activity.findViewById(R.id.receipt_show).performClick();
        Intent receipts = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserNoticeReceiptActivity.class.getName(), receipts.getComponent().getClassName());
        assertEquals("9002", receipts.getStringExtra("noticeId"));

        activity.findViewById(R.id.retreat_notice).performClick();
        // Withdrawal asks for confirmation first; nothing is sent to the server until the dialog's
        // confirm_ok is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        // The withdraw call is asynchronous, so the test waits for its success toast before
        // checking the stored flag.
        TestSupport.waitFor(() -> "公告已撤回".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.find("notices", "noticeId", "9002").optString("retreatFlag"));
    }

    @Test
    public void onlyItsSenderMayWithdrawANotice() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        // Notice 9003 is opened with the same sender extras, so the withdraw button is offered
        // even though vp-1003 did not publish it.
        NoticeDetailsActivity activity = openAsSender(server, "9003");

        activity.findViewById(R.id.retreat_notice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        // Waiting for any toast and then comparing its text makes a wrong message fail the
        // assertion instead of running the wait out.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("只能撤回自己发布的通知", ShadowToast.getTextOfLatestToast());
        // The refused withdrawal leaves the record's retreatFlag at "0".
        assertEquals("0", server.find("notices", "noticeId", "9003").optString("retreatFlag"));
    }

    /** As the user's own notice list opens it. */
    private static NoticeDetailsActivity openAsSender(AppServer server, String noticeId) throws Exception {
        // "isUserNotice" and "receipt" are the two extras that make the screen behave as the
        // sender's view with receipts.
        Intent intent = new Intent().putExtra("maps", row(server, noticeId))
                .putExtra("isUserNotice", true).putExtra("receipt", true);
        return Robolectric.buildActivity(NoticeDetailsActivity.class, intent).setup().get();
    }

    /** The notice as a list row carries it: its fields as strings. */
    static HashMap<String, Object> row(AppServer server, String noticeId) {
        // The row is built from the live server record, so it matches whatever the seed holds for
        // that id.
        JSONObject notice = server.find("notices", "noticeId", noticeId);
        HashMap<String, Object> row = new HashMap<String, Object>();
        for (Iterator<String> keys = notice.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns each value into a string, so nested arrays such as receivers end up
            // as their JSON text, as they would in a list row.
            row.put(key, notice.optString(key));
        }
        // Whatever the record held under readFlag is replaced with "0", so the row always presents
        // the notice as unread.
        row.put("readFlag", "0");
        return row;
    }
}
