/*
 * Covers both invite screens against the AppServer tables. The family-member test fills in a name
 * and phone and checks that committing without a relation toasts an error. It then picks the third
 * relation in CommonListActivity, hands that result back by hand, commits again and reads the new
 * user and member rows from the server. The teacher test loads the class parents and checks that
 * an empty selection toasts an error. It then selects the parent with user id 1001 and waits for
 * both the server's invited flag and the row's state to change.
 */
package com.zalnovo.Kindergarten.activity;

import static com.zalnovo.Kindergarten.activity.UserRegistActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.model.ContactModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** A parent invites a family member; a teacher invites class parents who have not joined. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @Test
    public void aFamilyMemberIsInvitedWithTheRelationPicked() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        final InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        text(activity, R.id.userName, "王奶奶");
        text(activity, R.id.userPhone, "13900000011");
        // commit and relation are called directly with a null view instead of through a click.
        activity.commit(null);
        assertEquals(activity.getString(R.string.invite_relation_null), ShadowToast.getTextOfLatestToast());

        activity.relation(null);
        // peek, unlike getNext, leaves the started intent in place; pick is kept so that
        // receiveResult below answers this very request.
        Intent pick = shadowOf(activity).peekNextStartedActivity();
        CommonListActivity relations = TestSupport.next(activity);
        ListView list = (ListView) relations.findViewById(R.id.mListView);
        // The title at position 2 is read before the click, so the expected relation is whatever
        // the list holds there rather than a fixed string.
        String relation = (String) ((java.util.Map<?, ?>) list.getAdapter().getItem(2)).get("title");
        list.performItemClick(null, 2, 2);
        // Robolectric does not pass results between activities, so the picker's result intent is
        // delivered to the inviting activity by hand.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(relations).getResultIntent());
        assertEquals(relation, ((TextView) activity.findViewById(R.id.userRelation)).getText().toString());

        activity.commit(null);
        assertTrue(TestSupport.waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new user is found by the typed phone, and its member row must tie it to student 2001
        // with the picked relation.
        String userId = server.find("users", "phone", "13900000011").getString("userId");
        JSONObject member = server.find("members", "userId", userId);
        assertEquals("2001", member.getString("studentId"));
        assertEquals(relation, member.getString("relation"));
    }

    @Test
    public void aTeacherInvitesTheSelectedParents() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteParentsActivity.class).putExtra("title", "邀请家长加入");
        InviteParentsActivity activity = Robolectric.buildActivity(InviteParentsActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mListView);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() >= 2));
        activity.findViewById(R.id.select_commit).performClick();
        assertEquals(activity.getString(R.string.invite_null), ShadowToast.getTextOfLatestToast());

        int chosen = -1;
        // The loop stops at the first row whose user id is 1001; chosen stays -1 if no row
        // matches, and the click below would then have no row.
        for (int i = 0; i < list.getAdapter().getCount() && chosen < 0; i++) {
            ContactModel contact = (ContactModel) list.getAdapter().getItem(i);
            if ("1001".equals(contact.getUser_id())) {
                chosen = i;
            }
        }
        // populateItems lays out the list's child views, so getChildAt(chosen) returns a row view
        // for the click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(chosen), chosen, chosen);
        // The button label counts the selected parents, which is one after this click.
        assertEquals("邀请(1)", ((TextView) activity.findViewById(R.id.select_commit)).getText().toString());
        activity.findViewById(R.id.select_commit).performClick();
        assertTrue(TestSupport.waitFor(() -> "1".equals(server.find("members", "userId", "1001").optString("invited"))));
        // The same model object is kept and polled, because its state is expected to become 1 once
        // the invite has gone through.
        final ContactModel invited = (ContactModel) list.getAdapter().getItem(chosen);
        assertTrue(TestSupport.waitFor(() -> invited.getState() == 1));
    }
}
