/*
 * Checks the recorder's minimum length: a clip stopped too soon is discarded, and a longer one is
 * returned to the caller. The returned intent carries the file path (an .amr file) and the length
 * under "time". `tap` spaces clicks so the screen's half-second tap filter does not swallow them.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {

    @Test
    public void aClipTooShortStartsOverAndALongerOneIsReturned() throws Exception {
        RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class).setup().get();
        View mic = activity.findViewById(R.id.recorder_image);
        tap(mic);
        assertEquals("点击话筒图标结束录音", text(activity, R.id.recorder_desc));
        // About 600 ms after starting, the clip is too short and recording starts over.
        tap(mic);
        assertEquals("录制时间太短，请重新录制", text(activity, R.id.recorder_desc));

        // 1100 ms here plus 600 ms in tap give a clip of about 1.7 s, which is kept.
        Thread.sleep(1100);
        tap(mic);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recorder_btn_view).getVisibility());
        tap(activity.findViewById(R.id.recorder_use));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("path").endsWith(".amr"));
        // The length is given in whole seconds, so about 1.7 s reads "1".
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("time"));
    }

    /** A tap as a user makes it: taps closer than half a second apart count once. */
    private static void tap(View view) throws InterruptedException {
        // Waiting 600 ms first keeps every tap past the half-second filter.
        Thread.sleep(600);
        view.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
