/*
 * Robolectric tests for the Me tab's menu list. Each test clicks rows by position, then reads the
 * started intent or the latest dialog. Which entry sits at which position depends on the signed-in
 * user and on the "ifRoleList" preference. Server replies arrive asynchronously, so dialogs opened
 * from a reply are awaited with TestSupport.waitFor. Logging out is checked through the
 * preferences it clears and the ones it keeps.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab: its menu, the update check and logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        TestSupport.server();
        // With this user and ifRoleList set to "1", the menu holds 11 entries, including a role
        // entry.
        TestSupport.loggedInAs("vp-1003").putString("ifRoleList", "1");
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        assertEquals(11, list.getAdapter().getCount());

        // Indexed by menu position, where null marks a row that starts no activity.
        Class<?>[] screens = {UserFlowerActivity.class, InviteParentsActivity.class, UserNoticeActivity.class,
                UserCollectActivity.class, UserLeaderMailboxActivity.class, WebViewActivity.class, SetActivity.class,
                UserAboutActivity.class, null, UserRoleActivity.class, null};
        for (int i = 0; i < screens.length; i++) {
            // The view is null and the id equals the position, which is all the menu's item
            // listener is given here.
            list.performItemClick(null, i, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (screens[i] == null) {
                assertEquals(null, started);
            } else {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            }
        }
        // One of the clicks that start nothing asks the server for a newer version, and the
        // version dialog shows up only once that reply is handled.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.version_content) != null));
    }

    @Test
    public void helpOpensTheHelpPageOfThisUser() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn().putString("token", "t1");
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        // For the default signed-in user, position 3 is the help entry.
        list.performItemClick(null, 3, 3);

        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals("使用帮助", help.getStringExtra("title"));
        // The help URL is built from the signed-in user's validateParam, vp-1001-2001, and the
        // stored token t1.
        assertEquals("http://app.example/app/Weburl/usehelp?validateParam=vp-1001-2001&token=t1",
                help.getStringExtra("url"));

        // The help page is built directly, to check that it takes its top-bar title from the
        // "title" extra.
        Intent page = new Intent(activity, UserHelpActivity.class).putExtra("title", "使用帮助");
        UserHelpActivity helpPage = Robolectric.buildActivity(UserHelpActivity.class, page).setup().get();
        assertEquals("使用帮助", helpPage.topBar_title.getText().toString());
    }

    @Test
    public void theUpdateCheckOffersTheNewerVersion() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn();
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.mListView)).performItemClick(null, 6, 6);

        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        // The dialog shows the release notes from the server, one line per change.
        assertEquals("1.优化登录\n2.修复已知问题", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.version_content)).getText().toString());
    }

    @Test
    public void loggingOutEndsTheSessionClearsTheUsersKeysAndOpensLogin() throws Exception {
        TestSupport.server();
        PrefsManager prefs = TestSupport.loggedInAs("vp-1001-2001");
        prefs.setPhone("13800000001");
        prefs.setPassword("123456");
        final UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        // The last row is logout, whatever the menu's length for this user.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();

        assertTrue(TestSupport.waitFor(activity::isFinishing));
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logout empties the user id, the session key and the password, but the phone number stays
        // stored.
        assertEquals("", prefs.getString("userId"));
        assertEquals("", prefs.getValidateParam());
        assertEquals("", prefs.getPassword());
        assertEquals("13800000001", prefs.getPhone());
    }
}
