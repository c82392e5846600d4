/*
 * Walks the app update flow end to end. On a plain activity, VersionUtils.checkVersionMode(false)
 * is expected to show a dialog with the fake server's release notes. Confirming it records a
 * DownloadService start carrying URL and file name extras, and the test then runs that service
 * itself. In the first test the service starts an installer for the saved bytes. In the second the
 * server file is removed, so the service shows "下载失败" and leaves no notification.
 */
package com.zalnovo.Kindergarten.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilsTest {

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new VersionUtils(activity).checkVersionMode(false);
        // The dialog is polled for, as it is not expected to exist as soon as checkVersionMode
        // returns.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.优化登录\n2.修复已知问题",
                ((TextView) dialog.findViewById(R.id.version_content)).getText().toString());

        dialog.findViewById(R.id.confirm_ok).performClick();
        // Robolectric only records the service start without running it, so the test builds and
        // runs the service itself below.
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals("http://app.example/files/kindergarten30.apk", download.getStringExtra("downloadUrl"));
        // The local file name differs from the name on the server; both are checked.
        assertEquals("kindergarten2024030130.apk", download.getStringExtra("fileName"));

        final IntentServiceController<DownloadService> controller =
                Robolectric.buildIntentService(DownloadService.class, download).create();
        // Calls onHandleIntent with the captured intent on the test thread.
        controller.handleIntent();
        assertTrue(TestSupport.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null));
        Intent install = shadowOf(controller.get()).getNextStartedActivity();
        // The install intent must carry the APK MIME type and a data URI whose path is the saved
        // file, which is then read to compare bytes.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("kindergarten2024030130.apk", apk.getName());
        // server.files maps file names to their contents; the saved APK must match byte for byte.
        assertArrayEquals(server.files.get("kindergarten30.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aFailedDownloadSaysSoAndTakesDownItsProgress() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        // With the file gone from the fake server, the download request cannot succeed.
        server.files.remove("kindergarten30.apk");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new VersionUtils(activity).checkVersionMode(false);
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();

        IntentServiceController<DownloadService> controller = Robolectric.buildIntentService(
                DownloadService.class, shadowOf(activity).getNextStartedService()).create();
        controller.handleIntent();
        assertTrue(TestSupport.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // A count of zero means no notification remains after the failure, including any download
        // progress notice.
        assertEquals(0, shadowOf(notifications).size());
    }
}
