/*
 * Checks the role picker: choosing a child's role logs in as that child, and on a 360dp-wide
 * screen both roles sit in one row with one-line names. The first test sets phone, password and
 * userId directly in fresh prefs instead of logging in, so the session values it checks must come
 * from the screen's own role choice.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        // Waits for the user's two roles.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);

        shadowOf(grid).populateItems();
        int second = 1;
        // Clicks the second role, position 1, passing its laid-out view.
        grid.performItemClick(grid.getChildAt(second), second, second);
        // Advances the main looper clock by 100 ms so that tasks posted with a delay of up to 100
        // ms run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The second role stores student 2003 and a validate param of the form
        // vp-userId-studentId, here vp-1002-2003.
        assertEquals("2003", prefs.getString("studentId"));
        assertEquals("vp-1002-2003", prefs.getValidateParam());
    }

    /**
     * The qualifiers fix the screen at 360 by 640 dp, xhdpi, so the layout checks run at a known
     * width.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void bothRolesShowSideBySideWithTheirNamesOnOneLine() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1002-2002");
        UserRoleActivity activity = Robolectric.buildActivity(UserRoleActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.mGridView);
        assertTrue(TestSupport.waitFor(() -> grid.getChildCount() == 2));

        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // The same top, with the second starting at or past the first's right edge, means the
        // roles sit side by side and are not stacked.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= first.getRight());
        for (View role : new View[]{first, second}) {
            TextView name = (TextView) role.findViewById(R.id.role_item_name);
            assertEquals(1, name.getLineCount());
            // One line, with the view at least as wide as the painted text, means the name is not
            // cut.
            assertTrue(name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
        }
    }
}
