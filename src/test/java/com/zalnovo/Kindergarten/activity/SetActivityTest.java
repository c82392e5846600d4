/*
 * Robolectric tests cover the settings screen and the sound-toggle screen. The first writes a 3 MB
 * file into the app cache and checks the size shown. It then clears the cache through the
 * confirmation dialog and checks that two settings entries open their screens. The second turns
 * two toggles off and checks that a fresh screen reads them back from preferences. Both tests
 * start from freshPrefs, so each begins with default settings.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.util.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void theCacheIsMeasuredAndCleared() throws Exception {
        TestSupport.freshPrefs();
        // The file goes in the cache path given by StorageHelper for this app, the folder the
        // settings screen measures.
        File photo = new File(new StorageHelper(RuntimeEnvironment.getApplication(), 1).getCachePath(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // 3 * 1024 * 1024 bytes of zeros make a 3 MB file.
        out.write(new byte[3 * 1024 * 1024]);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetActivity.class).putExtra("title", "设置");
        SetActivity activity = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        // Other screens may have cached files too: at least the 3 MB written here count.
        String size = ((TextView) activity.findViewById(R.id.cache_zize)).getText().toString();
        // The label reads like "3.00M". Dropping the "M" gives the number, and the label is the
        // failure message.
        assertTrue(size, Float.parseFloat(size.replace("M", "")) >= 3f);

        // clear_cache is called with a null view; it only opens the confirmation, and clearing
        // happens on confirm.
        activity.clear_cache(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        assertEquals(activity.getString(R.string.set_clear_success), ShadowToast.getTextOfLatestToast());
        assertFalse(photo.exists());
        // After clearing, the size is measured again and shown with two decimals.
        assertEquals("0.00M", ((TextView) activity.findViewById(R.id.cache_zize)).getText().toString());

        activity.set_voice(null);
        // Each call starts one screen, and getNextStartedActivity consumes it, so the second check
        // sees only the password screen.
        assertEquals(SetVoiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.update_password(null);
        assertEquals(UserUpdatePasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aToggleTurnedOffStaysOff() throws Exception {
        TestSupport.freshPrefs();
        SetVoiceActivity activity = Robolectric.buildActivity(SetVoiceActivity.class).setup().get();
        // With fresh preferences the message toggle starts selected, since it is read with a
        // default of true.
        assertTrue(activity.findViewById(R.id.set_message).isSelected());
        activity.findViewById(R.id.set_message).performClick();
        activity.findViewById(R.id.set_expert).performClick();
        assertFalse(activity.preferences.getBooleanDefaultTrue("message"));

        // A newly built screen reads the saved choices. The untouched baby toggle stays on while
        // the two clicked toggles stay off.
        SetVoiceActivity again = Robolectric.buildActivity(SetVoiceActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.set_message).isSelected());
        assertFalse(again.findViewById(R.id.set_expert).isSelected());
        assertTrue(again.findViewById(R.id.set_baby).isSelected());
    }
}
