/*
 * Checks both password screens against the fake server: reset with an SMS code, change with the
 * old password, and the length and match rules that refuse input on the screen with a toast. Codes
 * are never guessed: after the get-code click the test waits for the server's randomCodes row and
 * types back the code it holds. Logins go through UserLoginActivityTest.login, and their outcome
 * is read from the toast or from the next started activity.
 */
package com.zalnovo.Kindergarten.activity;

import static com.zalnovo.Kindergarten.activity.UserRegistActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** Forgot password and change password, and the password rules both screens apply. */
@RunWith(RobolectricTestRunner.class)
public class UserPasswordTest {

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.freshPrefs();
        final UserForgetPasswordActivity activity =
                Robolectric.buildActivity(UserForgetPasswordActivity.class).setup().get();
        text(activity, R.id.reset_password_name, "13800000001");
        activity.findViewById(R.id.register_getCode).performClick();
        assertTrue(TestSupport.waitFor(() -> server.find("randomCodes", "phone", "13800000001") != null));
        text(activity, R.id.reset_password_yanzhengma,
                server.find("randomCodes", "phone", "13800000001").getString("code"));
        text(activity, R.id.reset_password_password, "newpass1");
        text(activity, R.id.reset_password_confirm, "newpass1");
        // commit is called directly with a null View, so it must not depend on the clicked view.
        activity.commit(null);
        assertTrue(TestSupport.waitFor(activity::isFinishing));

        // The old password now gets the wrong-password toast and the new one reaches
        // MainTabActivity, which shows the server row changed.
        UserLoginActivityTest.login("13800000001", "123456");
        assertTrue(TestSupport.waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
        final UserLoginActivity login = UserLoginActivityTest.login("13800000001", "newpass1");
        assertTrue(TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        activity.setButtonable();
    }

    @Test
    public void theOldPasswordMustBeRightToChangeIt() throws Exception {
        AppServer server = TestSupport.server();
        // loggedIn returns the prefs, so the phone can be set on them; the server check below
        // shows user 1001 ends with the new password.
        TestSupport.loggedIn().setPhone("13800000001");
        final UserUpdatePasswordActivity activity =
                Robolectric.buildActivity(UserUpdatePasswordActivity.class).setup().get();
        // A wrong old password gives the old-password toast and leaves the screen open; the same
        // form with the right old password then finishes the screen and stores abcdef.
        text(activity, R.id.login_password, "654321");
        text(activity, R.id.login_new_psd, "abcdef");
        text(activity, R.id.login_new_psd2, "abcdef");
        activity.findViewById(R.id.user_update_password).performClick();
        assertTrue(TestSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());

        text(activity, R.id.login_password, "123456");
        activity.findViewById(R.id.user_update_password).performClick();
        assertTrue(TestSupport.waitFor(activity::isFinishing));
        assertEquals("abcdef", server.find("users", "userId", "1001").getString("password"));
    }

    @Test
    public void aShortOrUnconfirmedPasswordIsRefusedOnTheScreen() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        UserUpdatePasswordActivity update = Robolectric.buildActivity(UserUpdatePasswordActivity.class).setup().get();
        text(update, R.id.login_password, "123456");
        // These toasts are asserted right after commit, with no wait. Three characters in both
        // fields give the length error; then abcdef against abc gives the mismatch error.
        text(update, R.id.login_new_psd, "abc");
        text(update, R.id.login_new_psd2, "abc");
        update.commit(null);
        assertEquals(update.getString(R.string.login_pwd_length_error), ShadowToast.getTextOfLatestToast());
        text(update, R.id.login_new_psd, "abcdef");
        update.commit(null);
        assertEquals(update.getString(R.string.login_pwd_equail), ShadowToast.getTextOfLatestToast());

        UserForgetPasswordActivity forget = Robolectric.buildActivity(UserForgetPasswordActivity.class).setup().get();
        text(forget, R.id.reset_password_name, "13800000001");
        text(forget, R.id.reset_password_yanzhengma, "123456");
        text(forget, R.id.reset_password_password, "abcdef");
        // On the forget screen, abcdef against abcdeg gives the mismatch error; then abc against
        // abcdeg breaks both rules and the length error is shown, so length is checked first here
        // as well.
        text(forget, R.id.reset_password_confirm, "abcdeg");
        forget.commit(null);
        assertEquals(forget.getString(R.string.login_pwd_equail), ShadowToast.getTextOfLatestToast());
        text(forget, R.id.reset_password_password, "abc");
        forget.commit(null);
        assertEquals(forget.getString(R.string.login_pwd_length_error), ShadowToast.getTextOfLatestToast());
        // After all four refused commits the stored password is still 123456.
        assertEquals("123456", server.find("users", "userId", "1001").getString("password"));
    }
}
