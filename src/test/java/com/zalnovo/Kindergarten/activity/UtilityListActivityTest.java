/*
 * Checks the nine entries of the utility grid: which screen each position opens, and how
 * attendance and video depend on the login. open builds the screen, checks the count, and waits
 * until the private videoStatus field leaves -1, a field that loaded reads by reflection. tap
 * clicks a position and returns the intent that click started. Because that intent is taken off
 * the queue, each tap sees only its own.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilityListActivityTest {

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        UtilityListActivity activity = open();

        // Positions 1, 3, 6 and 7 open attendance, lost, sleep and resource.
        assertEquals(UtilityAttendanceActivity.class.getName(), tap(activity, 1).getComponent().getClassName());
        assertEquals(UtilityLostActivity.class.getName(), tap(activity, 3).getComponent().getClassName());
        assertEquals(UtilitySleepActivity.class.getName(), tap(activity, 6).getComponent().getClassName());
        assertEquals(UtilityResourceActivity.class.getName(), tap(activity, 7).getComponent().getClassName());

        ((GridView) activity.findViewById(R.id.gridView)).performItemClick(null, 5, 5);
        // Position 5 opens a popup holding a second grid instead of a screen; position 2 in that
        // grid opens the blood tool.
        GridView tools = (GridView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridView);
        tools.performItemClick(null, 2, 2);
        assertEquals(PracticalToolBloodActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aParentsAttendanceIsTheChildsWebPage() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // For a parent logged in with a child, attendance opens a web page whose url carries the
        // userId and studentId from vp-1001-2001.
        Intent intent = tap(open(), 1);

        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").contains("Kindgarten/getStudentAttends?userId=1001&studentId=2001"));
    }

    @Test
    public void videoOpensOnlyWithPaidTime() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // Without paid time the video entry opens the purchase screen; user 1002 with child 2002
        // gets the video list, whose maps extra carries the pay deadline and the class name.
        Intent unpaid = tap(open(), 8);
        assertEquals(ShopBuyVideoActivity.class.getName(), unpaid.getComponent().getClassName());

        TestSupport.loggedInAs("vp-1002-2002");
        Intent paid = tap(open(), 8);
        assertEquals(VideoListActivity.class.getName(), paid.getComponent().getClassName());
        Map<?, ?> header = (Map<?, ?>) paid.getSerializableExtra("maps");
        assertEquals("2099-12-31", header.get("payDeadline"));
        assertEquals("中一班", header.get("className"));
    }

    private static UtilityListActivity open() throws Exception {
        final UtilityListActivity activity = Robolectric.buildActivity(UtilityListActivity.class).setup().get();
        assertEquals(9, ((GridView) activity.findViewById(R.id.gridView)).getCount());
        assertTrue(TestSupport.waitFor(() -> loaded(activity)));
        return activity;
    }

    /** The video entry answers only once video/getJurisdiction has come back. */
    private static boolean loaded(UtilityListActivity activity) throws Exception {
        // Renaming videoStatus makes getDeclaredField throw NoSuchFieldException here; -1 is read
        // as not yet answered.
        java.lang.reflect.Field status = UtilityListActivity.class.getDeclaredField("videoStatus");
        status.setAccessible(true);
        return status.getInt(activity) != -1;
    }

    private static Intent tap(UtilityListActivity activity, int position) {
        ((GridView) activity.findViewById(R.id.gridView)).performItemClick(null, position, position);
        // getNextStartedActivity removes the intent it returns, so the next tap cannot see this
        // one; a position that starts nothing fails the null check.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
