/*
 * Plays a video whose URL arrives in the "path" extra and caches it on storage under the URL's
 * hashCode plus ".mp4". A cached file leads to a delayed message to VideoSurfaceHandler. A missing
 * one is downloaded by AsyncHttpClient into localPath through VideoDownloadHandler, with a
 * progress PlayButton. startPlayback prepares looping playback from localPath on the SurfaceView
 * and starts it. Tapping the video pauses it, the play icon resumes it, and cancel or back stop
 * the player and finish.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.StorageHelper;
import com.zalnovo.Kindergarten.view.PlayButton;

import java.io.File;
import java.io.IOException;

public class BabyVideoPlayActivity extends Activity implements
		TextureView.SurfaceTextureListener, MediaPlayer.OnCompletionListener, View.OnClickListener {

	private MediaPlayer player;
	private Context context;
	private String videoPath;
	private String fileName;
	String localPath;
	private StorageHelper storage;

	SurfaceView previewView;

	SurfaceHolder surfaceHolder = null;
	int position = 0;
	private Button cancelButton;
	PlayButton bufferButton;
	private ImageView playIcon;
	Handler handler = new VideoSurfaceHandler(this);

	/**
	 * Registered on the preview holder, but every method is empty, so surface lifecycle events
	 * start no playback work.
	 */
	private final class SurfaceHolderCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ffmpeg_preview);

		context = this;

		cancelButton = (Button) findViewById(R.id.play_cancel);
		cancelButton.setOnClickListener(this);
		// 获取窗口管理
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		previewView = (SurfaceView) findViewById(R.id.preview_video);
		RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.preview_video_parent);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentLayout
				.getLayoutParams();
		// Both sides use the screen width, so the video box is square. A 1080-pixel-wide screen
		// gives a 1080×1080 box.
		layoutParams.width = metrics.widthPixels;
		layoutParams.height = metrics.widthPixels;
		parentLayout.setLayoutParams(layoutParams);
		previewView.setOnClickListener(this);

		videoPath = this.getIntent().getStringExtra("path");

		Log.d("path", "path==" + videoPath);

		playIcon = (ImageView) findViewById(R.id.previre_play);
		playIcon.setOnClickListener(this);
		playIcon.setVisibility(View.GONE);

		player = new MediaPlayer();
		player.setOnCompletionListener(this);

		storage = new StorageHelper(context, 1);
		// The same URL always maps to the same file name. A negative hashCode gives a name like
		// "-42.mp4".
		fileName = videoPath.hashCode() + ".mp4";

		localPath = storage.getDirPath() + fileName;

		previewView.getHolder().setFixedSize(176, 144); // 设置Surface分辨率
		previewView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置surface不需要维护自己的缓冲区
		previewView.getHolder().addCallback(new SurfaceHolderCallback());
		// The first player is released and replaced, so the completion listener must be set again
		// on the new one.
		player.release();
		player = new MediaPlayer();
		player.setOnCompletionListener(this);

		// A cached file sends message 0 after 500 ms. Otherwise the progress button is set up
		// before the download starts.
		if (storage.exists(fileName)) { // 文件存在
			AppUtils.log("localPath==" + localPath);
			handler.sendEmptyMessageDelayed(0, 500);
		} else {
			setupBufferButton();
			downloadVideo();
		}
	}

	/**
	 * 播放下载进度按钮
	 */
	public void setupBufferButton() {
		bufferButton = (PlayButton) findViewById(R.id.buffer_button);
		bufferButton.setOnProgressClickListener(createProgressListener());
		// Download progress is shown on a 0 to 100 scale.
		bufferButton.setMax(100);
	}

	@Override
	protected void onStop() {
		// Pauses when the activity stops and shows the play icon, so the user can resume by
		// tapping it.
		if (player.isPlaying()) {
			player.pause();
			playIcon.setVisibility(View.VISIBLE);
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The player is released only here. closePlayer just stops it before finishing.
		player.release();
		super.onDestroy();
	}

	/**
	 * Called from onSurfaceTextureAvailable. It prepares looping playback from localPath without
	 * starting it and ignores any failure silently.
	 */
	private void preparePlayer(Surface surface) {
		try {
			player.reset();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(localPath);
			player.setDisplay(surfaceHolder);

			player.setLooping(true);
			player.prepare();

			player.seekTo(0);

		} catch (Exception e) {

		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
			int width, int height) {
		preparePlayer(new Surface(surfaceTexture));
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		// Returning false tells TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,
			int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}

	@Override
	public void onClick(View v) {
		// The icon starts playback if it is not running and hides itself. A tap on the video
		// pauses a playing video and shows the icon.
		switch (v.getId()) {
		case R.id.previre_play:
			if (!player.isPlaying()) {
				player.start();
			}
			playIcon.setVisibility(View.GONE);
			break;
		case R.id.preview_video:
			if (player.isPlaying()) {
				player.pause();
				playIcon.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.play_cancel:
			closePlayer();
			break;
		default:
			break;
		}
	}

	private void closePlayer() {
		player.stop();
		this.finish();
	}

	@Override
	public void onBackPressed() {
		closePlayer();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends a GET to videoPath. VideoDownloadHandler gets the target File at localPath.
	 */
	public void downloadVideo() {
		AsyncHttpClient client = new AsyncHttpClient();
		File file = new File(localPath);
		client.get(videoPath,
				new VideoDownloadHandler(this, file));
	}

	/**
	 * Steps run in the order MediaPlayer needs: reset, set the stream and display, set the source,
	 * prepare, then start. An IOException removes the file at localPath and shows a failure toast.
	 * Other exceptions are only logged.
	 */
	final void startPlayback() {
		try {
			player.reset();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDisplay(previewView.getHolder());
			player.setDataSource(localPath);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
			new File(localPath).delete();
			Toast.makeText(context, "视频播放失败", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private PlayButton.ProgressListener createProgressListener() {
		return new PlayButtonListener(this);
	}

}
