/*
 * Covers people in the circle: another user's page with follow and unfollow and its posts and
 * replies tabs, the follows and fans lists with a fan followed back, and friends' posts opening a
 * web page. Follow state is checked both on screen through the two buttons' visibility and on the
 * server through the follows helper. userPage, people and tabList build the screens, and text
 * reads a row through the adapter.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import server.AppServer;

/** Circle people: another user's page (follow, unfollow, posts, replies), follows and fans, friends' posts. */
@RunWith(RobolectricTestRunner.class)
public class CirclePeopleTest {

    @Test
    public void aParentFollowsAFanBackAndUnfollowsAgain() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // user_type 0 and userId 1004 open another user's page, titled with that user's name.
        CircleOtherUserInfoActivity page = userPage("1004");
        View follow = page.findViewById(R.id.bt_attention);
        View unfollow = page.findViewById(R.id.bt_attention_cancel);
        // The follow button is visible while 1001 does not follow 1004; it and the cancel button
        // swap on each tap.
        TestSupport.waitFor(() -> follow.getVisibility() == View.VISIBLE);
        assertEquals("陈静", ((TextView) page.findViewById(R.id.topBar_title)).getText().toString());

        follow.performClick();
        TestSupport.waitFor(() -> unfollow.getVisibility() == View.VISIBLE);
        // The server now holds a follow from 1001 to 1004, and unfollowing removes it again.
        assertTrue(follows(server, "1001", "1004"));

        unfollow.performClick();
        TestSupport.waitFor(() -> follow.getVisibility() == View.VISIBLE);
        assertFalse(follows(server, "1001", "1004"));
    }

    @Test
    public void aUsersPageListsTheirPostsAndReplies() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        CircleOtherUserInfoActivity page = userPage("1002");
        ListView posts = tabList(page, 0);
        ListView replies = tabList(page, 1);
        // Tab 0 lists the user's posts and tab 1 the posts they replied to.
        assertTrue(TestSupport.waitFor(() -> NoticeTabActivityTest.rows(posts) == 1 && NoticeTabActivityTest.rows(replies) == 2));
        assertEquals("分享几本适合三岁孩子的绘本", text(posts, 0, R.id.note_title));
        assertEquals("周末植物园赏花，带上小朋友一起", text(replies, 0, R.id.note_title));
    }

    @Test
    public void followsAndFansListTheirPeopleAndAFanCanBeFollowedBack() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // type 0 lists who the user follows and type 1 lists the user's fans.
        CircleConcernOrFansActivity follows = people(0);
        ListView followed = (ListView) follows.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> NoticeTabActivityTest.rows(followed) == 2));
        assertEquals("张敏", text(followed, 0, R.id.name));

        CircleConcernOrFansActivity fans = people(1);
        ListView fanList = (ListView) fans.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> NoticeTabActivityTest.rows(fanList) == 3));
        View first = fanList.getAdapter().getView(0, null, fanList);
        assertEquals("陈静", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // The follow button shows on a fan the user does not follow back yet, such as 1004 here.
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_follow).getVisibility());
        first.findViewById(R.id.btn_follow).performClick();
        assertTrue(TestSupport.waitFor(() -> follows(server, "1001", "1004")));

        // A tap on fan row 1 opens that fan's page for a result with its userId.
        fanList.performItemClick(null, 1, 1);
        Intent open = shadowOf(fans).getNextStartedActivityForResult().intent;
        assertEquals(CircleOtherUserInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1003", open.getStringExtra("userId"));
    }

    @Test
    public void friendsPostsOpenInTheWebPage() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        CircleFriendInfoActivity friends = Robolectric.buildActivity(CircleFriendInfoActivity.class).setup().get();
        ListView list = (ListView) friends.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> NoticeTabActivityTest.rows(list) == 2));
        list.performItemClick(null, 0, 0);
        // The web page is opened with the post's id in its url.
        assertTrue(shadowOf(friends).getNextStartedActivity().getStringExtra("url").contains("bbsId=503"));
    }

    private static boolean follows(AppServer server, String userId, String followId) {
        // Matches on the serialized JSON of all the user's follows. The quoted pair, for example
        // "followId":"1004", keeps "100" from matching "1004".
        return server.findAll("follows", "userId", userId).toString().contains("\"followId\":\"" + followId + "\"");
    }

    private static CircleOtherUserInfoActivity userPage(String userId) {
        // user_type 0 is passed with the user's id, the extras the other user page is built with
        // here.
        Intent intent = new Intent().putExtra("user_type", 0).putExtra("userId", userId);
        return Robolectric.buildActivity(CircleOtherUserInfoActivity.class, intent).setup().get();
    }

    private static CircleConcernOrFansActivity people(int type) {
        return Robolectric.buildActivity(CircleConcernOrFansActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    private static ListView tabList(CircleOtherUserInfoActivity page, int tab) throws Exception {
        // Waits for both tab fragments; the tab index is the fragment index, 0 for posts and 1 for
        // replies.
        TestSupport.waitFor(() -> page.getSupportFragmentManager().getFragments().size() == 2);
        return (ListView) page.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.mLoadListView);
    }

    private static String text(ListView list, int position, int id) {
        // A null convertView gives a freshly inflated row, readable even when it is not laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
