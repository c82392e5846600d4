package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserRoleActivityTest {

    @Test
    public void choosingARoleLogsInAsThatChild() throws Exception {
        TestSupport.server();
        PrefsManager prefs = TestSupport.freshPrefs();
        prefs.setPhone("13800000002");
        prefs.setPassword("123456");
        prefs.putString("userId", "1002");
        final UserRoleActivity activity = Robolectric.buildActivity(UserRoleActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.mGridView);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);

        shadowOf(grid).populateItems();
        int second = 1;
        grid.performItemClick(grid.getChildAt(second), second, second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2003", prefs.getString("studentId"));
        assertEquals("vp-1002-2003", prefs.getValidateParam());
    }
}
