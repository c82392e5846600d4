/*
 * Builds MainTabActivity for a parent and for the head account, and reads the TabWidget titles
 * through titles(). The parent test also checks that the LocalActivityManager shows MainActivity,
 * and waits for ContactUtils to hold four class contacts, which names() compares as a sorted list.
 * The head test clicks tabs and the main_icon_dynamic view. Through current(), it checks which
 * child activity is shown and whether the icon is selected.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Looper;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.model.ContactUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void aParentGetsFiveTabsWithHomeShownAndTheClassContactsLoaded() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        TabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        assertEquals(Arrays.asList("首页", "成长档案", "精彩瞬间", "商城", "我的"), titles(main));
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MainActivity);
        // Im/getImContacts: the other relatives and teachers of class 11 and the head, kept for the chat screens
        final ContactUtils contacts = new ContactUtils(main);
        // ContactUtils is built over the tab activity and polled until four contacts are stored;
        // names() sorts them, so the expected list below is in sorted order.
        assertTrue(TestSupport.waitFor(() -> names(contacts).size() == 4));
        assertEquals(Arrays.asList("张敏", "李强", "王刚", "陈静"), names(contacts));
    }

    @Test
    public void theHeadGetsArticlesAndTheClassListAndSwitchesTabs() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        TabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // For the head account, the second tab's title comes from teacher_info_title.
        assertEquals(Arrays.asList("首页", main.getString(R.string.teacher_info_title), "精彩瞬间", "商城", "我的"),
                titles(main));

        TabWidget tabs = main.getTabHost().getTabWidget();
        tabs.getChildTabViewAt(1).performClick();
        assertTrue(current(main) instanceof TeacherInfoActivity);
        // main_icon_dynamic switches to ClassListActivity and stays selected until a tab is
        // clicked again.
        main.findViewById(R.id.main_icon_dynamic).performClick();
        assertTrue(current(main) instanceof ClassListActivity);
        assertTrue(main.findViewById(R.id.main_icon_dynamic).isSelected());
        tabs.getChildTabViewAt(0).performClick();
        assertTrue(TestSupport.waitFor(() -> current(main) instanceof MainActivity));
        assertFalse(main.findViewById(R.id.main_icon_dynamic).isSelected());
    }

    private static Activity current(TabActivity main) {
        // Idling the main looper first lets queued tab switches finish before the current child
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    private static List<String> titles(TabActivity main) {
        List<String> titles = new ArrayList<String>();
        TabWidget tabs = main.getTabHost().getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.main_item_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> names(ContactUtils contacts) {
        List<String> names = new ArrayList<String>();
        List<ContactModel> all = contacts.getAllContact();
        // A null contact list yields an empty result instead of throwing.
        for (int i = 0; all != null && i < all.size(); i++) {
            names.add(all.get(i).getUser_name());
        }
        // Sorting makes the comparison independent of the order in which contacts were stored.
        Collections.sort(names);
        return names;
    }
}
