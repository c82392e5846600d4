/*
 * Registers a new parent by phone, SMS code, name, kindergarten and password against the fake
 * server, first with a wrong code and then with the right one. It finishes by logging in with the
 * new account. The static text helper is imported by the other user-screen tests to fill any
 * EditText by id.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserRegistActivityTest {

    @Test
    public void aNewParentRegistersWithTheSmsCodeAndLogsIn() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.freshPrefs();
        final UserRegistActivity activity = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        text(activity, R.id.et_phone_number, "13900000009");
        activity.findViewById(R.id.user_getcode).performClick();
        assertTrue(TestSupport.waitFor(() -> server.find("randomCodes", "phone", "13900000009") != null));
        String code = server.find("randomCodes", "phone", "13900000009").getString("code");

        // The typed code is 000000 unless that is the real code, in which case it is 111111, so it
        // never matches.
        text(activity, R.id.editText_sms, code.equals("000000") ? "111111" : "000000");
        text(activity, R.id.et_username, "赵云");
        text(activity, R.id.kindergarten_name, "阳光幼儿园");
        text(activity, R.id.et_user_password, "abc123");
        // Any toast from the ok_user click is cleared, so the wait below can only pass on a toast
        // raised by commit.
        activity.findViewById(R.id.ok_user).performClick();
        ShadowToast.reset();
        activity.commit(null);
        assertTrue(TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());

        text(activity, R.id.editText_sms, code);
        activity.commit(null);
        assertTrue(TestSupport.waitFor(activity::isFinishing));
        // The screen hands the new phone back to its caller as an OK result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13900000009", shadowOf(activity).getResultIntent().getStringExtra("phone"));

        final UserLoginActivity login = UserLoginActivityTest.login("13900000009", "abc123");
        assertTrue(TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The code button's 60 s countdown outlives the screen: ended as its last tick ends it.
        activity.stopCountdown();
    }

    /**
     * Throws ClassCastException if the view is not an EditText, and NullPointerException if the id
     * is not in the layout.
     */
    static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
