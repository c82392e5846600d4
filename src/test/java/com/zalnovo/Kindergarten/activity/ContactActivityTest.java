/*
 * Drives the contact screens with Robolectric against the AppServer from TestSupport, logged in as
 * the seeded parent account. Each test builds an activity from an Intent, waits with
 * TestSupport.waitFor until the contact ListView holds its rows, clicks one, then builds the
 * activity that click started and checks the text it shows. The first reaches
 * ContactDetailActivity from a ContactActivity opened directly. The second reaches
 * BabyMemberActivity from the contact list that ChatHistoryActivity's top-bar button opens.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.model.ContactModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void aParentReadsATeachersProfile() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // With these extras the list is expected to settle at exactly two rows, and the click
        // below takes the second one (position 1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)
                .putExtra("title", "联系我们").putExtra("contact", 12);
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        ListView rows = contacts.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2);
        // Clicking only records the started intent; the detail activity is then built by hand from
        // that intent, since Robolectric does not launch it by itself.
        shadowOf(rows).performItemClick(1);

        Intent open = shadowOf(contacts).getNextStartedActivity();
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
        // A non-empty degree field marks the profile as loaded, so the three asserts below read
        // settled text.
        TestSupport.waitFor(() -> SchoolActivityTest.text(detail, R.id.degree).length() > 0);
        assertEquals("张敏", SchoolActivityTest.text(detail, R.id.contact_name));
        assertEquals("小一班班主任", SchoolActivityTest.text(detail, R.id.description));
        assertEquals("本科", SchoolActivityTest.text(detail, R.id.degree));
    }

    @Test
    public void aParentOpensTheCardOfAnotherChildsParentAmongTheChatContacts() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, new Intent()).setup().get();
        history.findViewById(R.id.topBar_right_layout).performClick();
        ContactActivity contacts = TestSupport.next(history);
        ListView rows = contacts.findViewById(R.id.mListView);
        assertTrue(TestSupport.waitFor(() -> rows.getAdapter().getCount() == 4));
        int row = 0;
        // The row is found by name rather than by a fixed position; if no contact had that name
        // the loop would run past the last row.
        while (!"李强".equals(((ContactModel) rows.getAdapter().getItem(row)).getUser_name())) {
            row++;
        }
        shadowOf(rows).performItemClick(row);

        BabyMemberActivity card = TestSupport.next(contacts);
        assertTrue(TestSupport.waitFor(() -> BabyInfoActivityTest.text(card, R.id.user_phone).length() > 0));
        assertEquals("李强", BabyInfoActivityTest.text(card, R.id.user_name));
        assertEquals("13800000002", BabyInfoActivityTest.text(card, R.id.user_phone));
        assertEquals("爸爸", BabyInfoActivityTest.text(card, R.id.user_duty));
    }
}
