/*
 * Covers the circle screens: a tab lists posts and a post opens a detail page whose reply panel
 * closes again, the role type decides which circle tabs exist, the bottom entries open circle
 * info, my posts and the nickname editor, and the message list shows replies to the user's posts.
 * titles waits for the pager's fragments and joins the page titles like a list's toString, and
 * visible returns the first fragment. Row counting reuses NoticeTabActivityTest.rows.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The circle: its tabs, a post and the reply panel, circle info, my posts, nickname, messages. */
@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {

    @Test
    public void aTabListsPostsAndAPostOpensWithItsReplyPanel() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        // The first page's fragment holds the list for the first tab.
        ListView posts = (ListView) visible(circle).getView().findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> NoticeTabActivityTest.rows(posts) == 2));

        // A null view with position 0 is enough for the list's click handler to open the first
        // post.
        posts.performItemClick(null, 0, 0);
        Intent open = shadowOf(circle).getNextStartedActivity();
        CircleNoteDetailsActivity note = Robolectric.buildActivity(CircleNoteDetailsActivity.class, open).setup().get();
        assertEquals("帖子详情", ((TextView) note.findViewById(R.id.topBar_title)).getText().toString());
        // This button opens the reply panel as a separate activity.
        note.findViewById(R.id.bt_my_note).performClick();
        Intent reply = shadowOf(note).getNextStartedActivity();
        CircleNoteDetailsReplyActivity panel = Robolectric.buildActivity(CircleNoteDetailsReplyActivity.class, reply).setup().get();
        // Tapping the area outside the panel finishes it.
        panel.findViewById(R.id.rl_ather).performClick();
        assertTrue(panel.isFinishing());
    }

    /** The saved role type decides the circles: role type 3 also has the heads' circle. */
    @Test
    public void roleTypeThreeHasTheHeadsCircleBesideTheOthers() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // This account's role gives three tabs.
        assertEquals("[精华, 家长圈, 老师圈]", titles(Robolectric.buildActivity(CircleActivity.class).setup().get()));
        // The saved roleType is set to "3" after logging in as vp-1004, which adds the fourth tab.
        TestSupport.loggedInAs("vp-1004").putString("roleType", "3");
        assertEquals("[精华, 家长圈, 老师圈, 园长圈]", titles(Robolectric.buildActivity(CircleActivity.class).setup().get()));
    }

    @Test
    public void theBottomEntriesOpenCircleInfoMyPostsAndTheNickname() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();

        // The bottom entry handlers are called directly with a null view, so they must not read
        // it.
        circle.circle_info(null);
        CircleInfoActivity info = TestSupport.next(circle);
        ListView infos = (ListView) info.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> NoticeTabActivityTest.rows(infos) >= 2));

        circle.circle_note(null);
        CircleMyNoteActivity mine = TestSupport.next(circle);
        mine.findViewById(R.id.ll_back_note).performClick();
        // After ll_back_note is tapped the screen holds two fragments, and the second must be the
        // one shown.
        TestSupport.waitFor(() -> mine.getSupportFragmentManager().getFragments().size() == 2);
        assertEquals(View.VISIBLE, mine.getSupportFragmentManager().getFragments().get(1).getView().getVisibility());

        circle.circle_nick(null);
        CircleUpdateNickActivity nick = TestSupport.next(circle);
        nick.findViewById(R.id.view_name).performClick();
        // The name row opens the shared editor for a result, titled by its extra.
        Intent edit = shadowOf(nick).getNextStartedActivityForResult().intent;
        assertEquals("姓名", edit.getStringExtra("title"));
        UserInfoEditActivity editor = Robolectric.buildActivity(UserInfoEditActivity.class, edit).setup().get();
        ((android.widget.EditText) editor.findViewById(R.id.mEditText)).setText("小明妈妈");
        editor.findViewById(R.id.topBar_right_layout).performClick();
        // The editor's result is returned to the nickname page, which then shows the new name.
        shadowOf(nick).receiveResult(edit, android.app.Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("小明妈妈", ((TextView) nick.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void myMessagesAreTheRepliesToMyPosts() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        CircleMessageActivity messages = Robolectric.buildActivity(CircleMessageActivity.class).setup().get();
        TestSupport.waitFor(() -> false);
        ListView list = (ListView) messages.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> NoticeTabActivityTest.rows(list) == 2));
        // The row is built once; the wait below rereads its note text, which is filled in after
        // the row is made.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张敏", ((TextView) row.findViewById(R.id.message_name)).getText().toString());
        assertTrue(TestSupport.waitFor(() -> "回复了你的帖子：孩子晚上不肯睡觉怎么办？".equals(((TextView) row.findViewById(R.id.message_note)).getText().toString())));
    }

    private static String titles(CircleActivity circle) throws Exception {
        // Its pages' lists come in first: the next circle screen changes the titles they all share.
        assertTrue(TestSupport.waitFor(() -> circle.getSupportFragmentManager().getFragments().size() == 2));
        ViewPager pager = (ViewPager) circle.findViewById(R.id.pager);
        StringBuilder titles = new StringBuilder();
        // Joins titles as "[a, b, c]", for example three pages give "[精华, 家长圈, 老师圈]".
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.append(i == 0 ? "[" : ", ").append(pager.getAdapter().getPageTitle(i));
        }
        return titles.append("]").toString();
    }

    private static Fragment visible(CircleActivity circle) throws Exception {
        // The wait is not asserted; if no fragment arrived, get(0) throws.
        TestSupport.waitFor(() -> !circle.getSupportFragmentManager().getFragments().isEmpty());
        return circle.getSupportFragmentManager().getFragments().get(0);
    }
}
