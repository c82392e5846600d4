/*
 * Robolectric tests for the attendance screens. CheckUpListActivity is reached either through
 * CheckUpActivity's class list (fromClassList) or from a hand-built intent with the class id and
 * title (start and open). Both routes wait for the roster, which loads asynchronously. rows()
 * renders each adapter row as a "name state" string so a whole roster is compared in one
 * assertion, and click() taps a row using a freshly rendered view. The tests cover saving a day's
 * mark to the server, access by role, and the detail screen that opens when a child is tapped.
 */
package com.zalnovo.Kindergarten.activity.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CheckUpListActivityTest {

    @Test
    public void aTeacherMarksAChildHereAndSavesTheDay() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        // The teacher account picks the first class in its class list.
        CheckUpListActivity list = fromClassList(0);
        assertEquals("小一班", ((TextView) list.findViewById(R.id.topBar_title)).getText().toString());
        assertEquals(Arrays.asList("王小明 未到", "李乐乐 未到"), rows(list));

        // The right top-bar button is tapped twice in this flow. The first tap comes before
        // marking and the second saves. Marking present with no child selected only shows a toast.
        list.findViewById(R.id.topBar_right_layout).performClick();
        list.findViewById(R.id.bottom_present).performClick();
        assertEquals("请先选择宝宝", ShadowToast.getTextOfLatestToast());
        click(list, 0);
        list.findViewById(R.id.bottom_present).performClick();
        list.findViewById(R.id.topBar_right_layout).performClick();
        assertTrue(TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // The saved date is compared with LocalDate.now, so the device and the fake server must be
        // on the same day. The state "1" is what the roster later shows as present.
        String today = LocalDate.now().toString();
        assertEquals("1", server.findAll("checkUps", "studentId", "2001").getJSONObject(0).getString("state"));
        assertEquals(today, server.findAll("checkUps", "studentId", "2001").getJSONObject(0).getString("date"));

        // Back must finish with RESULT_OK. Reopening the class from a fresh intent then shows the
        // saved mark, so it was read back from the server.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(Arrays.asList("王小明 已到", "李乐乐 未到"), rows(open("11", "小一班")));
    }

    @Test
    public void theHeadGetsTheClassSheAsksForAndAParentIsRefused() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        // Position 1 of the head account's class list is expected to be a class with one child.
        assertEquals(Arrays.asList("李朵朵 未到"), rows(fromClassList(1)));

        TestSupport.loggedInAs("vp-1001-2001");
        // start is used rather than open because no row ever arrives, so open's wait would fail. A
        // parent opening this class gets a permission toast and an empty list.
        final CheckUpListActivity list = start("11", "小一班");
        assertTrue(TestSupport.waitFor(() -> "没有该班级的权限".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((ListView) list.findViewById(R.id.mListView)).getAdapter().getCount());
    }

    @Test
    public void aChildsCheckTakesOneSymptomColoursAFeverAndRecordsTheDoctor() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        CheckUpListActivity list = open("11", "小一班");
        // Tapping the second child, with no marking under way, opens the detail screen for that
        // child.
        click(list, 1);
        CheckUpDetailActivity detail = Robolectric.buildActivity(CheckUpDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("李乐乐", ((TextView) detail.findViewById(R.id.topBar_title)).getText().toString());

        ListView symptoms = (ListView) detail.findViewById(R.id.mListView);
        symptoms.performItemClick(null, 1, 1);
        symptoms.performItemClick(null, 2, 2);
        // Rows 1 and then 2 were tapped, yet only row 2 stays checked, so the symptom list keeps a
        // single choice.
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(checked(symptoms, 0), checked(symptoms, 1), checked(symptoms, 2)));
        EditText morning = (EditText) detail.findViewById(R.id.et_temperature_morning);
        morning.setText("38.2");
        // A morning temperature of 38.2 turns the text red and 37.5 turns it blue.
        assertEquals(detail.getResources().getColor(R.color.red), morning.getCurrentTextColor());
        morning.setText("37.5");
        assertEquals(detail.getResources().getColor(R.color.blue), morning.getCurrentTextColor());
        detail.findViewById(R.id.rl_medical).performClick();
        // Confirming the medical dialog must set the medical field's text to the "yes" value.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        assertEquals("是", ((TextView) detail.findViewById(R.id.tv_medical)).getText().toString());
    }

    /** CheckUpActivity's class list, and the list it opens for the class picked there. */
    private static CheckUpListActivity fromClassList(int position) throws Exception {
        CheckUpActivity classes = Robolectric.buildActivity(CheckUpActivity.class).setup().get();
        final ListView view = (ListView) classes.findViewById(R.id.mListView);
        // Waits until the class list holds the requested position before clicking it.
        assertTrue(TestSupport.waitFor(() -> view.getAdapter().getCount() > position));
        // Passes a freshly rendered row as the clicked view, as a real tap would.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        final CheckUpListActivity list = Robolectric.buildActivity(CheckUpListActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.waitFor(() -> ((ListView) list.findViewById(R.id.mListView)).getAdapter().getCount() > 0));
        return list;
    }

    /** The list as CheckUpActivity opens it for a class picked from its class list. */
    private static CheckUpListActivity start(String classId, String className) {
        // The extras "id" and "title" stand for the class id and the class name that becomes the
        // screen title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckUpListActivity.class)
                .putExtra("id", classId).putExtra("title", className);
        return Robolectric.buildActivity(CheckUpListActivity.class, intent).setup().get();
    }

    private static CheckUpListActivity open(String classId, String className) throws Exception {
        final CheckUpListActivity list = start(classId, className);
        // Waits for at least one roster row, so callers may read rows right away.
        assertTrue(TestSupport.waitFor(() -> ((ListView) list.findViewById(R.id.mListView)).getAdapter().getCount() > 0));
        return list;
    }

    private static void click(CheckUpListActivity list, int position) {
        ListView view = (ListView) list.findViewById(R.id.mListView);
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    private static List<String> rows(CheckUpListActivity list) {
        ListView view = (ListView) list.findViewById(R.id.mListView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each row is rendered with no recycled view, so what is read is what the adapter
            // produces now.
            android.view.View row = view.getAdapter().getView(i, null, view);
            rows.add(((TextView) row.findViewById(R.id.common_item_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.common_item_content)).getText());
        }
        return rows;
    }

    private static boolean checked(ListView list, int position) {
        // Reads a row's checkbox state by rendering that row from the adapter.
        return ((android.widget.CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.checked_state)).isChecked();
    }
}
