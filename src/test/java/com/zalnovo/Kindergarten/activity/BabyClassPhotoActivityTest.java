/*
 * Tests the class album as a teacher (vp-1003): opening it from the feed's top-bar menu, deleting
 * a photo, adding a picture that is picked and cropped, and the empty state. Robolectric neither
 * starts activities nor returns their results. So each screen is built from the intent the
 * previous one recorded, and results are handed back with receiveResult. pickItem clicks an entry
 * of the popup menu shown last. picture writes a small PNG into the cache directory to act as the
 * gallery's choice.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BabyClassPhotoActivityTest {

    @Test
    public void aTeacherDeletesAnAlbumPhotoAndAddsACroppedOne() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        // Marked as mounted before any screen opens, so code that checks the storage state finds
        // it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent feedIntent = new Intent(RuntimeEnvironment.getApplication(), BabyWonderfulActivity.class).putExtra("class_type", 0);
        BabyWonderfulActivity feed = Robolectric.buildActivity(BabyWonderfulActivity.class, feedIntent).setup().get();
        feed.findViewById(R.id.topBar_right_layout).performClick();
        // Item 2 of the feed's top-bar menu asks for the album; the intent it recorded opens the
        // album here.
        BabyClassPhotoActivity album = Robolectric.buildActivity(BabyClassPhotoActivity.class,
                pickItem(feed, 2).intent).setup().get();
        // The album loads its photos from the server asynchronously; the teacher's class starts
        // with two.
        assertTrue(TestSupport.waitFor(() -> album.photos.size() == 2));

        GridView grid = album.findViewById(R.id.class_photo_gv);
        // Deleting the first cell must shrink the album's own list and also remove the server row,
        // which the test finds by its classWonderfulId.
        grid.getChildAt(0).findViewById(R.id.class_photo_del1).performClick();
        assertTrue(TestSupport.waitFor(() -> album.photos.size() == 1));
        assertNull(server.find("classPhotos", "classWonderfulId", "302"));

        album.findViewById(R.id.topBar_right_layout).performClick();
        // Item 0 of the album's menu asks for a gallery pick, and the test answers it with a file
        // Uri for the generated picture.
        ShadowActivity.IntentForResult gallery = pickItem(album, 0);
        shadowOf(album).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The album reacts to the picked picture by starting the crop screen for a result, with
        // the logged-in teacher's class id 11 as an extra.
        ShadowActivity.IntentForResult clip = shadowOf(album).getNextStartedActivityForResult();
        assertEquals("11", clip.intent.getStringExtra("class_id"));
        BabyClassPhotoClipActivity crop = Robolectric.buildActivity(BabyClassPhotoClipActivity.class, clip.intent).setup().get();
        crop.findViewById(R.id.bt_photo_ok).performClick();
        // Confirming the crop uploads the picture and finishes the screen; waiting for isFinishing
        // lets the upload reach the server first.
        assertTrue(TestSupport.waitFor(crop::isFinishing));

        JSONArray photos = server.findAll("classPhotos", "classId", "11");
        assertEquals(2, photos.length());
        // The uploaded photo is the second entry of class 11, and its path carries the _crop.jpg
        // ending.
        assertTrue(photos.getJSONObject(1).getString("imagePath").endsWith("_crop.jpg"));
        // The crop screen's result is passed back by hand; only then does the album reload to two
        // photos.
        shadowOf(album).receiveResult(clip.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(TestSupport.waitFor(() -> album.photos.size() == 2));
    }

    @Test
    public void anEmptyAlbumSaysSo() throws Exception {
        AppServer server = TestSupport.server();
        // Drops the seed's classPhotos row at index 2, so the album opened for class 12 below has
        // nothing to show.
        server.table("classPhotos").remove(2);
        TestSupport.loggedInAs("vp-1003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyClassPhotoActivity.class).putExtra("class_id", "12");
        BabyClassPhotoActivity album = Robolectric.buildActivity(BabyClassPhotoActivity.class, intent).setup().get();

        assertTrue(TestSupport.waitFor(() -> album.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, album.findViewById(R.id.class_photo_gv).getVisibility());
    }

    /** Picks an item of the menu the screen has just opened. */
    private static ShadowActivity.IntentForResult pickItem(Activity screen, int item) {
        // The popup is the one shown last in the application. The same item index is passed as
        // both the position and the id of the click.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.mListView);
        items.performItemClick(items.getChildAt(item), item, item);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.png");
        // A plain 400x300 bitmap filled with one colour, enough for the crop screen to decode and
        // cut.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC6633);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
