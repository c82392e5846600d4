/*
 * Checks the weekly food menu. A parent reads meals, and the head (vp-1004) adds a dish to a meal,
 * uploads a picture menu and searches dishes. Menus show in an ExpandableListView with days as
 * groups and meals as children. `meal` turns a (day, meal) pair into a flat list position and
 * reads that row's text. `openWeeks` opens the week list with state 0 and type 2 and waits for its
 * two weeks. Dishes chosen in SchoolFoodListActivity return as names and ids, and the saved
 * "schedules" record stores both.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ExpandableListView;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolFoodActivityTest {

    @Test
    public void aParentReadsTheWeeksMenu() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        SchoolFoodActivity food = Robolectric.buildActivity(SchoolFoodActivity.class).setup().get();
        ExpandableListView days = food.findViewById(R.id.expandListView);
        // Five days, each a group.
        TestSupport.waitFor(() -> days.getExpandableListAdapter().getGroupCount() == 5);
        assertEquals("小米粥,鸡蛋羹", meal(days, 0, 0));
        // Day 1, child 2 is the same lunch the next test extends.
        assertEquals("米饭,西红柿炒蛋", meal(days, 1, 2));
    }

    @Test
    public void theHeadPutsANewDishOnTuesdaysLunch() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        SchoolDateListActivity weeks = openWeeks();
        shadowOf((ListView) weeks.findViewById(R.id.mListView)).performItemClick(0);
        Intent open = shadowOf(weeks).getNextStartedActivity();
        SchoolFoodEditActivity edit = Robolectric.buildActivity(SchoolFoodEditActivity.class, open).setup().get();
        ExpandableListView days = edit.findViewById(R.id.expandListView);
        TestSupport.waitFor(() -> days.getExpandableListAdapter().getGroupCount() == 5);
        // The right button switches the menu to editing before the add icon is used.
        edit.findViewById(R.id.topBar_right_layout).performClick();
        shadowOf(days).populateItems();
        // The packed (group 1, child 2) position becomes a flat index; the list is laid out from
        // the top, so it is also the child index.
        int lunch = days.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2));
        days.getChildAt(lunch).findViewById(R.id.add_icon).performClick();
        // The picker may start after an asynchronous step, so the wait comes before taking it.
        TestSupport.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // The picker receives the meal's current dish ids joined by commas.
        assertEquals("4,9", pick.getStringExtra("id"));

        SchoolFoodListActivity dishes = Robolectric.buildActivity(SchoolFoodListActivity.class, pick).setup().get();
        ListView list = dishes.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 9);
        ((EditText) dishes.findViewById(R.id.search_edit)).setText("蒸南瓜");
        dishes.findViewById(R.id.food_add).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
        dishes.findViewById(R.id.topBar_right_layout).performClick();
        Intent picked = shadowOf(dishes).getResultIntent();
        // The result names every chosen dish, the old two and the new one, joined by commas.
        assertEquals("米饭,西红柿炒蛋,蒸南瓜", picked.getStringExtra("content"));

        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, picked);
        edit.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(edit::isFinishing);
        JSONObject tuesday = server.find("schedules", "id", "2").getJSONArray("days").getJSONObject(1);
        assertEquals("米饭,西红柿炒蛋,蒸南瓜", tuesday.getString("lunch"));
        // lunchId gets the new dish's server id after the old two.
        assertEquals("4,9," + server.find("foodRecipes", "Name", "蒸南瓜").getString("id"), tuesday.getString("lunchId"));
    }

    @Test
    public void theHeadUploadsAPictureMenu() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        // External storage is reported mounted before the picture menu flow runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SchoolDateListActivity weeks = openWeeks();
        weeks.findViewById(R.id.topBar_right_layout).performClick();
        shadowOf((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mListView)).performItemClick(1);
        Intent add = shadowOf(weeks).getNextStartedActivity();
        SchoolImageEditActivity image = Robolectric.buildActivity(SchoolImageEditActivity.class, add).setup().get();
        image.findViewById(R.id.topBar_right_layout).performClick();
        // Saving without a photo shows this toast and starts the photo picker.
        assertEquals("请先添加照片", ShadowToast.getTextOfLatestToast());
        Intent picker = shadowOf(image).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(SchoolProfileActivityTest.picture("menu.png"));
        shadowOf(image).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // imagePath is set only after the picked file is handled, which happens asynchronously.
        TestSupport.waitFor(() -> image.imagePath != null);
        image.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(image::isFinishing);

        JSONObject week = server.find("schedules", "id", "6");
        // The new week is stored as schedule 6 with type "0", and its uploaded file is on the
        // server.
        assertEquals("0", week.getString("type"));
        assertTrue(server.files.containsKey(week.getString("image").replace(AppServer.HOST + "/files/", "")));
        shadowOf(weeks).receiveResult(add, Activity.RESULT_OK, null);
        ListView list = weeks.findViewById(R.id.mListView);
        // Once the result is handed back, the list reloads and shows three weeks.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void searchingADishShowsTheFirstDishStartingWithIt() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SchoolFoodListActivity.class).putExtra("id", "4,9");
        SchoolFoodListActivity dishes = Robolectric.buildActivity(SchoolFoodListActivity.class, pick).setup().get();
        ListView list = dishes.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 9);
        ((EditText) dishes.findViewById(R.id.search_edit)).setText("面");
        // Typing moves the selection to the first dish whose Name starts with the text.
        assertEquals("面包", ((Map<?, ?>) list.getItemAtPosition(list.getSelectedItemPosition())).get("Name"));
    }

    static SchoolDateListActivity openWeeks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolDateListActivity.class)
                .putExtra("state", 0).putExtra("type", 2);
        SchoolDateListActivity weeks = Robolectric.buildActivity(SchoolDateListActivity.class, intent).setup().get();
        ListView list = weeks.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        return weeks;
    }

    static String meal(ExpandableListView days, int day, int meal) {
        shadowOf(days).populateItems();
        int at = days.getFlatListPosition(ExpandableListView.getPackedPositionForChild(day, meal));
        // Subtracting the first visible position turns the flat position into a child index when
        // the list is scrolled.
        return ((TextView) days.getChildAt(at - days.getFirstVisiblePosition()).findViewById(R.id.common_item_content))
                .getText().toString();
    }
}
