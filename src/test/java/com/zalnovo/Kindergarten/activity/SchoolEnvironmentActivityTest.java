/*
 * Checks how the head manages the honours and environment photo pages: renaming and deleting
 * captions, drag-sorting, and uploading new photos. `open` builds the page for a list URL and
 * waits for its first rows. `menu` taps the top-bar button, picks a popup row and returns the
 * intent that row started; the tests use row 0 to edit, row 1 to pick photos and row 2 to sort.
 * `caption` lays out the list and reads one row's caption, giving "" when it is hidden. Each
 * sub-screen's result is handed back with receiveResult, and the page's captions and row count are
 * checked after that.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolEnvironmentActivityTest {

    @Test
    public void theHeadRenamesAndDeletesHonoursAndThePageGetsTheList() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        SchoolEnvironmentActivity page = open(UrlConstants.getHonor);
        // The first honour's caption before renaming.
        assertEquals("北京市示范幼儿园", caption(page, 0));

        Intent edit = menu(page, 0);
        SchoolUpdatePhotoActivity update = Robolectric.buildActivity(SchoolUpdatePhotoActivity.class, edit).setup().get();
        ListView rows = update.findViewById(R.id.mListView);
        // Rows must be laid out before getChildAt finds them.
        shadowOf(rows).populateItems();
        ((EditText) rows.getChildAt(0).findViewById(R.id.mEditTextContent)).setText("市级示范幼儿园");
        update.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(update::isFinishing);
        // The rename is on the server once the update screen finishes.
        assertEquals("市级示范幼儿园", server.find("kgImgs", "id", "1").getString("name"));
        // Passing the update screen's result on is what makes the page show the new caption.
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, shadowOf(update).getResultIntent());
        assertEquals("市级示范幼儿园", caption(page, 0));

        edit = menu(page, 0);
        update = Robolectric.buildActivity(SchoolUpdatePhotoActivity.class, edit).setup().get();
        rows = update.findViewById(R.id.mListView);
        shadowOf(rows).populateItems();
        // The delete icon of row 1 asks for confirmation first.
        rows.getChildAt(1).findViewById(R.id.image_del).performClick();
        // Running the main looper lets the confirmation dialog appear before it is taken.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        // A final copy, since the lambda below cannot use the reassigned `update`.
        SchoolUpdatePhotoActivity deleting = update;
        TestSupport.waitFor(() -> deleting.adapter.getCount() == 1);
        // Leaving by the back button; the delete already reached the server when it was confirmed.
        update.findViewById(R.id.topBar_left_layout).performClick();
        assertEquals(null, server.find("kgImgs", "id", "2"));
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, shadowOf(update).getResultIntent());
        // One honour is left on the page.
        assertEquals(1, ((ListView) page.findViewById(R.id.mListView)).getAdapter().getCount());
    }

    @Test
    public void dragSortAndUploadChangeTheEnvironmentPhotos() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        SchoolEnvironmentActivity page = open(UrlConstants.getEnviro);
        assertEquals("户外活动场", caption(page, 0));

        Intent sort = menu(page, 2);
        SchoolPhotoDragSortActivity sorting = Robolectric.buildActivity(SchoolPhotoDragSortActivity.class, sort)
                .setup().get();
        ViewGroup grid = sorting.findViewById(R.id.userGridView);
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // Touches land 5 px inside each cell's left edge, at the vertical middle of the first row.
        float y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, first.getLeft() + 5, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, second.getLeft() + 5, y, 0));
        // Letting 500 ms of main-looper time pass between the move and the release is part of the
        // drag the grid recognises here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, second.getLeft() + 5, y, 0));
        sorting.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(sorting::isFinishing);
        // After the drop and save, photo 4 is stored with sortNo 0, so it is first; the page shows
        // the new first caption once it gets the result.
        assertEquals(0, server.find("kgImgs", "id", "4").getInt("sortNo"));
        shadowOf(page).receiveResult(sort, Activity.RESULT_OK, shadowOf(sorting).getResultIntent());
        assertEquals("图书角", caption(page, 0));

        Intent pick = menu(page, 1);
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(SchoolProfileActivityTest.picture("slide.png"));
        picked.add(SchoolProfileActivityTest.picture("garden.png"));
        // The picker's answer is a list of file paths under "select_result". The page then starts
        // the update screen for them.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent add = shadowOf(page).getNextStartedActivity();
        SchoolUpdatePhotoActivity update = Robolectric.buildActivity(SchoolUpdatePhotoActivity.class, add).setup().get();
        ListView rows = update.findViewById(R.id.mListView);
        shadowOf(rows).populateItems();
        ((EditText) rows.getChildAt(0).findViewById(R.id.mEditTextContent)).setText("滑梯");
        update.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(update::isFinishing);
        shadowOf(page).receiveResult(add, Activity.RESULT_OK, shadowOf(update).getResultIntent());

        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            names.add(caption(page, i));
        }
        // The two new photos come before the two sorted ones.
        assertEquals("[滑梯, , 图书角, 户外活动场]", names.toString());
        JSONObject slide = server.find("kgImgs", "name", "滑梯");
        // The stored imageUrl without HOST + "/files/" is the key of the uploaded file. The upload
        // may end after the screen closes, hence the wait.
        assertEquals(true, TestSupport.waitFor(() -> server.files.containsKey(slide.getString("imageUrl").replace(AppServer.HOST + "/files/", ""))));
    }

    static SchoolEnvironmentActivity open(String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolEnvironmentActivity.class)
                .putExtra("title", "园所").putExtra("url", url)
                .putExtra("school_name", "阳光幼儿园").putExtra("school_content", "来看看阳光幼儿园");
        SchoolEnvironmentActivity page = Robolectric.buildActivity(SchoolEnvironmentActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.mListView);
        // Returns only once at least one row has loaded, so callers can read captions at once.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        return page;
    }

    /** Taps the edit button and the popup's row; returns the screen it starts. */
    static Intent menu(SchoolEnvironmentActivity page, int row) {
        page.findViewById(R.id.topBar_right_view).performClick();
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mListView);
        shadowOf(items).performItemClick(row);
        return shadowOf(page).getNextStartedActivity();
    }

    static String caption(SchoolEnvironmentActivity page, int row) {
        ListView list = page.findViewById(R.id.mListView);
        shadowOf(list).populateItems();
        TextView caption = list.getChildAt(row).findViewById(R.id.school_content);
        // A hidden caption counts as "", which keeps uncaptioned rows in the joined list.
        return caption.getVisibility() == View.VISIBLE ? caption.getText().toString() : "";
    }
}
