/*
 * Creates TimeService for a logged-in user whose "zxsc" preference is "2". The test expects the
 * service to start UserOnlineDialogActivity and the server's surplusNum for user 1001 to become
 * 12. It then expects that dialog, built from the started intent, to show its reward message and
 * close by itself.
 */
package com.zalnovo.Kindergarten.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.activity.UserOnlineDialogActivity;
import com.zalnovo.Kindergarten.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class TimeServiceTest {

    @Test
    public void stayingOnlineEarnsTheRewardOnce() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn().putString("zxsc", "2");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.markLoggingOut();
        final TimeService service = Robolectric.buildService(TimeService.class).create().get();

        // The activity start is polled for with waitFor rather than checked once, since it is not
        // expected to have happened by the time create() returns.
        assertTrue(TestSupport.waitFor(() -> shadowOf(service).peekNextStartedActivity() != null));
        Intent dialog = shadowOf(service).getNextStartedActivity();
        assertEquals(UserOnlineDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(12, server.find("users", "userId", "1001").getInt("surplusNum"));
        // The dialog is built from the exact intent the service started, so any extras the service
        // put on it reach the screen.
        UserOnlineDialogActivity shown = Robolectric.buildActivity(UserOnlineDialogActivity.class, dialog).setup().get();
        assertEquals("恭喜您在线0分钟获得在线奖励",
                ((TextView) shown.findViewById(R.id.dialog_tv)).getText().toString());
        // No button is clicked, so the dialog must finish on its own for this wait to succeed.
        assertTrue(TestSupport.waitFor(shown::isFinishing));
        app.clearLoggingOut();
    }
}
