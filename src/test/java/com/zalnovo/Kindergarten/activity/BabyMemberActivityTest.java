/*
 * Tests for BabyMemberActivity, the card for a relative or a teacher. The checks cover what a
 * viewer sees, deleting, dialling and editing. The card is normally reached through open(), which
 * taps a grid on BabyInfoActivity and builds the card from the intent it started, so the card gets
 * the same extras as in the app. Edit screens are replaced by edit(), which taps a row and injects
 * an OK reply. Results are checked in the fake server's "users" and "members" tables and in
 * PrefsManager.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BabyMemberActivityTest {

    @Test
    public void theMainGuardianRemovesAnotherRelative() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // For the main guardian, index 1 of the family grid is the other relative, whose duty and
        // phone number are shown.
        final BabyMemberActivity card = open(R.id.family_gridView, 1);
        assertEquals("爸爸", BabyInfoActivityTest.text(card, R.id.user_duty));
        assertEquals("13800000005", BabyInfoActivityTest.text(card, R.id.user_phone));

        // On another relative's card, btn_send deletes. It asks for confirmation first, and only
        // confirm_ok sends the request.
        card.findViewById(R.id.btn_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        assertTrue(TestSupport.waitFor(card::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        // After the delete, the member link for that relative is gone from the server, not just
        // hidden.
        assertNull(server.find("members", "validateParam", "vp-1005-2001"));
    }

    @Test
    public void aRelativeCallsATeacherAndCannotRemoveTheMainGuardian() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1005-2001");
        // For this relative, index 1 is the main guardian. btn_send is GONE, so this viewer cannot
        // remove the main guardian.
        BabyMemberActivity guardian = open(R.id.family_gridView, 1);
        assertEquals("王丽", BabyInfoActivityTest.text(guardian, R.id.user_name));
        assertEquals(View.GONE, guardian.findViewById(R.id.btn_send).getVisibility());

        // Teacher cards use the teacher grid and show the teacher duty label.
        BabyMemberActivity teacher = open(R.id.teacher_gridView, 0);
        assertEquals(teacher.getString(R.string.baby_info_duty), BabyInfoActivityTest.text(teacher, R.id.baby_info_duty));
        assertEquals("老师", BabyInfoActivityTest.text(teacher, R.id.user_duty));
        // Tapping the phone row asks for confirmation, and confirming starts ACTION_DIAL with a
        // tel: URI built from the teacher's number.
        teacher.findViewById(R.id.phone_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        Intent dial = shadowOf(teacher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
    }

    @Test
    public void aRelativeEditsItsOwnCardAndAnEmptyNameIsRefused() throws Exception {
        AppServer server = TestSupport.server();
        PrefsManager prefs = TestSupport.loggedInAs("vp-1001-2001");
        // Index 0 is the viewer's own card, which is editable.
        final BabyMemberActivity card = open(R.id.family_gridView, 0);
        edit(card, R.id.view_name, new Intent().putExtra("content", ""));
        // An empty name from the editor is refused with a toast on save, and the card stays open.
        card.findViewById(R.id.topBar_right_layout).performClick();
        assertTrue(TestSupport.waitFor(() -> "请输入姓名".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(card.isFinishing());

        edit(card, R.id.view_name, new Intent().putExtra("content", "王莉"));
        HashMap<String, Object> relation = new HashMap<String, Object>();
        relation.put("title", "奶奶");
        // The relation chooser replies with a map under "maps", and its "title" becomes the new
        // relation.
        edit(card, R.id.view_duty, new Intent().putExtra("maps", relation));
        card.findViewById(R.id.topBar_right_layout).performClick();
        assertTrue(TestSupport.waitFor(card::isFinishing));
        // One save updates the user's name, the member link's relation and the cached name in the
        // preferences.
        assertEquals("王莉", server.find("users", "userId", "1001").getString("userName"));
        assertEquals("奶奶", server.find("members", "validateParam", "vp-1001-2001").getString("relation"));
        assertEquals("王莉", prefs.getString("userName"));
    }

    @Test
    public void aTeacherOpensHerOwnCardFromHomeAndChangesHerPosition() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) home.findViewById(R.id.user_portrait).getParent()).performClick();
        final BabyMemberActivity card = Robolectric.buildActivity(BabyMemberActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The card loads its data asynchronously, so the test waits for the teacher duty to appear
        // before editing.
        assertTrue(TestSupport.waitFor(() -> "老师".equals(BabyInfoActivityTest.text(card, R.id.user_duty))));

        // For a teacher, the duty row's reply is a plain "content" string, not the relative's
        // "maps" map, and it is saved as the user's position.
        edit(card, R.id.view_duty, new Intent().putExtra("content", "班主任"));
        card.findViewById(R.id.topBar_right_layout).performClick();
        assertTrue(TestSupport.waitFor(card::isFinishing));
        assertEquals("班主任", server.find("users", "userId", "1003").getString("position"));
    }

    /** The card as the baby's profile opens it from one of its grids. */
    private static BabyMemberActivity open(int grid, int position) throws Exception {
        final BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        // This wait is not asserted. The asserted wait on the card's phone number below is the one
        // that must pass.
        TestSupport.waitFor(() -> info.findViewById(R.id.relation_view).getVisibility() == View.VISIBLE);
        BabyInfoActivityTest.click((GridView) info.findViewById(grid), position);
        final BabyMemberActivity card = Robolectric.buildActivity(BabyMemberActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.waitFor(() -> BabyInfoActivityTest.text(card, R.id.user_phone).length() > 0));
        return card;
    }

    private static void edit(BabyMemberActivity card, int row, Intent result) {
        card.findViewById(row).performClick();
        // The reply is matched to the intent the row just started, so each call consumes that
        // row's request.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivity(), Activity.RESULT_OK, result);
    }
}
