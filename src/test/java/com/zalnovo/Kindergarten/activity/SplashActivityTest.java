/*
 * Checks where SplashActivity sends the user at start. On the first run it shows a guide pager
 * whose last page reveals an enter button that opens login. Later runs with a saved phone,
 * password and auto-login flag log in through the server and open the main tabs or the role
 * choice. Without a password the splash opens login. Prefs are written before the activity is
 * built, since the splash reads them when it starts. nextScreen runs the main looper three seconds
 * ahead and then polls for the started intent.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunShowsTheGuideWhoseLastPageOpensLogin() throws Exception {
        PrefsManager prefs = TestSupport.freshPrefs();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        View enter = activity.findViewById(R.id.splash_button);
        assertEquals(View.GONE, enter.getVisibility());

        // Jumps to the last guide page. The enter button is GONE until then.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertTrue(TestSupport.waitFor(() -> enter.getVisibility() == View.VISIBLE));
        enter.performClick();

        // Pressing enter sets the "first" flag. The other tests set that flag by hand to skip the
        // guide.
        assertTrue(prefs.isFlagSet("first"));
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunsLogInWithTheSavedAccount() throws Exception {
        TestSupport.server();
        PrefsManager prefs = savedAccount("13800000001");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Phone ending 01 logs in as user 1001 and stores student 2001.
        assertEquals(MainTabActivity.class.getName(), nextScreen(activity));
        assertEquals("1001", prefs.getString("userId"));
        assertEquals("2001", prefs.getString("studentId"));
    }

    @Test
    public void anAccountWithSeveralRolesGoesToRoleChoice() throws Exception {
        TestSupport.server();
        PrefsManager prefs = savedAccount("13800000002");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Phone ending 02 belongs to user 1002, who has several roles and is sent to the role
        // choice.
        assertEquals(UserRoleActivity.class.getName(), nextScreen(activity));
        assertEquals("1002", prefs.getString("userId"));
    }

    @Test
    public void withoutASavedPasswordItOpensLogin() throws Exception {
        PrefsManager prefs = TestSupport.freshPrefs();
        // With the guide flag set and a phone but no password saved, the splash cannot log in.
        prefs.putBoolean("first", true);
        prefs.setPhone("13800000001");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(UserLoginActivity.class.getName(), nextScreen(activity));
    }

    private static PrefsManager savedAccount(String phone) throws Exception {
        PrefsManager prefs = TestSupport.freshPrefs();
        prefs.putBoolean("first", true);
        prefs.setPhone(phone);
        prefs.setPassword("123456");
        prefs.setAutoLogin(true);
        return prefs;
    }

    private static String nextScreen(final SplashActivity activity) throws Exception {
        // idleFor runs main-thread tasks posted with a delay of up to three seconds. waitFor then
        // polls for the asynchronous login's start, and its result is ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent in place and get removes it. If nothing was started, next is null
        // and getComponent throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }
}
