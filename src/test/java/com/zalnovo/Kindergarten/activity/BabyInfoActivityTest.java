/*
 * Robolectric tests that drive the child profile screen against the in-process AppServer from
 * TestSupport.server(), with a session set by TestSupport.loggedInAs. Each test starts the server,
 * logs in and then opens BabyInfoActivity through open(), which waits for the asynchronous load to
 * finish. names() and click() work through the grids' adapters, so no layout pass is needed. Edits
 * run through BabyInfoUpdateActivity. Child screens are mostly not run: their replies are injected
 * with receiveResult. The outcome is then checked in the server's stored records and in
 * PrefsManager.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BabyInfoActivityTest {

    @Test
    public void theMainGuardianSeesTheChildItsFamilyWithAnInviteAndItsTeachers() throws Exception {
        TestSupport.server();
        // The session that the test name calls the main guardian.
        TestSupport.loggedInAs("vp-1001-2001");
        BabyInfoActivity info = open();
        assertEquals("王小明", text(info, R.id.baby_name));
        assertEquals("小一班", text(info, R.id.baby_class));
        assertEquals("阳光幼儿园", text(info, R.id.baby_school));
        GridView family = (GridView) info.findViewById(R.id.family_gridView);
        // The family grid lists the signed-in relative first and then the other relative; for this
        // session it adds a trailing invite cell, so there are three entries.
        assertEquals(Arrays.asList("妈妈", "爸爸", "邀请家人"), names(family));
        assertEquals(Arrays.asList("张敏", "陈静"), names((GridView) info.findViewById(R.id.teacher_gridView)));

        // Index 1 is the other relative, so its card opens with that member's id, with
        // "permission" set to true and with the extra named "boolean" set to false.
        click(family, 1);
        Intent card = shadowOf(info).getNextStartedActivity();
        assertEquals(BabyMemberActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1005", card.getStringExtra("id"));
        assertTrue(card.getBooleanExtra("permission", false));
        assertFalse(card.getBooleanExtra("boolean", false));
        // The last cell is the invite entry, which starts InviteFriendsActivity instead of a
        // member card.
        click(family, 2);
        assertEquals(InviteFriendsActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherRelativeSeesItselfFirstAndNoInvite() throws Exception {
        TestSupport.server();
        // The other relative's session: it sees itself first and gets no invite cell, so the grid
        // has exactly two entries.
        TestSupport.loggedInAs("vp-1005-2001");
        BabyInfoActivity info = open();
        assertEquals(Arrays.asList("爸爸", "妈妈"), names((GridView) info.findViewById(R.id.family_gridView)));
    }

    @Test
    public void aRelativeChangesTheChildsNameBirthdayGenderAndPortrait() throws Exception {
        AppServer server = TestSupport.server();
        PrefsManager prefs = TestSupport.loggedInAs("vp-1001-2001");
        BabyInfoActivity info = open();
        // The click handler is called directly with a null view. The update screen is then built
        // from the intent it started, so that screen receives the same extras.
        info.update(null);
        BabyInfoUpdateActivity update = Robolectric.buildActivity(BabyInfoUpdateActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) update.findViewById(R.id.mListView);

        // Row 0 is the name. The editor never runs; its OK reply, with the new name under
        // "content", is delivered straight to the update screen.
        click(rows, 0);
        shadowOf(update).receiveResult(shadowOf(update).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("content", "王晓明"));
        // Row 1 is the birthday. A date one day in the future must be refused with the
        // birthday_error toast, so the row is opened again for a valid past date.
        click(rows, 1);
        pickDate(LocalDate.now().plusDays(1));
        assertEquals(update.getString(R.string.birthday_error), ShadowToast.getTextOfLatestToast());
        click(rows, 1);
        pickDate(LocalDate.of(2021, 4, 1));
        // Row 2 is the gender, chosen from a popup list. Item 1 is what the server later stores as
        // the female value.
        click(rows, 2);
        click((ListView) shadowOf(update.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mListView), 1);

        // The portrait opens a popup, and item 0 leads to a picker whose reply carries a file URI.
        // The picked file is filled with the server's sample image bytes so that it decodes.
        update.findViewById(R.id.baby_portrait_view).performClick();
        click((ListView) shadowOf(update.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mListView), 0);
        File photo = new File(update.getCacheDir(), "picked.png");
        Files.write(photo.toPath(), server.files.get("baby.png"));
        shadowOf(update).receiveResult(shadowOf(update).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // Accepting the picked image starts a crop request. The crop screen never runs, so the
        // test writes the cropped output itself to the path the activity stored under "file_crop".
        Intent crop = shadowOf(update).getNextStartedActivity();
        Files.write(new File(prefs.getString("file_crop")).toPath(), server.files.get("baby.png"));
        shadowOf(update).receiveResult(crop, Activity.RESULT_OK, null);

        // Saving uploads the portrait and updates the record asynchronously, so the test waits for
        // the success toast before checking the server.
        update.findViewById(R.id.topBar_right_layout).performClick();
        assertTrue(TestSupport.waitFor(() -> update.getString(R.string.baby_info_sucess).equals(ShadowToast.getTextOfLatestToast())));
        JSONObject student = server.find("students", "studentId", "2001");
        assertEquals("王晓明", student.getString("studentName"));
        assertEquals("2021-04-01", student.getString("birthday"));
        assertEquals("女", student.getString("studentSex"));
        // A headUrl under the server's upload path shows that the cropped file was uploaded before
        // the student record was saved.
        assertTrue(student.getString("headUrl").startsWith("http://app.example/files/upload"));
        // The new name is also copied into the local preferences, so other screens read the
        // updated value.
        assertEquals("王晓明", prefs.getString("studentName"));
    }

    @Test
    public void theNameJustChangedIsTheOneShownWhenTheNameIsEditedAgain() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        BabyInfoActivity info = open();
        info.update(null);
        // Unlike the test above, this one runs the real name editor, so the reply format of
        // UserInfoEditActivity is checked too.
        BabyInfoUpdateActivity update = TestSupport.next(info);
        ListView rows = (ListView) update.findViewById(R.id.mListView);

        click(rows, 0);
        // Peeking leaves the started intent in place for TestSupport.next, and the kept copy lets
        // the editor's reply be matched to this request.
        Intent editName = shadowOf(update).peekNextStartedActivity();
        UserInfoEditActivity edit = TestSupport.next(update);
        ((EditText) edit.findViewById(R.id.mEditText)).setText("王晓明");
        edit.findViewById(R.id.topBar_right_layout).performClick();
        // The editor's own result code and intent are passed back, so the update screen parses
        // exactly what the editor produced.
        shadowOf(update).receiveResult(editName, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("王晓明", text(update, R.id.baby_name));

        // Reopening the editor must show the name just set, which means the update screen passes
        // its current value and not the one it started with.
        click(rows, 0);
        UserInfoEditActivity again = TestSupport.next(update);
        assertEquals("王晓明", ((EditText) again.findViewById(R.id.mEditText)).getText().toString());
    }

    private static BabyInfoActivity open() throws Exception {
        // setup() runs create, start and resume. Profile data arrives asynchronously afterwards,
        // so the screen is not usable on return.
        final BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        // Both conditions are checked: the relation row becoming visible and the class text being
        // filled. Together they mark the load as done.
        assertTrue(TestSupport.waitFor(() -> info.findViewById(R.id.relation_view).getVisibility() == View.VISIBLE
                && ((TextView) info.findViewById(R.id.baby_class)).length() > 0));
        return info;
    }

    private static void pickDate(LocalDate date) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(date.getYear(), date.getMonthValue() - 1,
                date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog button posted, such as the error toast
        // or the row update, before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(AdapterView<?> list, int position) {
        // A fresh row view from the adapter is passed with the position reused as the id, which
        // fires the item listener without laying out the list. Other test classes share this
        // helper.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Reads each cell's name label in adapter order, including the invite cell, so a name
            // list can be compared as a whole.
            names.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.baby_item_name)).getText().toString());
        }
        return names;
    }

    static String text(Activity activity, int id) {
        // Shared by the other activity test classes to read a TextView's current text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
