/*
 * Checks that MyReceiver, given a JPush notification-opened broadcast, starts the activity chosen
 * by the "myKey" field of the JSON extra. open() sends one broadcast straight to a new receiver
 * and returns the class name of the activity it started.
 */
package com.zalnovo.Kindergarten.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalnovo.Kindergarten.activity.MainTabActivity;
import com.zalnovo.Kindergarten.activity.NoticeTabActivity;
import com.zalnovo.Kindergarten.activity.PracticalExpertListActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void aTappedNotificationOpensTheScreenItNames() {
        assertEquals(NoticeTabActivity.class.getName(), open("{\"myKey\":0}"));
        assertEquals(PracticalExpertListActivity.class.getName(), open("{\"myKey\":1}"));
        assertEquals(MainTabActivity.class.getName(), open("{\"myKey\":2}"));
        // Text that is not JSON is expected to fall back to MainTabActivity, the same screen as
        // key 2.
        assertEquals(MainTabActivity.class.getName(), open("not json"));
    }

    private static String open(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        Intent tap = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        tap.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        new MyReceiver().onReceive(app, tap);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returning null when nothing was started makes assertEquals fail with a clear message
        // instead of a NullPointerException.
        return next == null ? null : next.getComponent().getClassName();
    }
}
