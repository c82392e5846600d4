/*
 * Drives the publishing screens end to end under Robolectric: a growth record with two gallery
 * pictures, a teacher's class post (an empty one is refused), a recorded video with its cover, a
 * feed video downloaded and then played, and a board post from the circle. Each test takes the
 * AppServer from TestSupport.server(), logs in as one account, builds activities, clicks their
 * views and then reads back what the server stored. fromMenu opens a publish screen through a top
 * bar popup menu. picture writes the PNG files that the Gallery rows and the cover extra point at.
 * Gallery.images must be assigned before the provider is queried.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.multi.ui.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BabyWonderfulPublishActivityTest {

    /**
     * The phone's gallery as the picker reads it (MediaStore): the files of the test. It also
     * answers the scan that Android asks for when a camera is given a file to write.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so the test can only
         * reach it through this field; it is assigned before setupContentProvider, and query stays
         * null until then.
         */
        static MatrixCursor images;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Treats arg as a file path and answers with its file Uri under Intent.EXTRA_STREAM,
            // whatever the method name is.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the Uri, projection, selection and order, so every query of any MediaStore
            // table gets the same cursor object.
            return images;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored: insert yields no Uri, and delete and update report zero rows
            // touched.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aGrowthRecordIsPublishedWithTwoPicturesPickedFromTheGallery() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // A single MediaStore DATA column, which holds each picture's absolute path.
        Gallery.images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        // Three rows, pic0.png to pic2.png, each a real PNG in the cache dir.
        for (int i = 0; i < 3; i++) {
            Gallery.images.addRow(new Object[]{picture("pic" + i + ".png").getAbsolutePath()});
        }
        // "media" is MediaStore.AUTHORITY, so every MediaStore content query the picker makes
        // resolves to Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        BabyGrowthActivity timeline = Robolectric.buildActivity(BabyGrowthActivity.class).setup().get();
        // Item 1 of the timeline's publish menu; the activity type is read from the started
        // intent, so T only has to match what the timeline opens.
        BabyWonderfulPublishActivity publish = fromMenu(timeline, 1);

        ((EditText) publish.findViewById(R.id.publish_content)).setText("今天学会了自己吃饭");
        GridView grid = publish.findViewById(R.id.mGridview);
        // Tapping cell 0 starts the picker for a result; the picker is built from that same intent
        // so the extras it was given apply.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        GridView pictures = picker.findViewById(R.id.grid);
        // Four cells for three gallery rows; positions 1 and 2 are pictures whichever end holds
        // the extra cell. waitFor polls because the grid may fill after setup returns.
        assertTrue(TestSupport.waitFor(() -> pictures.getCount() == 4));
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        pictures.performItemClick(pictures.getChildAt(2), 2, 2);
        // Confirming in the picker sets its result code and intent, which are read next.
        picker.findViewById(R.id.topBar_right_layout).performClick();
        // Robolectric does not run the started activity or route its result, so the picker's
        // result is handed back to publish by hand with the original request intent.
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Two picked pictures plus the cell that was tapped to open the picker: 2 + 1 = 3.
        assertEquals(3, grid.getAdapter().getCount());
        publish.findViewById(R.id.topBar_right_layout).performClick();

        // Publishing completes asynchronously; the screen finishing itself is the sign that it is
        // done, before the toast and server are checked.
        assertTrue(TestSupport.waitFor(publish::isFinishing));
        assertEquals(publish.getString(R.string.growth_publish_sucess), ShadowToast.getTextOfLatestToast());
        // Looks in the server's "records" collection for the entry whose "brief" equals the typed
        // text.
        JSONObject record = server.find("records", "brief", "今天学会了自己吃饭");
        // 2001 is the last part of the account "vp-1001-2001" logged in above.
        assertEquals("2001", record.getString("studentId"));
        JSONArray images = record.getJSONArray("image");
        assertEquals(2, images.length());
        // imagePath is a URL under AppServer.HOST + "/files/"; stripping that prefix gives the key
        // in server.files, and a non-empty byte array there shows the picture was uploaded.
        assertTrue(server.files.get(images.getJSONObject(0).getString("imagePath").replace(AppServer.HOST + "/files/", "")).length > 0);
    }

    @Test
    public void aTeachersTextGoesToTheClassFeedAndAnEmptyPostIsRefused() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        // class_type 0 opens the feed that this test expects to lead to the class post screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyWonderfulActivity.class).putExtra("class_type", 0);
        BabyWonderfulActivity feed = Robolectric.buildActivity(BabyWonderfulActivity.class, intent).setup().get();
        BabyWonderfulPublishActivity publish = fromMenu(feed, 1);

        // Clicked before any text is set, so this tap must be refused with the toast below.
        publish.findViewById(R.id.topBar_right_layout).performClick();
        assertEquals("请先添加内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.publish_content)).setText("明天请带好水杯");
        publish.findViewById(R.id.topBar_right_layout).performClick();

        assertTrue(TestSupport.waitFor(publish::isFinishing));
        JSONObject post = server.find("wonderfuls", "brief", "明天请带好水杯");
        // 11 is the class the same teacher account lists in ClassListActivityTest.
        assertEquals("11", post.getString("classId"));
        assertEquals("张敏", post.getString("userName"));
    }

    @Test
    public void aRecordedVideoIsPublishedWithItsCover() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.mp4");
        // Eight bytes, so the upload can be checked by its length at the end of the test.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 8, 'f', 'r', 'e', 'e'});
        // As the recorder opens it once a clip is recorded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyWonderfulVideoActivity.class).putExtra("id", "11")
                .putExtra("path", video.getAbsolutePath()).putExtra("imagePath", picture("cover.png").getAbsolutePath());
        // Built directly with the path, cover and class id extras, with no recording step.
        BabyWonderfulVideoActivity publish = Robolectric.buildActivity(BabyWonderfulVideoActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.publish_content)).setText("跳绳比赛");
        publish.findViewById(R.id.topBar_right_layout).performClick();

        assertTrue(TestSupport.waitFor(publish::isFinishing));
        // RESULT_OK lets the opening screen know the post went through.
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        JSONObject post = server.find("wonderfuls", "brief", "跳绳比赛");
        String videoUrl = post.getString("videoPath");
        // The stored upload must be exactly the 8 bytes written above.
        assertEquals(8, server.files.get(videoUrl.replace(AppServer.HOST + "/files/", "")).length);
        // The cover keeps its file name in the stored URL.
        assertTrue(post.getString("videoImgPath").endsWith("cover.png"));
    }

    @Test
    public void aFeedVideoIsDownloadedThenPlayed() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1002-2002");
        // A one-element array so the lambda, which can only capture effectively final locals, can
        // hand back the player it sees.
        MediaPlayer[] players = new MediaPlayer[1];
        // Called for each MediaPlayer created; if more than one is made, the last overwrites the
        // slot.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0] = player);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyWonderfulActivity.class).putExtra("class_type", 0);
        BabyWonderfulActivity feed = Robolectric.buildActivity(BabyWonderfulActivity.class, intent).setup().get();
        // The feed loads one post for this account; its row is clicked next.
        assertTrue(TestSupport.waitFor(() -> feed.wonderfulList.size() == 1));
        // getChildAt(getHeaderViewsCount()) skips the header views, so this is the first data row.
        // With one header, child 1 is the row.
        feed.listView.getChildAt(feed.listView.getHeaderViewsCount()).findViewById(R.id.preview_video).performClick();
        // Runs the work queued on the main looper by the click, so the start of the player
        // activity is recorded before next is called.
        shadowOf(Looper.getMainLooper()).idle();

        // localPath is set only once the player screen exists, so the media info below can only be
        // registered at this point.
        BabyVideoPlayActivity player = TestSupport.next(feed);
        // Registers the downloaded file with ShadowMediaPlayer as a 1000 ms clip with no
        // preparation delay, so preparing it and starting playback can succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.localPath), new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertTrue(TestSupport.waitForClock(() -> players[0].isPlaying()));
        // The buffering indicator is hidden once playback runs.
        assertEquals(View.GONE, player.bufferButton.getVisibility());
        // The local file must have the same length as the server's video1.mp4, which shows the
        // full download happened before play.
        assertEquals(server.files.get("video1.mp4").length, new File(player.localPath).length());
    }

    @Test
    public void aBoardPostIsPublishedFromTheCircle() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // As the circle's web page opens it for its board.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImagePublishActivity.class)
                .putExtra("type", 0).putExtra("menuId", "1");
        MultiImagePublishActivity publish = Robolectric.buildActivity(MultiImagePublishActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.publish_content)).setText("周末去哪儿玩？");
        publish.findViewById(R.id.topBar_right_layout).performClick();

        assertTrue(TestSupport.waitFor(publish::isFinishing));
        JSONObject note = server.find("bbsNotes", "content", "周末去哪儿玩？");
        // 1001 is the middle part of the account "vp-1001-2001".
        assertEquals("1001", note.getString("userId"));
        assertEquals("1", note.getString("menuId"));
        // No note with empty content was stored alongside the one that was typed.
        assertNull(server.find("bbsNotes", "content", ""));
    }

    /** Picks the publish menu's item on a feed or timeline and opens what it starts. */
    private static <T extends Activity> T fromMenu(Activity screen, int item) throws Exception {
        // The top bar's right button opens the publish menu as a PopupWindow, which is found
        // through the application's latest popup.
        screen.findViewById(R.id.topBar_right_layout).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.mListView);
        // The child at index item is passed as the clicked view; this assumes the row is already
        // laid out.
        items.performItemClick(items.getChildAt(item), item, item);
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Unchecked: if T is not the class the menu started, the caller gets a ClassCastException
        // when it assigns the result.
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40 by 30 ARGB_8888 bitmap filled with one opaque colour, enough to be a decodable
        // image.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        // try-with-resources closes the stream so the PNG is fully written before the file is
        // used; for PNG the quality value 100 is ignored.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
