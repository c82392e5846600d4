/*
 * Checks that FlowerHelper.showFlowerCount shows the stored total at once. Once the server
 * answers, it rewrites both views with the given formats and saves the new total.
 */
package com.zalnovo.Kindergarten.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowerHelperTest {

    @Test
    public void theBalanceComesFromTheServerAndIsKept() throws Exception {
        TestSupport.server();
        PrefsManager prefs = TestSupport.loggedIn();
        prefs.setTotalFlower(3);
        Context context = RuntimeEnvironment.getApplication();
        final TextView count = new TextView(context);
        final TextView gain = new TextView(context);

        // Each format's %s takes the number. With 3 stored, the count view shows 3 before any
        // reply arrives.
        FlowerHelper.showFlowerCount(context, count, gain, "可用%s朵", "累计%s朵");
        assertEquals("可用3朵", count.getText().toString());
        // The server's balance of 10 replaces the stored 3 in the count view and the gain view,
        // and is then kept in prefs.
        assertTrue(TestSupport.waitFor(() -> "可用10朵".equals(count.getText().toString())));
        assertEquals("累计10朵", gain.getText().toString());
        assertEquals(10, prefs.getTotalFlower());
    }
}
