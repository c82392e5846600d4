/*
 * Robolectric tests cover the school's people lists: the teacher list with edit and add, search
 * and letter-index navigation, and a class's student list with its parents. Each child screen is
 * built from the intent its parent started, and its result is handed back with receiveResult. This
 * mirrors the order in which the real screens pass data: a picker result feeds the form, and the
 * form result refreshes the list. Server work runs off the test thread, so every check on the
 * server or the adapter is preceded by TestSupport.waitFor. The helpers open the teacher list,
 * build any screen from an intent, and read a row's name.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolPeopleListActivityTest {

    @Test
    public void theHeadEditsATeacherAndAddsAnother() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        SchoolPeopleListActivity list = teachers();
        ListView rows = list.findViewById(R.id.mListView);
        // populateItems creates the row views, so getChildAt returns a row instead of null.
        shadowOf(rows).populateItems();
        rows.getChildAt(1).findViewById(R.id.contact_edit).performClick();
        SchoolTeacherEditActivity edit = open(SchoolTeacherEditActivity.class, shadowOf(list).getNextStartedActivity());
        // The edit form loads the teacher's details after it opens; typing before the duty field
        // fills would let the loaded value overwrite the new one.
        TestSupport.waitFor(() -> ((EditText) edit.findViewById(R.id.edit_duty_text)).getText().length() > 0);
        ((EditText) edit.findViewById(R.id.edit_duty_text)).setText("小一班主班老师");
        edit.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(edit::isFinishing);
        // The second sorted row belongs to user 1003, so that user's profile must hold the new
        // duty.
        assertEquals("小一班主班老师", server.find("teacherProfiles", "userId", "1003").getString("position"));

        list.findViewById(R.id.topBar_right_layout).performClick();
        SchoolTeacherEditActivity add = open(SchoolTeacherEditActivity.class, shadowOf(list).getNextStartedActivity());
        add.findViewById(R.id.role_view).performClick();
        Intent rolePick = shadowOf(add).getNextStartedActivity();
        CommonListActivity roles = open(CommonListActivity.class, rolePick);
        // The role picker fills asynchronously with two entries. Entry 1 is the role stored as
        // roleId "6" at the end of the test.
        TestSupport.waitFor(() -> ((ListView) roles.findViewById(R.id.mListView)).getAdapter().getCount() == 2);
        shadowOf((ListView) roles.findViewById(R.id.mListView)).performItemClick(1);
        // Robolectric does not pass results between separately built activities, so the picker's
        // result is delivered by hand.
        shadowOf(add).receiveResult(rolePick, Activity.RESULT_OK, shadowOf(roles).getResultIntent());
        add.findViewById(R.id.topBar_right_layout).performClick();
        // With a role chosen but no name entered, saving stops at the name prompt.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.edit_name_text)).setText("刘芳");
        ((EditText) add.findViewById(R.id.edit_phone_text)).setText("13800000003");
        add.findViewById(R.id.topBar_right_layout).performClick();
        // The phone check is a server round trip, so the test waits for the "number already in
        // use" toast rather than asserting at once.
        TestSupport.waitFor(() -> "该手机号码已被使用，如有疑问请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.edit_phone_text)).setText("13800000009");
        add.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(add::isFinishing);
        JSONObject user = server.find("users", "phone", "13800000009");
        assertEquals("刘芳", user.getString("userName"));
        // The new account is linked to the school through a members record carrying the picked
        // role.
        assertEquals("6", server.find("members", "userId", user.getString("userId")).getString("roleId"));
    }

    @Test
    public void searchAndTheLetterIndexFindATeacher() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        SchoolPeopleListActivity list = teachers();
        ListView rows = list.findViewById(R.id.mListView);
        // sorted by the first letter of the name: 陈静 (C), 张敏 (Z)
        assertEquals("陈静", name(rows, 0));
        assertEquals("张敏", name(rows, 1));

        EditText search = list.findViewById(R.id.search_edit);
        search.setText("张");
        // Typing in the search box filters the adapter immediately, without a server call, leaving
        // one match.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("张敏", name(rows, 0));
        search.setText("");
        // Clearing the search restores the full list of two teachers.
        assertEquals(2, rows.getAdapter().getCount());

        // Touching "Z" on the index scrolls its first name to the top.
        View letters = list.findViewById(R.id.MyLetterListView);
        long t = SystemClock.uptimeMillis();
        // The touch lands 2 px above the bottom of the index, which is where the last letter, "Z",
        // sits.
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letters.getHeight() - 2, 0));
        int rowHeight = rows.getChildAt(0).getHeight();
        // Shrinking the list to exactly one row's height and laying it out again makes
        // getFirstVisiblePosition report the row the index scrolled to. Position 1 is the first
        // "Z" name.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, rows.getWidth(), rowHeight);
        assertEquals(1, rows.getFirstVisiblePosition());
    }

    @Test
    public void theHeadAddsAStudentWithAParentAndRemovesThem() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        SchoolPeopleActivity hub = Robolectric.buildActivity(SchoolPeopleActivity.class).setup().get();
        // The student entry first opens a class picker; the student list opens only after a class
        // is picked.
        hub.findViewById(R.id.school_student).performClick();
        Intent pickClass = shadowOf(hub).getNextStartedActivity();
        ClassListActivity classes = open(ClassListActivity.class, pickClass);
        TestSupport.waitFor(() -> ((ListView) classes.findViewById(R.id.mListView)).getAdapter().getCount() == 2);
        shadowOf((ListView) classes.findViewById(R.id.mListView)).performItemClick(0);
        // After the picked class is delivered, the hub starts the student list, which the next
        // line builds.
        shadowOf(hub).receiveResult(pickClass, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        SchoolPeopleListActivity students = open(SchoolPeopleListActivity.class, shadowOf(hub).getNextStartedActivity());
        ListView rows = students.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2);
        // The student list's title is taken from the picked class.
        assertEquals("小一班管理", SchoolActivityTest.text(students, R.id.topBar_title));

        students.findViewById(R.id.topBar_right_layout).performClick();
        Intent addStudent = shadowOf(students).getNextStartedActivity();
        SchoolStudentEditActivity student = open(SchoolStudentEditActivity.class, addStudent);
        student.findViewById(R.id.topBar_right_layout).performClick();
        // Saving a student with no name shows the name prompt string.
        assertEquals(student.getString(R.string.school_student_name), ShadowToast.getTextOfLatestToast());
        ((EditText) student.findViewById(R.id.edit_name_text)).setText("赵小雨");
        student.findViewById(R.id.topBar_right_layout).performClick();
        // isAddMode turns false once the new student is saved; the form stays open so that parents
        // can be added.
        TestSupport.waitFor(() -> !student.isAddMode);
        // The first class in the picker has id 11, and the student is stored under it.
        assertEquals("11", server.find("students", "studentName", "赵小雨").getString("classId"));

        student.findViewById(R.id.add_btn).performClick();
        Intent addParent = shadowOf(student).getNextStartedActivity();
        SchoolParentEditActivity parent = open(SchoolParentEditActivity.class, addParent);
        parent.findViewById(R.id.relation_view).performClick();
        Intent pickRelation = shadowOf(parent).getNextStartedActivity();
        CommonListActivity relations = open(CommonListActivity.class, pickRelation);
        shadowOf((ListView) relations.findViewById(R.id.mListView)).performItemClick(1);
        shadowOf(parent).receiveResult(pickRelation, Activity.RESULT_OK, shadowOf(relations).getResultIntent());
        ((EditText) parent.findViewById(R.id.edit_name_text)).setText("赵敏");
        ((EditText) parent.findViewById(R.id.edit_phone_text)).setText("13800000010");
        // commit is called directly with a null view, in place of a click on a button.
        parent.commit(null);
        TestSupport.waitFor(parent::isFinishing);
        // Handing the parent form's result back makes the student form reload its parent list.
        shadowOf(student).receiveResult(addParent, Activity.RESULT_OK, shadowOf(parent).getResultIntent());
        ListView parents = student.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> parents.getAdapter().getCount() == 1);
        shadowOf(parents).populateItems();
        assertEquals("妈妈", ((TextView) parents.getChildAt(0).findViewById(R.id.common_item_content)).getText().toString());

        // The long-click listener is invoked directly with row 0 and id 0; it opens a confirmation
        // dialog.
        parents.getOnItemLongClickListener().onItemLongClick(parents, parents.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        TestSupport.waitFor(() -> parents.getAdapter().getCount() == 0);
        // Removal deletes the parent's members record but keeps the user account, which is still
        // found by phone.
        String newParent = server.find("users", "phone", "13800000010").getString("userId");
        assertNull(server.find("members", "userId", newParent));

        student.findViewById(R.id.topBar_left_layout).performClick();
        // Leaving the student form sets a result; delivering it makes the list reload, now with
        // three students.
        shadowOf(students).receiveResult(addStudent, Activity.RESULT_OK, shadowOf(student).getResultIntent());
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 3);
        shadowOf(rows).populateItems();
        // The third row is the student added above, and its delete control opens a confirmation.
        rows.getChildAt(2).findViewById(R.id.contact_del).performClick();
        // Idling the main looper lets the confirmation dialog show before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2);
        // Confirming deletes the student on the server as well as from the list.
        assertNull(server.find("students", "studentName", "赵小雨"));
    }

    /**
     * The type extra 12 opens the teacher list. The helper returns only after both seeded teachers
     * have loaded.
     */
    static SchoolPeopleListActivity teachers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolPeopleListActivity.class).putExtra("type", 12);
        SchoolPeopleListActivity list = Robolectric.buildActivity(SchoolPeopleListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2);
        return list;
    }

    /**
     * setup runs the full create, start and resume sequence, so the screen starts its loading as
     * it would on a device.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String name(ListView rows, int row) {
        // Items are populated again on each call, so rows reflect the adapter after a filter
        // changes it.
        shadowOf(rows).populateItems();
        return ((TextView) rows.getChildAt(row).findViewById(R.id.contact_name)).getText().toString();
    }
}
