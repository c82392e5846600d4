/*
 * Drives MultiCameraActivity through one camera capture under Robolectric. A camera app is
 * registered for the capture intent and the first grid cell is clicked. The capture is then
 * answered with a file written at the path the picker saved in its state. The activity is expected
 * to finish with that file's path as its first selection.
 */
package com.zalnovo.Kindergarten.multi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.BabyWonderfulPublishActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MultiCameraActivityTest {

    @Test
    public void aPhotoTakenIsReturnedAsTheSelection() throws Exception {
        // Registering this ResolveInfo for ACTION_IMAGE_CAPTURE makes the package manager report
        // that a camera app exists; the package and class names are arbitrary.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Android hands a camera a file: URI through its media store, which scans the file first.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        MultiCameraActivity activity = Robolectric.buildActivity(MultiCameraActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Runs the work posted to the main looper during setup, so it has finished before the grid
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.grid);
        // Position 0 is clicked with a null view; the next assertion shows that this click starts
        // the capture intent.
        grid.performItemClick(null, 0, 0);

        Intent taken = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, taken.getAction());
        // The camera saves its picture where the picker asked (the path the picker keeps across a restart).
        Bundle state = new Bundle();
        // The photo path is not otherwise exposed, so the first fragment's saved state is read for
        // its "photo_path" entry.
        activity.getSupportFragmentManager().getFragments().get(0).onSaveInstanceState(state);
        File photo = new File(state.getString("photo_path"));
        // Writes an empty file at that path, as the camera would, so a file exists there when the
        // result arrives.
        new FileOutputStream(photo).close();
        // The result data is null, so the picker must rely on the path it kept rather than on
        // anything in the intent.
        shadowOf(activity).receiveResult(taken, Activity.RESULT_OK, null);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // "select_result" is expected to be a string list whose first entry is the photo's
        // absolute path.
        assertEquals(photo.getAbsolutePath(),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("select_result").get(0));
    }

    /** The phone's media store, which also scans a file handed to another app. */
    public static class MediaScanner extends BabyWonderfulPublishActivityTest.Gallery {
        /**
         * Every method gets the same Bundle holding one fixed content URI under EXTRA_STREAM;
         * method, arg and extras are ignored.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
    }
}
