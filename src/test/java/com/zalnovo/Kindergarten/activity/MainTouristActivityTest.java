/*
 * Builds MainTouristActivity with fresh prefs and checks its five-tab FragmentTabHost. The first
 * tab's mLoadListView must show the newest posts. While logged out, clicking the second tab keeps
 * tab 0 and starts UserLoginActivity. After TestSupport.loggedIn and the inLogin flag are set, the
 * same click switches to tab 1. That tab's fragment, found by the current tab tag, lists the
 * friends' posts.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTouristActivityTest {

    @Test
    public void theFirstTabShowsTheNewestPostsAndTheFriendsTabAsksAVisitorToLogIn() throws Exception {
        TestSupport.server();
        TestSupport.freshPrefs();
        MainTouristActivity activity = Robolectric.buildActivity(MainTouristActivity.class).setup().get();
        FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        final ListView posts = (ListView) activity.findViewById(R.id.mLoadListView);
        // Waits until more than two rows are laid out, so child 0 holds the newest post.
        assertTrue(TestSupport.waitFor(() -> posts.getChildCount() > 2));
        assertEquals("分享几本适合三岁孩子的绘本",
                ((TextView) posts.getChildAt(0).findViewById(R.id.note_title)).getText().toString());
        assertEquals("李强", ((TextView) posts.getChildAt(0).findViewById(R.id.note_user)).getText().toString());

        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        // The logged-out click must not change the tab; it only starts the login screen.
        assertEquals(0, tabs.getCurrentTab());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logged in (seed parent 1001, a friend of 1002 and 1003), the friends' posts show.
        TestSupport.loggedIn().putBoolean("inLogin", true);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals(1, tabs.getCurrentTab());
        // Idling the looper lets the new tab's fragment transaction finish, so findFragmentByTag
        // returns a fragment that has a view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final ListView friendPosts = (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag(tabs.getCurrentTabTag()).getView().findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> friendPosts.getChildCount() > 1));
        // The count minus the footer views leaves the posts alone, which must be two.
        assertEquals(2, friendPosts.getCount() - friendPosts.getFooterViewsCount());
        assertEquals("张敏", ((TextView) friendPosts.getChildAt(1).findViewById(R.id.note_user)).getText().toString());
    }
}
