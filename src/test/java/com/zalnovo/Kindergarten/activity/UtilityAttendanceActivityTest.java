/*
 * Tests class attendance against the fake server for three logins: a teacher (vp-1003) edits and
 * saves a day, a parent's save is refused, and the head (vp-1004) opens a class from the overview.
 * open starts the attendance screen with title, class id and day as extras, then waits for the
 * class's two children. The counters chuqin, queqin and chuqin_rate are read back as text. A save
 * takes two taps on the top-bar right button, with the row change made between them.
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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UtilityAttendanceActivityTest {

    @Test
    public void theTeacherMarksAChildAbsentAndTheDayIsSaved() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        final UtilityAttendanceActivity activity = open("11", "2024-09-03");
        final ListView list = (ListView) activity.findViewById(R.id.mListView);
        // On 2024-09-03 the chuqin counter starts at 2.
        assertEquals("2", text(activity, R.id.chuqin));

        activity.findViewById(R.id.topBar_right_layout).performClick();
        // getView builds a fresh view bound to adapter item 1, so the click acts on that item
        // without the list being laid out.
        list.getAdapter().getView(1, null, list).findViewById(R.id.attend_b_view).performClick();
        activity.findViewById(R.id.topBar_right_layout).performClick();

        // After the save one child is absent, and 1 present out of 2 gives 50%.
        TestSupport.waitFor(() -> "1".equals(text(activity, R.id.queqin)));
        assertEquals("50%", text(activity, R.id.chuqin_rate));
        // The second row stored for the day is child 2003, saved with state 2.
        JSONObject row = server.findAll("attends", "day", "2024-09-03").getJSONObject(1);
        assertEquals("2003", row.getString("studentId"));
        assertEquals("2", row.getString("state"));
    }

    @Test
    public void aParentCannotSaveTheClasssAttendance() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        final UtilityAttendanceActivity activity = open("11", "2024-09-02");
        // On this day queqin starts at 1.
        assertEquals("1", text(activity, R.id.queqin));

        activity.findViewById(R.id.topBar_right_layout).performClick();
        activity.findViewById(R.id.topBar_right_layout).performClick();

        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有修改本班考勤的权限", ShadowToast.getTextOfLatestToast());
        // The server still holds exactly the two rows it had for that day.
        assertEquals(2, server.findAll("attends", "day", "2024-09-02").length());
    }

    @Test
    public void theHeadSeesEachClassAndOpensOne() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UtilityAttendClassActivity.class);
        intent.putExtra("title", "出勤概况");
        final UtilityAttendClassActivity activity = Robolectric.buildActivity(UtilityAttendClassActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // The overview's chuqin counter reads 3 across the two classes.
        assertEquals("3", text(activity, R.id.chuqin));

        // Opening the second class passes its name, id 12 and the overview's shown date on to the
        // attendance screen.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UtilityAttendanceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("中一班", next.getStringExtra("title"));
        assertEquals("12", next.getStringExtra("id"));
        assertEquals(text(activity, R.id.time_content), next.getStringExtra("other"));
    }

    @Test
    public void aDayAfterTodayIsRefused() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        UtilityAttendanceActivity activity = open("11", "2024-09-02");
        // A date far past today is refused with the prompt toast, and the shown date stays as it
        // was.
        new AttendanceDateListener(activity).onDateSelected("2999-01-01");

        assertEquals(activity.getString(R.string.utility_select_prompt), ShadowToast.getTextOfLatestToast());
        assertEquals("2024-09-02", text(activity, R.id.time_content));
    }

    private static UtilityAttendanceActivity open(String classId, String day) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UtilityAttendanceActivity.class);
        intent.putExtra("title", "小一班");
        intent.putExtra("id", classId);
        intent.putExtra("other", day);
        UtilityAttendanceActivity activity = Robolectric.buildActivity(UtilityAttendanceActivity.class, intent).setup().get();
        // Waits for the two children, since the callers read the counters and the list right away.
        TestSupport.waitFor(() -> ((ListView) activity.findViewById(R.id.mListView)).getAdapter().getCount() == 2);
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
