/*
 * Checks the class timetable screens. A teacher (vp-1003) pages back week by week. The head
 * (vp-1004) edits a week, adds a week copied from stored days, and deletes one. Each screen is
 * built from the intent its caller started, and results are handed back with receiveResult so the
 * week list reloads. Changes are confirmed on the server's "schedules" records, found by id or by
 * classId. Lists load asynchronously, so each step waits for an expected row count.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolCourseActivityTest {

    @Test
    public void aTeacherBrowsesHerClassTimetableByWeek() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        SchoolCourseActivity course = Robolectric.buildActivity(SchoolCourseActivity.class).setup().get();
        ListView days = course.findViewById(R.id.mListView);
        // A week holds five day rows.
        TestSupport.waitFor(() -> days.getAdapter().getCount() == 5);
        assertEquals("03月11日-03月15日", SchoolActivityTest.text(course, R.id.time_title));
        // populateItems lays the rows out so getChildAt returns real views; index 1 is the second
        // day.
        shadowOf(days).populateItems();
        assertEquals("数学：认识数字5", ((TextView) days.getChildAt(1).findViewById(R.id.common_item_content)).getText().toString());

        // The week before is a picture timetable: the image shows and the day list is GONE.
        course.findViewById(R.id.time_before).performClick();
        TestSupport.waitFor(() -> SchoolActivityTest.text(course, R.id.time_title).startsWith("03月04日"));
        assertEquals(View.VISIBLE, course.findViewById(R.id.mImageUrl).getVisibility());
        assertEquals(View.GONE, days.getVisibility());

        // Going back once more finds no earlier week and only shows a toast.
        course.findViewById(R.id.time_before).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有更早的课程表", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHeadEditsAddsAndDeletesWeeks() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolDateListActivity.class)
                .putExtra("courseClassId", "11").putExtra("className", "小一班").putExtra("state", 1).putExtra("type", 2);
        SchoolDateListActivity weeks = Robolectric.buildActivity(SchoolDateListActivity.class, intent).setup().get();
        ListView list = weeks.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(weeks).getNextStartedActivity();
        SchoolCourseEditActivity edit = Robolectric.buildActivity(SchoolCourseEditActivity.class, open).setup().get();
        ListView rows = edit.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 5);
        // The first tap on the right button starts editing, and the second saves and finishes the
        // screen.
        edit.findViewById(R.id.topBar_right_layout).performClick();
        shadowOf(rows).populateItems();
        ((EditText) rows.getChildAt(1).findViewById(R.id.edit_content)).setText("数学：认识数字6");
        edit.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(edit::isFinishing);
        // The saved text lands in day 1 of schedule 4, the week opened at row 0.
        assertEquals("数学：认识数字6", server.find("schedules", "id", "4").getJSONArray("days").getJSONObject(1).getString("content"));

        weeks.findViewById(R.id.topBar_right_layout).performClick();
        // The right button opens a popup; its row 0 starts an empty week editor.
        shadowOf((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mListView)).performItemClick(0);
        Intent add = shadowOf(weeks).getNextStartedActivity();
        SchoolCourseEditActivity adding = Robolectric.buildActivity(SchoolCourseEditActivity.class, add).setup().get();
        // Saving an empty week is refused with the school_course_null toast.
        adding.findViewById(R.id.topBar_right_layout).performClick();
        assertEquals(adding.getString(R.string.school_course_null), ShadowToast.getTextOfLatestToast());
        // input_period fills the rows from stored days, including the text just saved, which the
        // wait checks in row 1.
        adding.findViewById(R.id.input_period).performClick();
        TestSupport.waitFor(() -> "数学：认识数字6".equals(adding.courseAdapter.getItems().get(1).get("content")));
        adding.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(adding::isFinishing);
        // The editor returns no data; RESULT_OK alone makes the list reload to three weeks.
        shadowOf(weeks).receiveResult(add, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        JSONArray stored = server.findAll("schedules", "classId", "11");
        assertEquals(3, stored.length());

        // A long press starts picking; the picked week is deleted after the confirmation.
        shadowOf(list).populateItems();
        // A long press starts picking with row 2 picked; committing and confirming deletes
        // schedule 3, so only two weeks remain.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
        weeks.findViewById(R.id.select_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(null, server.find("schedules", "id", "3"));
    }
}
