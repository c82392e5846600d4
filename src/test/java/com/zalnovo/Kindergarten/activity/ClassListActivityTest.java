/*
 * Tests the class lists and class pickers. The teacher's tab lists her one class and opens its
 * feed with the class id. A head with class_type 3 lists both classes and opens a class's
 * timetable weeks. In CommonListActivity (type 2020, other 2) select all joins the class names and
 * ids with commas, and in ClassSelectListActivity one tap picks two classes. Intents are read from
 * the shadows instead of running the started screens.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.util.CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ClassListActivityTest {

    @Test
    public void theTeacherTabListsHerClassAndTheHeadPicksAClassTimetable() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        ClassListActivity tab = Robolectric.buildActivity(ClassListActivity.class).setup().get();
        ListView classes = tab.findViewById(R.id.mListView);
        // The wait is not asserted; the click below needs the one row to be there.
        TestSupport.waitFor(() -> classes.getAdapter().getCount() == 1);
        // The shadow's performItemClick clicks by position without needing a laid-out child view.
        shadowOf(classes).performItemClick(0);
        Intent wonderful = shadowOf(tab).getNextStartedActivity();
        assertEquals(BabyWonderfulActivity.class.getName(), wonderful.getComponent().getClassName());
        // The started feed gets the class id 11 as its "id".
        assertEquals("11", wonderful.getStringExtra("id"));

        TestSupport.loggedInAs("vp-1004");
        // class_type 3 makes the list open the timetable weeks instead of the feed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassListActivity.class).putExtra("class_type", 3);
        ClassListActivity list = Robolectric.buildActivity(ClassListActivity.class, intent).setup().get();
        ListView all = list.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> all.getAdapter().getCount() == 2);
        // Row 1 is the second class, so the weeks screen gets its id 12 and name.
        shadowOf(all).performItemClick(1);
        Intent weeks = shadowOf(list).getNextStartedActivity();
        assertEquals(SchoolDateListActivity.class.getName(), weeks.getComponent().getClassName());
        assertEquals("12", weeks.getStringExtra("courseClassId"));
        assertEquals("中一班", weeks.getStringExtra("className"));
    }

    @Test
    public void allClassesArePickedInBothPickers() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        Intent multi = new Intent(RuntimeEnvironment.getApplication(), CommonListActivity.class)
                .putExtra("type", 2020).putExtra("other", 2).putExtra("title", "班级");
        CommonListActivity common = Robolectric.buildActivity(CommonListActivity.class, multi).setup().get();
        TestSupport.waitFor(() -> ((ListView) common.findViewById(R.id.mListView)).getAdapter().getCount() == 2);
        // select_view selects every row, and the top bar button returns them.
        common.findViewById(R.id.select_view).performClick();
        common.findViewById(R.id.topBar_right_layout).performClick();
        // Picked values come back in one HashMap under CommonData.mapsKey, joined with commas in
        // list order, for example "11,12".
        HashMap<?, ?> picked = (HashMap<?, ?>) shadowOf(common).getResultIntent().getSerializableExtra(CommonData.mapsKey);
        assertEquals("小一班,中一班", picked.get("className"));
        assertEquals("11,12", picked.get("classId"));

        Intent select = new Intent(RuntimeEnvironment.getApplication(), ClassSelectListActivity.class)
                .putExtras(new Bundle());
        ClassSelectListActivity classes = Robolectric.buildActivity(ClassSelectListActivity.class, select).setup().get();
        ListView rows = classes.findViewById(R.id.mListView);
        // Three rows for two classes; tapping row 0 alone yields two entries in the result map.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 3);
        shadowOf(rows).performItemClick(0);
        classes.findViewById(R.id.topBar_right_layout).performClick();
        Map<?, ?> map = (Map<?, ?>) shadowOf(classes).getResultIntent().getExtras().getSerializable("map");
        assertEquals(2, map.size());
    }
}
