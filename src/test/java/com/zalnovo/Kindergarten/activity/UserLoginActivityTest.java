/*
 * Robolectric tests for the phone-and-password login against the local server. login() builds a
 * fresh login screen, fills both fields and taps the button without waiting. Each test then checks
 * the toast, the started activity or the stored preferences. Input checks run on the screen before
 * any request, so that test needs no server, and the QQ button ends at the sign-in service's
 * refusal.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    @Test
    public void aParentLogsInAndTheMainScreenOpens() throws Exception {
        TestSupport.server();
        // Preferences start empty, so the values checked afterwards can only come from this login.
        PrefsManager prefs = TestSupport.freshPrefs();
        final UserLoginActivity activity = login("13800000001", "123456");

        // The wait's result is not asserted; if no screen starts, the next line fails on a null
        // intent.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful login stores the user id, the session key and the phone.
        assertEquals("1001", prefs.getString("userId"));
        assertEquals("vp-1001-2001", prefs.getValidateParam());
        assertEquals("13800000001", prefs.getPhone());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        TestSupport.server();
        TestSupport.freshPrefs();
        final UserLoginActivity activity = login("13800000001", "654321");

        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The refusal text is the server's own message, shown as a toast.
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void incompleteInputIsRefusedOnTheScreen() throws Exception {
        // No server is started, since both refusals happen before any request.
        TestSupport.freshPrefs();
        UserLoginActivity activity = login("", "123456");
        assertEquals(activity.getString(R.string.register_phone), ShadowToast.getTextOfLatestToast());

        // A three-character password fails the length check; this runs on a new screen, and the
        // latest toast holds its message.
        login("13800000001", "123");
        assertEquals(activity.getString(R.string.login_pwd_length_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void qqLoginEndsAtTheSignInServicesAnswer() throws Exception {
        TestSupport.freshPrefs();
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        activity.findViewById(R.id.qq_login).performClick();

        // The QQ sign-in answers with a failure, so no screen starts.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Returns just after the click, so any server reply is handled later and callers wait for it.
     */
    static UserLoginActivity login(String phone, String password) {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.userName)).setText(phone);
        ((EditText) activity.findViewById(R.id.pwd)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }
}
