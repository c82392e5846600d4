/*
 * Opens the visitor home without login (fresh prefs), waits for the circle board rows, and checks
 * the first board's name and its post and view counts. Tapping the second board must start
 * WebViewInterceptActivity on that board's list url, and the top bar's right button must start
 * CircleMessageActivity.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouristHomeActivityTest {

    @Test
    public void theVisitorHomeListsTheCircleBoardsWithTheirCounts() throws Exception {
        TestSupport.server();
        TestSupport.freshPrefs();
        TouristHomeActivity activity = Robolectric.buildActivity(TouristHomeActivity.class).setup().get();
        final ListView boards = (ListView) activity.findViewById(R.id.mLoadListView);
        // Needs at least two rows, because row index 1 is tapped below.
        assertTrue(TestSupport.waitFor(() -> boards.getChildCount() > 1));

        assertEquals("育儿交流", ((TextView) boards.getChildAt(0).findViewById(R.id.menu_name)).getText().toString());
        // The counts line puts the post count and the view count after their labels, with two
        // spaces between the pairs.
        assertEquals("帖子 2  浏览 57", ((TextView) boards.getChildAt(0).findViewById(R.id.menu_count)).getText().toString());
        boards.performItemClick(boards.getChildAt(1), 1, 1);
        // getNextStartedActivity consumes this intent, so the later check sees only the top bar's
        // start.
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewInterceptActivity.class.getName(), board.getComponent().getClassName());
        assertTrue(board.getStringExtra("url").contains("bbs/bbsList?menuId=2"));

        activity.findViewById(R.id.topBar_right_layout).performClick();
        assertEquals(CircleMessageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
