/*
 * Tests the visitor's nearby-kindergarten list. Rows are ordered by distance from the device
 * position, each row's phone button opens a dial chooser, a tapped row opens the school page,
 * scrolling to the end loads the next page, and an empty message shows when no school is near. The
 * device position comes from two system properties, and the After method clears them so a position
 * set by one test does not reach the next. open builds the activity, waits for items and idles the
 * main looper so the rows are laid out.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.view.LoadListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class TouristNearSchoolActivityTest {

    @After
    public void devicePositionBack() {
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    @Test
    public void theNearestKindergartenComesFirstAndItsPhoneAndPageOpen() throws Exception {
        TestSupport.server();
        TestSupport.freshPrefs();
        final TouristNearSchoolActivity activity = open();
        // items holds one map per shown school, in distance order.
        assertEquals("阳光幼儿园", activity.items.get(0).get("kgName"));
        assertEquals("蓝天幼儿园", activity.items.get(1).get("kgName"));

        // The first school has two phones: the user picks the second one and the dialer opens with it.
        LoadListView list = (LoadListView) activity.findViewById(R.id.mLoadListView);
        list.getChildAt(0).findViewById(R.id.near_school_phone).performClick();
        AlertDialog phones = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first school has two numbers, so the chooser lists two entries.
        assertEquals(2, phones.getListView().getCount());
        shadowOf(phones).clickOnItem(1);
        // Read from the application's shadow because the dialog's click starts the dialer, not the
        // activity tested here.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in, as a tel: URI.
        assertEquals("tel:13900000001", dial.getDataString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchoolOtherActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("schoolId"));
        // The school id and score travel as string extras.
        assertEquals("3", page.getStringExtra("score"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAfterTheLastSchool() throws Exception {
        AppServer server = TestSupport.server();
        // Adds 11 branches with kgId "101" to "1011". kgPosition is longitude first, then
        // latitude, and each branch is 0.01 degree further north: i=1 gives 39.973175 and i=11
        // gives 40.073175, so branch 11 is the farthest.
        for (int i = 1; i <= 11; i++) {
            server.table("kindergartens").put(new JSONObject().put("kgId", "10" + i).put("kgName", "分园" + i)
                    .put("kgPosition", "116.400244," + (39.963175 + i * 0.01)).put("createTime", "2016-01-01 00:00:00"));
        }
        TestSupport.freshPrefs();
        final TouristNearSchoolActivity activity = open();
        // The first page holds 10 schools, although more exist.
        assertEquals(10, activity.items.size());

        LoadListView list = (LoadListView) activity.findViewById(R.id.mLoadListView);
        // There is no real fling here, so the test selects the last row, lets layout settle, and
        // calls the scroll-idle callback by hand to start the next-page load.
        list.setSelection(list.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 13 = the 10 on the first page plus 3 more, so the second page holds the rest. The
        // farthest branch ends up last, at index 12.
        assertTrue(TestSupport.waitFor(() -> activity.items.size() == 13));
        HashMap<String, Object> last = activity.items.get(12);
        assertEquals("分园11", last.get("kgName"));
        // The seeded school that came second in the first test now sits at index 5, after the
        // branches nearer than it.
        assertEquals("蓝天幼儿园", activity.items.get(5).get("kgName"));
    }

    @Test
    public void farFromEverySchoolTheListSaysThereIsNone() throws Exception {
        TestSupport.server();
        TestSupport.freshPrefs();
        // Places the device far from every seeded school, so the first page comes back empty.
        System.setProperty("baidu.location.latitude", "31.230416");
        System.setProperty("baidu.location.longitude", "121.473701");
        final TouristNearSchoolActivity activity = Robolectric.buildActivity(TouristNearSchoolActivity.class).setup().get();

        // The empty message is found by its text rather than by a view id.
        assertTrue(TestSupport.waitFor(() -> shownText(activity, "暂无幼儿园信息")));
        assertEquals(0, activity.items.size());
    }

    static TouristNearSchoolActivity open() throws Exception {
        final TouristNearSchoolActivity activity = Robolectric.buildActivity(TouristNearSchoolActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> activity.items.size() > 0));
        // Idling after items arrive lets the ListView lay out its rows before callers use
        // getChildAt.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    static boolean shownText(TouristNearSchoolActivity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        // With this flag only a TextView's text is matched, by case-insensitive containment. The
        // loop therefore keeps only a shown view whose text is exactly equal.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && text.equals(((TextView) view).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
