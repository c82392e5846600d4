/*
 * Robolectric tests for three screens reached from the Me tab: the About screen, the feedback form
 * and the one-field text editor. Each test signs in through TestSupport and builds its activity
 * from an Intent that carries the extras the screen reads. The test methods are then called
 * directly with a null view. Feedback goes to the local AppServer, whose "advices" table is read
 * back afterwards. Screens that finish with a result are checked through their shadow's result
 * code and result intent.
 */
package com.zalnovo.Kindergarten.activity;

import static com.zalnovo.Kindergarten.activity.UserRegistActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** About (hotline, support QQ, feedback), the feedback screen and the one-field editor. */
@RunWith(RobolectricTestRunner.class)
public class UserAboutActivityTest {

    @Test
    public void aboutDialsTheHotlineCopiesTheQqAndOpensFeedback() throws Exception {
        // The About screen is built only after the session is stored, because it may read the
        // signed-in user when it is created.
        TestSupport.loggedIn();
        Intent intent = new Intent().putExtra("title", "关于我们");
        UserAboutActivity about = Robolectric.buildActivity(UserAboutActivity.class,
                intent.setClassName("com.example.nursery", UserAboutActivity.class.getName())).setup().get();
        // Dialling asks first, so the call intent exists only after the confirm button of the
        // latest dialog is clicked.
        about.tel(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // The support number is copied to the clipboard rather than opened, so the test reads the
        // clipboard's first item.
        about.qq(null);
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Feedback opened from About passes type 1 to the feedback screen.
        about.feedback(null);
        Intent feedback = shadowOf(about).getNextStartedActivity();
        assertEquals(UserFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(1, feedback.getIntExtra("type", 0));
    }

    @Test
    public void feedbackIsSentAndEmptyTextIsRefused() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        Intent intent = new Intent().putExtra("title", "意见反馈").putExtra("type", 1)
                .setClassName("com.example.nursery", UserFeedbackActivity.class.getName());
        final UserFeedbackActivity activity = Robolectric.buildActivity(UserFeedbackActivity.class, intent).setup().get();
        // Three spaces count as empty, so blank input is trimmed before the check and no request
        // is sent.
        text(activity, R.id.mEditText, "   ");
        activity.commit(null);
        assertEquals(activity.getString(R.string.user_feedabck_null), ShadowToast.getTextOfLatestToast());
        // A refused submission leaves the form open.
        assertFalse(activity.isFinishing());

        text(activity, R.id.mEditText, "希望增加请假功能");
        activity.commit(null);
        // Sending is asynchronous, so the test polls until the screen finishes before it reads the
        // toast and the table.
        assertTrue(TestSupport.waitFor(activity::isFinishing));
        assertEquals(activity.getString(R.string.user_feedabck_success), ShadowToast.getTextOfLatestToast());
        JSONArray advices = server.table("advices");
        // New advice rows are appended, so the last row is the one just sent, addressed to
        // "admin".
        assertEquals("希望增加请假功能", advices.getJSONObject(advices.length() - 1).getString("brief"));
        assertEquals("admin", advices.getJSONObject(advices.length() - 1).getString("to"));
    }

    @Test
    public void theEditorReturnsTheChangedText() throws Exception {
        TestSupport.loggedIn();
        Intent intent = new Intent().putExtra("title", "修改姓名").putExtra("content", "王小明")
                .putExtra("hint", "请输入宝宝姓名").putExtra("max_length", "10")
                .setClassName("com.example.nursery", UserInfoEditActivity.class.getName());
        UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class, intent).setup().get();
        // With the content still as passed in, the save button in the top bar cannot be clicked.
        assertFalse(activity.topBar_right_layout.isClickable());
        // Twelve characters are typed into a field whose max_length extra is "10".
        text(activity, R.id.mEditText, "王小明明明明明明明明明明");
        assertTrue(activity.topBar_right_layout.isClickable());
        activity.topBar_right_layout.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Only ten characters come back, for example 王小 followed by eight 明, matching the
        // max_length limit.
        assertEquals("王小明明明明明明明明", shadowOf(activity).getResultIntent().getStringExtra("content"));
    }
}
