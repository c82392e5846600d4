/*
 * Checks that the app's device id is 24 lower-case hex characters, that the shared request
 * parameters send it as the token, and that the same id comes back after a restart. restart() sets
 * the static DeviceIdStore and DeviceInfoCache fields to null by reflection, so the next
 * getDeviceId cannot return an object it already holds in memory.
 */
package com.velraria.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.http.RequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {

    @Test
    public void theRequestTokenIsThisDevicesIdAndSurvivesARestart() throws Exception {
        // Prefs are reset before the first read, so this test builds its own id and does not reuse
        // prefs from an earlier test in the run.
        TestSupport.freshPrefs();
        restart();
        String id = DeviceIdHelper.getDeviceId(RuntimeEnvironment.getApplication());
        assertTrue(id, id.matches("[0-9a-f]{24}"));

        RequestParams params = new RequestParams();
        RequestHelper.addCommonParams(RuntimeEnvironment.getApplication(), params);
        assertTrue(params.toString().contains("token=" + id));

        restart();
        assertEquals(id, DeviceIdHelper.getDeviceId(RuntimeEnvironment.getApplication()));
    }

    /** A new process: the kept id is read back from its file. */
    private static void restart() throws Exception {
        // Each pair is a class and the name of one of its static fields; f.set(null, null) accepts
        // a null target only because those fields are static.
        for (Object[] field : new Object[][]{{DeviceIdStore.class, "instance"}, {DeviceInfoCache.class, "cachedInfo"}}) {
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
