/*
 * Checks the school information screens by role, plus the view of another school. The login
 * TestSupport sets decides the role: vp-1004 gets the phone edit button and three management
 * entries, while the parent vp-1001-2001 gets neither. SchoolOtherActivity is driven only by the
 * schoolId, score and id extras its caller passes, and its list leads on to the profile screen.
 * `text` is package-visible and reused by SchoolCourseActivityTest.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchoolActivityTest {

    @Test
    public void theHeadSeesTheSchoolAndItsManagementEntries() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        SchoolActivity activity = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.school_title);
        // The wait's result is ignored; if loading never ends, the assertions below fail instead.
        TestSupport.waitFor(() -> text(activity, R.id.school_tel_content).length() > 0);

        assertEquals("阳光幼儿园", name.getText().toString());
        assertEquals("010-62001234", text(activity, R.id.school_tel_content));
        assertEquals("13900000001", text(activity, R.id.school_tel_content_other));
        assertEquals("北京市西城区德胜门外大街11号", text(activity, R.id.school_address_content));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tel_edit).getVisibility());

        // The list holds the header and the head's three management entries; the last is the staff.
        ListView list = activity.findViewById(R.id.mListView);
        assertEquals(4, list.getCount());
        // The header is position 0, so position 3 is the last management entry, which starts
        // SchoolPeopleActivity.
        list.performItemClick(null, 3, 3);
        assertEquals(SchoolPeopleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aParentMayNotEditNorManage() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        SchoolActivity activity = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        TestSupport.waitFor(() -> text(activity, R.id.school_tel_content).length() > 0);

        // For a parent, both the phone edit button and the management title are GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.tel_edit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.school_manager_title).getVisibility());
        // Only the header row is left.
        assertEquals(1, ((ListView) activity.findViewById(R.id.mListView)).getCount());
    }

    @Test
    public void anotherSchoolIsShownByTheIdItsCallerPasses() throws Exception {
        TestSupport.server();
        TestSupport.freshPrefs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolOtherActivity.class)
                .putExtra("schoolId", "2").putExtra("score", "3").putExtra("id", 0);
        SchoolOtherActivity activity = Robolectric.buildActivity(SchoolOtherActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> text(activity, R.id.school_title).length() > 0);

        assertEquals("蓝天幼儿园", text(activity, R.id.school_title));
        assertEquals("010-82005678", text(activity, R.id.school_tel_content));
        // The second phone row that the head's own screen fills stays GONE for this school.
        assertEquals(View.GONE, activity.findViewById(R.id.school_tel_view_other).getVisibility());
        assertEquals(3f, ((RatingBar) activity.findViewById(R.id.rb_score)).getRating(), 0f);

        // Its survey page shows that school's text too.
        ListView entries = activity.findViewById(R.id.mListView);
        // Position 1 starts the profile screen; it is built from that intent so it gets the same
        // schoolId.
        entries.performItemClick(null, 1, 1);
        Intent survey = shadowOf(activity).getNextStartedActivity();
        SchoolProfileActivity profile = Robolectric.buildActivity(SchoolProfileActivity.class, survey).setup().get();
        TestSupport.waitFor(() -> text(profile, R.id.school_content).length() > 0);
        assertEquals("蓝天幼儿园是一所区级示范园，设六个班。", text(profile, R.id.school_content));
    }

    /**
     * Typed as BaseActivity so screens from other test classes can use it too.
     */
    static String text(BaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
