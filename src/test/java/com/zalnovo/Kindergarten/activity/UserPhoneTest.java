/*
 * Runs three SMS-code flows against the fake server: registering a new phone through a code screen
 * and then a password screen, binding a third-party account to a phone, and changing the logged-in
 * user's phone. Each flow reads the real code from the server's randomCodes rows after the
 * get-code step instead of guessing it. It then checks that the screen finishes and that the
 * server rows and stored prefs changed. The first flow passes the intent started by the code
 * screen straight to the password screen, so that screen gets exactly the extras the code screen
 * sent.
 */
package com.zalnovo.Kindergarten.activity;

import static com.zalnovo.Kindergarten.activity.UserRegistActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.model.OAuthModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** The SMS-code screens of CircleApi: code then password, bind a phone, change the phone. */
@RunWith(RobolectricTestRunner.class)
public class UserPhoneTest {

    @Test
    public void aPhoneGetsACodeThenRegistersWithAPassword() throws Exception {
        final AppServer server = TestSupport.server();
        PrefsManager prefs = TestSupport.freshPrefs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCodeActivity.class).putExtra("codeType", 3);
        final UserCodeActivity code = Robolectric.buildActivity(UserCodeActivity.class, intent).setup().get();
        text(code, R.id.phone_number, "13800000001");
        // A number the server already has draws the confirm dialog that offers to log in.
        code.findViewById(R.id.regist_phone).performClick();
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals("此号码已经注册，可以直接登录，是否立即登录？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content)).getText().toString());

        text(code, R.id.phone_number, "13900000005");
        // A new number moves on: the started intent carries it under the phone_mumber key, and the
        // server already holds its code when the password screen reads it below.
        code.findViewById(R.id.regist_phone).performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(code).peekNextStartedActivity() != null));
        Intent next = shadowOf(code).getNextStartedActivity();
        assertEquals("13900000005", next.getStringExtra("phone_mumber"));

        // The password screen shows the phone it was handed.
        final UserPassWordActivity password = Robolectric.buildActivity(UserPassWordActivity.class, next).setup().get();
        assertEquals("13900000005", ((TextView) password.findViewById(R.id.phone_number)).getText().toString());
        text(password, R.id.editText_sms, server.find("randomCodes", "phone", "13900000005").getString("code"));
        text(password, R.id.et_user_password, "pass123");
        text(password, R.id.et_user_password_repeat, "pass123");
        // On success the screen finishes and starts the login screen, saves the phone in prefs and
        // creates the user row with the chosen password.
        password.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestSupport.waitFor(password::isFinishing));
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(password).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000005", prefs.getPhone());
        assertEquals("pass123", server.find("users", "phone", "13900000005").getString("password"));
        password.setButtonable();
    }

    @Test
    public void aThirdPartyAccountIsBoundToAPhone() throws Exception {
        final AppServer server = TestSupport.server();
        TestSupport.freshPrefs();
        // The model's first two values, the id and the name, end up on the bound user row as
        // oauth_qq and userName.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBindPhoneActivity.class)
                .putExtra("other", new OAuthModel("qq-77", "小鱼", "qq", "t", "http://app.example/files/portrait.png"));
        final UserBindPhoneActivity activity = Robolectric.buildActivity(UserBindPhoneActivity.class, intent).setup().get();
        text(activity, R.id.tel_number, "13900000006");
        activity.findViewById(R.id.user_getcode).performClick();
        assertTrue(TestSupport.waitFor(() -> server.find("randomCodes", "phone", "13900000006") != null));
        text(activity, R.id.tv_code, server.find("randomCodes", "phone", "13900000006").getString("code"));
        // The bind button is enabled at this point, with both phone and code entered.
        assertTrue(activity.findViewById(R.id.bind_phone).isEnabled());
        activity.findViewById(R.id.bind_phone).performClick();

        assertTrue(TestSupport.waitFor(activity::isFinishing));
        JSONObject user = server.find("users", "phone", "13900000006");
        assertEquals("qq-77", user.getString("oauth_qq"));
        assertEquals("小鱼", user.getString("userName"));
        activity.setButtonable();
    }

    @Test
    public void thePhoneChangesOnlyWithTheNewPhonesCode() throws Exception {
        final AppServer server = TestSupport.server();
        PrefsManager prefs = TestSupport.loggedIn();
        // The current phone is set so the change has an old number to replace.
        prefs.setPhone("13800000001");
        final UserChangePhoneActivity activity = Robolectric.buildActivity(UserChangePhoneActivity.class).setup().get();
        text(activity, R.id.et_user_phone, "13900000007");
        activity.findViewById(R.id.user_getcode).performClick();
        assertTrue(TestSupport.waitFor(() -> server.find("randomCodes", "phone", "13900000007") != null));
        String code = server.find("randomCodes", "phone", "13900000007").getString("code");

        // Picks a code that cannot match: 111111 if the real one is 000000, otherwise 000000. The
        // wrong code gives the code-error toast and keeps the screen open.
        text(activity, R.id.editText_sms, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.ok_button).performClick();
        assertTrue(TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());

        // With the real code the screen finishes, prefs hold the new phone and the server has a
        // user row with it.
        text(activity, R.id.editText_sms, code);
        activity.findViewById(R.id.ok_button).performClick();
        assertTrue(TestSupport.waitFor(activity::isFinishing));
        assertEquals("13900000007", prefs.getPhone());
        assertNotNull(server.find("users", "phone", "13900000007"));
        activity.setButtonable();
    }
}
