/*
 * Drives the friends screens through Robolectric against the fake AppServer. One test reads the
 * friend tab, accepts a request on the request tab, then checks both the server and the refreshed
 * friend tab. The other fills the add-friend list from a stub contacts provider and from a mobile
 * search, then sends a request. The shared helpers split the work: list polls the visible tab
 * until its adapter reaches a given size, row lays out list children so they can be clicked, and
 * friends scans the server's friend rows. Each test sets up the server and the login before any
 * screen is built.
 */
package com.zalnovo.Kindergarten.activity;

import static com.zalnovo.Kindergarten.activity.UserRegistActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.model.ContactModel;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** My friends and friend requests, and adding friends from the contacts or by mobile. */
@RunWith(RobolectricTestRunner.class)
public class UserMyFriendActivityTest {

    @Test
    public void friendsShowAndARequestIsAccepted() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        UserMyFriendActivity activity = Robolectric.buildActivity(UserMyFriendActivity.class).setup().get();
        // Waits for two rows on the first tab, the friend list of the logged-in user (1001, going
        // by the server check below).
        ListView friends = list(activity, 2);
        assertEquals("李强", ((TextView) row(friends, 0).findViewById(R.id.friend_name)).getText().toString());

        // Tab 1 holds the requests; the same list helper finds it because it picks whichever child
        // of the tab content is visible.
        activity.showFragment(1);
        final ListView requests = list(activity, 2);
        // Accepting the first of two requests should drop the request list to one row and add a
        // 1001 to 1004 row on the server.
        row(requests, 0).findViewById(R.id.friend_accept).performClick();
        assertTrue(TestSupport.waitFor(() -> requests.getAdapter().getCount() == 1));
        assertTrue(friends(server, "1001", "1004"));

        // Back on the friend tab, the list must now show three rows: the two from before plus the
        // accepted friend.
        activity.showFragment(0);
        list(activity, 3);
    }

    @Test
    public void aContactOrASearchedMobileIsAskedToBeAFriend() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        // Contacts queries now go to the stub below, so the add-friend list sees exactly two phone
        // contacts.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        UserAddFriendListActivity activity = Robolectric.buildActivity(UserAddFriendListActivity.class).setup().get();
        final ListView contacts = (ListView) activity.findViewById(R.id.mListView);
        // Waits for both rows and for the first to be flagged a friend, which the test expects
        // from the spaced number; tapping the second gives the not-registered toast.
        assertTrue(TestSupport.waitFor(() -> contacts.getAdapter().getCount() == 2
                && ((ContactModel) contacts.getAdapter().getItem(0)).isFriend()));
        assertEquals("已添加", ((TextView) row(contacts, 0).findViewById(R.id.add_friend)).getText().toString());
        row(contacts, 1).findViewById(R.id.add_friend).performClick();
        assertTrue(TestSupport.waitFor(() -> "该用户还没有注册".equals(ShadowToast.getTextOfLatestToast())));

        // Seven digits are refused with a toast asserted straight after the click, with no wait;
        // eleven digits go to the search, whose single match replaces the list.
        text(activity, R.id.et_search, "1380000");
        activity.findViewById(R.id.search_im).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        text(activity, R.id.et_search, "13800000005");
        activity.findViewById(R.id.search_im).performClick();
        assertTrue(TestSupport.waitFor(() -> contacts.getAdapter().getCount() == 1));
        assertEquals("王刚", ((TextView) row(contacts, 0).findViewById(R.id.contact_name)).getText().toString());
        // Tapping add on the match flips its button to the added label and stores a request from
        // 1003 to 1005.
        row(contacts, 0).findViewById(R.id.add_friend).performClick();
        assertTrue(TestSupport.waitFor(() -> "已添加".equals(((TextView) row(contacts, 0).findViewById(R.id.add_friend)).getText().toString())));
        assertEquals("1005", server.find("friendRequests", "fromUserId", "1003").getString("toUserId"));
    }

    /** The shown tab's list, once it holds that many rows. */
    static ListView list(UserMyFriendActivity activity, final int rows) throws Exception {
        // shown is a one-slot array because the lambda can only capture effectively final locals;
        // it keeps the list seen on the last poll that ran.
        final ViewGroup content = (ViewGroup) activity.findViewById(R.id.realtabcontent);
        final ListView[] shown = new ListView[1];
        assertTrue(TestSupport.waitFor(() -> {
            // Only the first visible child is checked; if no child is visible yet, the poll
            // returns false.
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                    shown[0] = (ListView) content.getChildAt(i).findViewById(R.id.mListView);
                    return shown[0].getAdapter().getCount() == rows;
                }
            }
            return false;
        }));
        return shown[0];
    }

    static View row(ListView list, int position) {
        // populateItems makes Robolectric lay out the adapter's views as children, so
        // getChildAt(position) gives that adapter row while the list has no headers and is not
        // scrolled.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    static boolean friends(AppServer server, String userId, String friendId) throws Exception {
        // Linear scan of every friends row for the user; it returns true on the first matching
        // friendId and false when there are no rows or no match.
        JSONArray rows = server.findAll("friends", "userId", userId);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("friendId").equals(friendId)) {
                return true;
            }
        }
        return false;
    }

    /** Two contacts on the phone: a friend's number and one nobody registered. */
    public static class Contacts extends BabyWonderfulPublishActivityTest.Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, so it must name exactly two columns, because
            // MatrixCursor.addRow rejects a row of a different length. The uri, selection and
            // order are ignored, so every query gets the same two rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            // One number has spaces and one has the +86 prefix, so the screen sees both forms.
            cursor.addRow(new Object[]{"李强", "138 0000 0002"});
            cursor.addRow(new Object[]{"赵六", "+8613900000001"});
            return cursor;
        }
    }
}
