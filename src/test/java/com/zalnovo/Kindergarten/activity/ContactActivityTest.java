package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)
                .putExtra("title", "联系我们").putExtra("contact", 12);
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        ListView rows = contacts.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2);
        shadowOf(rows).performItemClick(1);

        Intent open = shadowOf(contacts).getNextStartedActivity();
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
        TestSupport.waitFor(() -> SchoolActivityTest.text(detail, R.id.degree).length() > 0);
        assertEquals("张敏", SchoolActivityTest.text(detail, R.id.contact_name));
        assertEquals("小一班班主任", SchoolActivityTest.text(detail, R.id.description));
        assertEquals("本科", SchoolActivityTest.text(detail, R.id.degree));
    }
}
