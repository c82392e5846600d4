/*
 * Drives the bedtime story screen. It lists stories from the test server, downloads one into
 * StorageHelper's download dir, and controls playback through the MediaService binder: play,
 * pause, next, back and seek. Other cases load a second page, leave before the player is ready,
 * and open the screen from the age grid. open() builds the screen and then does Android's part: it
 * creates the service the screen started and registers its binder for bindService, which is how
 * playerBinder gets set. ShadowMediaPlayer needs MediaInfo registered for each file path before it
 * will play, here 120000 ms per story.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.service.MediaService;
import com.zalnovo.Kindergarten.util.StorageHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UtilitySleepMusicActivityTest {

    @Test
    public void storiesDownloadThenPlayPauseSkipAndSeek() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        Application app = RuntimeEnvironment.getApplication();
        // The stories are expected as "<title>.mp3" files in this directory, as the length check
        // after the download shows.
        String dir = new StorageHelper(app, 4).getDownloadDir();
        for (String title : new String[]{"拔萝卜", "小兔子乖乖"}) {
            // Without registered media info the shadow player has nothing for these data sources;
            // 120000 ms is what later shows as "02:00".
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/" + title + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(120000, 0));
        }
        final UtilitySleepMusicActivity activity = open(app);
        final ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        // The screen is ready only once the binder has arrived and both story rows are listed,
        // with the footer left out of the count.
        assertTrue(TestSupport.waitFor(() -> activity.playerBinder != null && list.getCount() - list.getFooterViewsCount() == 2));

        // Tapping a story that is not yet downloaded starts a download, and the downloading flag
        // is waited out each time; row 1 goes first so that next has a downloaded story to move
        // to.
        tapRow(list, 1);
        assertTrue(TestSupport.waitFor(() -> !activity.downloading));
        tapRow(list, 0);
        assertTrue(TestSupport.waitFor(() -> !activity.downloading));
        // The latest toast names row 0's story because its download finished last.
        assertEquals("拔萝卜下载成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "拔萝卜.mp3").length() > 0);
        assertEquals(View.VISIBLE, activity.playLayout.getVisibility());

        // Tapping a downloaded row plays it; iv_player then toggles playback to paused.
        tapRow(list, 0);
        assertTrue(activity.playerBinder.isPlaying());
        activity.findViewById(R.id.iv_player).performClick();
        assertFalse(activity.playerBinder.isPlaying());

        // Next from row 0 plays row 1; a second next finds no later story and only toasts.
        activity.findViewById(R.id.play_next).performClick();
        assertTrue(activity.playerBinder.isPlaying());
        activity.findViewById(R.id.play_next).performClick();
        assertEquals("已经是最后一首", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.play_back).performClick();
        // After two backs playback is still running, and a third back meets the start of the list
        // and toasts instead.
        activity.findViewById(R.id.play_back).performClick();
        assertTrue(activity.playerBinder.isPlaying());
        activity.findViewById(R.id.play_back).performClick();
        assertEquals("已经是第一首", ShadowToast.getTextOfLatestToast());

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.music_seekbar);
        ShadowSeekBar shadowSeekBar = Shadow.extract(seekBar);
        // The seek runs through the bar's own listener, start then stop tracking, as a drag would;
        // the progress set in between is a position in ms.
        shadowSeekBar.getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        seekBar.setProgress(60000);
        shadowSeekBar.getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Idling the main looper runs work the listener posted, so the seek has reached the player
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(60000, activity.playerBinder.getCurrentPosition());
        // The total-time label shows the 120000 ms duration as minutes and seconds.
        assertEquals("02:00", ((TextView) activity.findViewById(R.id.tv_count_time)).getText().toString());
    }

    /** Next goes on into the downloaded stories that loading more brought into the list. */
    @Test
    public void nextGoesOnIntoTheStoriesThatLoadingMoreBrought() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // Ten more stories go into category "1", with ids "910" to "919" and titles ending in 10
        // to 19, so the list needs a second page.
        for (int day = 10; day < 20; day++) {
            server.table("audios").put(new JSONObject().put("audioId", "9" + day).put("category", "1")
                    .put("title", "新故事" + day).put("audioPath", "http://app.example/files/story.mp3")
                    .put("createTime", "2024-09-" + day + " 20:00:00"));
        }
        Application app = RuntimeEnvironment.getApplication();
        String dir = new StorageHelper(app, 4).getDownloadDir();
        for (String title : new String[]{"新故事10", "拔萝卜"}) {
            // A one-byte file plus media info makes these two stories count as downloaded, with no
            // download needed.
            new File(dir).mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, title + ".mp3"))) {
                out.write(1);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/" + title + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(120000, 0));
        }
        final UtilitySleepMusicActivity activity = open(app);
        final ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        // The first page shows 10 rows; onLoadMore brings the list to 12.
        assertTrue(TestSupport.waitFor(() -> activity.playerBinder != null && list.getCount() - list.getFooterViewsCount() == 10));
        activity.onLoadMore();
        assertTrue(TestSupport.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 12));

        // Row 9, the last row of the first page, plays at once, so it is one of the pre-written
        // files; next then moves into row 10, which came with the second page.
        tapRow(list, 9);
        assertTrue(activity.playerBinder.isPlaying());
        activity.findViewById(R.id.play_next).performClick();
        assertTrue(activity.playerBinder.isPlaying());
        // Row 10's gray background marks it as the story now playing.
        assertEquals(Color.GRAY, ((ColorDrawable) list.getAdapter().getView(10, null, list).getBackground()).getColor());
    }

    /** Leaving before the play service has answered closes the screen all the same. */
    @Test
    public void leavingBeforeThePlayerIsReadyClosesTheScreen() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // Only "position" is passed here; no title is given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UtilitySleepMusicActivity.class).putExtra("position", 1);
        ActivityController<UtilitySleepMusicActivity> screen = Robolectric.buildActivity(UtilitySleepMusicActivity.class, intent).setup();
        // The back button is pressed before any service is bound; the screen must still go through
        // pause, stop and destroy.
        screen.get().findViewById(R.id.topBar_left_layout).performClick();
        screen.pause().stop().destroy();
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void eachAgeTileOpensItsStories() throws Exception {
        UtilitySleepActivity activity = Robolectric.buildActivity(UtilitySleepActivity.class).setup().get();
        ((android.widget.GridView) activity.findViewById(R.id.gv_sleep)).performItemClick(null, 2, 2);

        Intent stories = shadowOf(activity).getNextStartedActivity();
        assertEquals(UtilitySleepMusicActivity.class.getName(), stories.getComponent().getClassName());
        assertEquals("4-5岁睡前故事", stories.getStringExtra("title"));
        assertEquals(3, stories.getIntExtra("position", 0));
    }

    /** The 2-3 year olds' stories, with the play service that the screen starts running and bound. */
    private static UtilitySleepMusicActivity open(Application app) {
        Intent intent = new Intent(app, UtilitySleepMusicActivity.class);
        intent.putExtra("title", "2-3岁睡前故事");
        intent.putExtra("position", 1);
        UtilitySleepMusicActivity activity = Robolectric.buildActivity(UtilitySleepMusicActivity.class, intent).setup().get();
        // Android runs the service the screen starts, and binds it when the screen asks.
        Intent started = shadowOf(app).getNextStartedService();
        // The service is only created and its onBind binder is registered for the component name,
        // so the screen's bindService gets that binder.
        ServiceController<MediaService> service = Robolectric.buildService(MediaService.class, started).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                service.get().onBind(started));
        // Runs onStartCommand with flags 0 and start id 1, as a real start would.
        service.startCommand(0, 1);
        return activity;
    }

    private static void tapRow(ListView list, int position) {
        // A real row view is built from the adapter so the click carries it; this list has no
        // header, so position is used directly.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }
}
