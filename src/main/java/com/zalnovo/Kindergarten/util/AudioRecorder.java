/*
 * Records AMR voice clips from the microphone into a timestamped file under the app's voice
 * directory. startRecording discards any earlier take, starts MediaRecorder and schedules two
 * main-thread runnables: a per-second tick that reports elapsed time and stops at maxDuration, and
 * a volume poll every 200 ms. stopRecording either restarts a take that is too short, or stops the
 * recorder and gives the listener the file and its duration in milliseconds. discard is the shared
 * teardown: it removes both runnables and deletes the unfinished file.
 */
package com.zalnovo.Kindergarten.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @description 录音（AMR 格式）。开始、每秒计时、音量、结束都通过 RecorderListener 回调（主线程）。
 * 录满最长时长自动结束；不足最短时长就结束时，这段录音作废并重新开始录，onCountdown(0) 提示太短。
 */
public class AudioRecorder {

	public interface RecorderListener {

		void onRecordStarted();

		/**
		 * @param audioPath 录音文件路径
		 * @param audioDuration 时长（毫秒）
		 */
		void onRecordFinished(String audioPath, String audioDuration);

		/** 已录时长，如 "01:05" */
		void onTimeUpdated(String timeStr);

		/** 已录秒数；0 表示录音太短 */
		void onCountdown(int second);

		/** 当前音量（分贝） */
		void onVolumeChanged(double decibel);
	}

	private static final long VOLUME_INTERVAL = 200;

	private final Context context;

	/**
	 * Bound to the main looper, so ticks and volume reports reach the listener on the main thread
	 * whichever thread starts recording.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private RecorderListener listener;

	/** 最长、最短时长（秒） */
	private int maxDuration = 60;
	private int minDuration = 1;

	private MediaRecorder recorder;

	private String audioPath;

	private long startTime;

	private int lastSecond;

	public AudioRecorder(Context context) {
		this.context = context;
	}

	public void setListener(RecorderListener listener) {
		this.listener = listener;
	}

	public void setMaxDuration(int seconds) {
		this.maxDuration = seconds;
	}

	public void setMinDuration(int seconds) {
		this.minDuration = seconds;
	}

	public void startRecording() {
		// Clears any earlier take first, so only one recorder and one file exist at a time.
		discard();
		audioPath = newAudioPath();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(audioPath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Frees the half-set-up recorder and deletes its file before telling the user.
			discard();
			Toast.makeText(context, "无法录音，请检查录音权限", Toast.LENGTH_SHORT).show();
			return;
		}
		startTime = System.currentTimeMillis();
		lastSecond = 0;
		if (listener != null) {
			listener.onRecordStarted();
			listener.onTimeUpdated(formatTime(0));
		}
		// Both loops start only after a successful start. Each checks recorder for null and stops
		// rescheduling itself once recording ends.
		handler.postDelayed(tickRunnable, 1000);
		handler.postDelayed(volumeRunnable, VOLUME_INTERVAL);
	}

	public void stopRecording() {
		if (recorder == null) {
			return;
		}
		long duration = System.currentTimeMillis() - startTime;
		// Example: with minDuration 1, stopping after 600 ms starts a fresh recording and reports
		// onCountdown(0) as too short, so the caller stays in the recording state.
		if (duration < minDuration * 1000L) {
			// 太短：作废，重新开始录
			startRecording();
			if (listener != null) {
				listener.onCountdown(0);
			}
			return;
		}
		// Removes both loops before stopping, so neither runs against a released recorder.
		handler.removeCallbacks(tickRunnable);
		handler.removeCallbacks(volumeRunnable);
		boolean ok = stopRecorder();
		String path = audioPath;
		audioPath = null;
		// MediaRecorder.stop throws when nothing valid was captured; that file is deleted and no
		// finish callback is sent.
		if (!ok) {
			new File(path).delete();
			Toast.makeText(context, "录音失败，请重新录制", Toast.LENGTH_SHORT).show();
			return;
		}
		if (listener != null) {
			// Duration is wall-clock milliseconds from start to this call, passed as a string.
			listener.onRecordFinished(path, String.valueOf(duration));
		}
	}

	public void release() {
		discard();
	}

	/** 停掉录音机；录到的数据无效时返回 false */
	private boolean stopRecorder() {
		boolean ok = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			ok = false;
		}
		recorder.release();
		recorder = null;
		return ok;
	}

	/** 停掉当前录音并删除文件，不回调 */
	private void discard() {
		handler.removeCallbacks(tickRunnable);
		handler.removeCallbacks(volumeRunnable);
		if (recorder != null) {
			stopRecorder();
		}
		if (audioPath != null) {
			new File(audioPath).delete();
			audioPath = null;
		}
	}

	private String newAudioPath() {
		// Falls back to internal storage when external storage is unavailable.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir = new File(dir, "voice");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = "VOICE_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".amr";
		return new File(dir, name).getAbsolutePath();
	}

	private static String formatTime(int seconds) {
		// Example: 65 seconds gives 01:05.
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}

	private final Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			if (recorder == null) {
				return;
			}
			// Seconds are measured from startTime rather than counted per tick, so a late tick
			// does not drift.
			int second = (int) ((System.currentTimeMillis() - startTime) / 1000);
			if (second != lastSecond) {
				lastSecond = second;
				if (listener != null) {
					listener.onTimeUpdated(formatTime(second));
					listener.onCountdown(second);
				}
			}
			// Reaching the limit runs the normal stop, which reports the finished file.
			if (second >= maxDuration) {
				stopRecording();
				return;
			}
			// Waits until the next whole second since start; with 2300 ms elapsed it waits 700 ms.
			handler.postDelayed(this, 1000 - (System.currentTimeMillis() - startTime) % 1000);
		}
	};

	private final Runnable volumeRunnable = new Runnable() {
		@Override
		public void run() {
			if (recorder == null) {
				return;
			}
			int amplitude = 0;
			try {
				amplitude = recorder.getMaxAmplitude();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// Turns the peak amplitude since the last poll into decibels, with 0 or 1 giving 0;
			// 1000 gives 60.
			double decibel = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
			if (listener != null) {
				listener.onVolumeChanged(decibel);
			}
			handler.postDelayed(this, VOLUME_INTERVAL);
		}
	};

}
