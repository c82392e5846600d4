/*
 * The surface callbacks own the camera: surfaceCreated opens it and starts the preview, and
 * surfaceDestroyed throws away any take in progress and then releases it. The button switches
 * between startRecording and stopRecording, and the shared recording flag decides which one runs.
 * The same flag also gates the timer task, onInfo and the pause and teardown paths. startRecording
 * hands the unlocked camera to a new MediaRecorder that writes to videoFile, and releaseRecorder
 * locks the camera again afterwards. A kept file gets a JPEG thumbnail beside it and goes to the
 * publish screen, whose OK result is passed back to the caller unchanged.
 */
package com.zalnovo.Kindergarten.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.BabyWonderfulVideoActivity;
import com.zalnovo.Kindergarten.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制视频：用系统摄像头和MediaRecorder录制一段视频（最长10秒），
 * 录完后生成封面图，打开发布页（id、path、imagePath），发布成功后把结果返回给调用者。
 * 摄像头或录制不可用时提示并关闭，不返回结果。
 */
public class FFmpegRecorderActivity extends BaseActivity implements SurfaceHolder.Callback,
		MediaRecorder.OnInfoListener {
	/**
	 * Recording limit in milliseconds. MediaRecorder stops itself here and reports it to onInfo,
	 * and the timer text shows it as whole seconds, 10.
	 */
	private static final int MAX_DURATION = 10 * 1000;
	/**
	 * Request code that onActivityResult matches to recognise the publish screen's result.
	 */
	private static final int REQUEST_PUBLISH = 0;

	private Context context;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Button recordButton;
	private TextView timeText;

	private Camera camera;
	private MediaRecorder mediaRecorder;
	private boolean recording = false;
	private long startTime;
	private File videoFile;
	/** 发布页用的id：班级id，"-1"为成长记录 */
	private String id;

	private Handler timeHandler = new Handler();
	/**
	 * Updates the elapsed-time text every 500 ms while recording. It stops re-posting itself once
	 * recording is false, and the stop paths also remove it from the handler.
	 */
	private Runnable timeTask = new Runnable() {
		@Override
		public void run() {
			if (recording) {
				// Integer division truncates, so 9.9 s elapsed still reads 00:09 / 00:10.
				long seconds = (System.currentTimeMillis() - startTime) / 1000;
				timeText.setText(String.format("00:%02d / 00:%02d", seconds, MAX_DURATION / 1000));
				timeHandler.postDelayed(this, 500);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ffmpeg_recorder);
		super.onCreate(savedInstanceState);
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		context = this;
		setTitle("拍摄视频");
		// A caller that sends no id gets "-1", which openPublish forwards as is.
		id = getIntent().getStringExtra("id");
		if (id == null) {
			id = "-1";
		}
		surfaceView = (SurfaceView) findViewById(R.id.recorder_surface);
		recordButton = (Button) findViewById(R.id.recorder_button);
		timeText = (TextView) findViewById(R.id.recorder_time);
		recordButton.setText("开始录制");
		recordButton.setOnClickListener(this);
		timeText.setText(String.format("00:00 / 00:%02d", MAX_DURATION / 1000));
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Older Android versions need the push-buffer type for a camera preview surface; newer
		// ones ignore it, which is why the deprecation warning is suppressed.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.recorder_button) {
			if (recording) {
				stopRecording();
			} else {
				startRecording();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// openCamera binds the preview to surfaceHolder, so it runs once the surface exists.
		// Failure ends the activity with RESULT_CANCELED.
		if (!openCamera()) {
			failAndFinish("无法打开摄像头");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// A take still running when the surface goes away is stopped and its file deleted before
		// the camera is released, because the recorder is still using the camera.
		if (recording) {
			discardRecording();
		}
		releaseCamera();
	}

	/**
	 * Returns true at once if a camera is already held, so calls from both surfaceCreated and
	 * startRecording don't open it twice. Camera.open() takes the first back-facing camera and
	 * returns null when the device has none.
	 */
	private boolean openCamera() {
		if (camera != null) {
			return true;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				return false;
			}
			// Rotates the preview 90 degrees for portrait display; setOrientationHint(90) in
			// startRecording matches it in the saved file.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// A failure after opening, such as setPreviewDisplay throwing IOException, releases
			// the half-set-up camera so the next call opens it anew.
			releaseCamera();
			return false;
		}
	}

	/**
	 * Sets camera to null so that openCamera and later calls see it as gone. A stopPreview error
	 * is only logged, so release still happens.
	 */
	private void releaseCamera() {
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
			camera.release();
			camera = null;
		}
	}

	private void startRecording() {
		// Reopens the camera if an earlier release left it null.
		if (camera == null && !openCamera()) {
			failAndFinish("无法打开摄像头");
			return;
		}
		videoFile = newVideoFile();
		mediaRecorder = new MediaRecorder();
		try {
			// The camera must be unlocked before MediaRecorder can use it. The setters then follow
			// MediaRecorder's state order: sources, then profile, then the other settings, then
			// prepare and start.
			camera.unlock();
			mediaRecorder.setCamera(camera);
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// Uses 480p when the device supports it, otherwise the device's lowest-quality
			// profile.
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
				mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
			} else {
				mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
			}
			mediaRecorder.setOrientationHint(90);
			mediaRecorder.setMaxDuration(MAX_DURATION);
			mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			mediaRecorder.setOnInfoListener(this);
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On any setup failure the recorder is released and the camera relocked before the
			// activity closes; recording stays false.
			releaseRecorder();
			failAndFinish("无法录制视频");
			return;
		}
		// The state changes only after start() has succeeded, so the flag is set only while a
		// recorder is really running.
		recording = true;
		startTime = System.currentTimeMillis();
		recordButton.setText("停止录制");
		timeHandler.post(timeTask);
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// The recording check skips a max-duration report that arrives after the user has already
		// stopped, when mediaRecorder may already be null.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && recording) {
			stopRecording();
		}
	}

	private void stopRecording() {
		// The flag, timer and button are reset before stop(), so a failing stop still leaves the
		// screen ready for a new take.
		recording = false;
		timeHandler.removeCallbacks(timeTask);
		recordButton.setText("开始录制");
		boolean saved = true;
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			// 录制时间太短时stop会失败，文件不可用
			saved = false;
		}
		releaseRecorder();
		// An unfinished or empty file is deleted, and the user stays on this screen to record
		// again.
		if (!saved || videoFile == null || videoFile.length() == 0) {
			if (videoFile != null) {
				videoFile.delete();
			}
			Toast.makeText(context, "录制时间太短，请重新录制", Toast.LENGTH_SHORT).show();
			return;
		}
		// The thumbnail path may be null; the publish screen receives it as is.
		openPublish(videoFile.getAbsolutePath(), saveThumbnail(videoFile));
	}

	/**
	 * Unlike stopRecording, keeps nothing and opens no publish screen. It runs when the surface is
	 * destroyed or the activity pauses mid-recording.
	 */
	private void discardRecording() {
		recording = false;
		timeHandler.removeCallbacks(timeTask);
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		releaseRecorder();
		if (videoFile != null) {
			videoFile.delete();
		}
		recordButton.setText("开始录制");
	}

	/**
	 * Does nothing to the recorder when none exists, so onDestroy can call it every time.
	 * Relocking gives the camera back to this activity after MediaRecorder has used it, so preview
	 * and later takes can use it; a lock failure is only logged.
	 */
	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (camera != null) {
			try {
				camera.lock();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 用视频的第一帧生成封面图，和视频放在同一目录；生成失败返回null
	 */
	private String saveThumbnail(File video) {
		// A MINI_KIND thumbnail taken from the video; null means the file could not be read as
		// video.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(),
				MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null) {
			return null;
		}
		// Keeps the same name with .mp4 replaced by .jpg, e.g. video_123.mp4 becomes video_123.jpg
		// in the same folder.
		File image = new File(video.getParentFile(), video.getName().replace(".mp4", ".jpg"));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(image);
			// JPEG quality 85 out of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			return image.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The bitmap's pixels are freed on both the success and the error path.
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private File newVideoFile() {
		// The app-specific external movies folder. It is null when external storage is
		// unavailable, and then the internal cache folder is used.
		File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		if (dir == null) {
			dir = getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Named from the current time in milliseconds, so takes made at least a millisecond apart
		// get different files.
		return new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
	}

	private void openPublish(String path, String imagePath) {
		Intent intent = new Intent(context, BabyWonderfulVideoActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("path", path);
		intent.putExtra("imagePath", imagePath);
		startActivityForResult(intent, REQUEST_PUBLISH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 发布成功后把发布页的结果交给调用者；未发布则留在本页，可以重新录制
		if (requestCode == REQUEST_PUBLISH && resultCode == RESULT_OK) {
			// Hands the publish screen's result data to this activity's caller.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private void failAndFinish(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		// RESULT_CANCELED tells the caller that nothing was recorded.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen mid-recording throws the take away instead of publishing it.
		if (recording) {
			discardRecording();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer, then frees the recorder and then the camera. Each release step does
		// nothing when its object is already null, so it can follow surfaceDestroyed.
		timeHandler.removeCallbacks(timeTask);
		releaseRecorder();
		releaseCamera();
		super.onDestroy();
	}
}
