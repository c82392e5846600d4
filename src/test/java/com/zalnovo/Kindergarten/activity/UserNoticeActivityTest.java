/*
 * Checks the notice center for the sending user vp-1004: the list, opening a notice into its
 * detail and receipt screens, and deleting a notice with a long press. open builds the screen with
 * its title extra and waits until the list adapter holds the wanted number of notices plus its
 * footer views, so later steps act on a filled list. The delete test calls open a second time to
 * show that the deletion still holds after a fresh load.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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

/** My notices: the notices the head sent, who read one, and deleting one from the list. */
@RunWith(RobolectricTestRunner.class)
public class UserNoticeActivityTest {

    @Test
    public void theSenderSeesWhoReadANotice() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        UserNoticeActivity activity = open(3);
        // The top-bar right text is shown for this sender.
        assertEquals(View.VISIBLE, activity.topBar_right_text.getVisibility());
        ((ListView) activity.findViewById(R.id.mLoadListView)).performItemClick(null, 2, 2);
        // The click on the third notice must start the detail screen with both the user-notice
        // flag and the receipt flag set.
        Intent detailIntent = shadowOf(activity).peekNextStartedActivity();
        assertTrue(detailIntent.getBooleanExtra("isUserNotice", false));
        assertTrue(detailIntent.getBooleanExtra("receipt", false));

        NoticeDetailsActivity detail = TestSupport.next(activity);
        assertEquals("国庆节放假通知", ((TextView) detail.findViewById(R.id.common_item_title)).getText().toString());
        detail.findViewById(R.id.receipt_show).performClick();
        UserNoticeReceiptActivity receipts = TestSupport.next(detail);
        final ListView list = (ListView) receipts.findViewById(R.id.mListView);
        // The receipt list holds two readers: the first shows the unread marker with the read
        // marker gone, the second shows the read marker.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        shadowOf(list).populateItems();
        assertEquals("王小明妈妈", ((TextView) list.getChildAt(0).findViewById(R.id.common_item_title)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.state_unread).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.state_read).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.state_read).getVisibility());
    }

    @Test
    public void aLongPressDeletesANoticeFromTheSendersList() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        UserNoticeActivity activity = open(3);
        final ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        // The listener is called directly with a null view, so it must work from the position
        // alone; confirming the dialog deletes row 0, notice 9003.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();

        // Three notices minus the deleted one leaves two, plus the footer; the server keeps the
        // notice row but marks it deleted for the sender.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 + list.getFooterViewsCount()));
        assertEquals("1", server.find("notices", "noticeId", "9003").getString("senderDeleted"));
        open(2);
    }

    static UserNoticeActivity open(final int notices) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserNoticeActivity.class).putExtra("title", "通知中心");
        UserNoticeActivity activity = Robolectric.buildActivity(UserNoticeActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        // getCount on a ListView with footers comes from its wrapping adapter and includes them,
        // hence notices plus getFooterViewsCount.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == notices + list.getFooterViewsCount()));
        return activity;
    }
}
