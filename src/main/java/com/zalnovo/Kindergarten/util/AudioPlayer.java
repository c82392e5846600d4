/*
 * Plays voice clips through one MediaPlayer at a time and reports to a PlayerListener. play
 * prepares asynchronously and starts in onPrepared; calling play again on the same paused path
 * resumes instead of reloading. A new play, stop, completion and error all go through
 * releasePlayer, which resets the flags and the path. The callbacks ignore any MediaPlayer that is
 * no longer the current one.
 */
package com.zalnovo.Kindergarten.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * @description 语音播放：播放本地文件或网络地址，同一个地址暂停后再 play 从暂停处继续。
 * 状态变化通过 PlayerListener 回调（都在主线程）。
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public interface PlayerListener {

		/** 开始播放（含加载） */
		void onPlayStart();

		/** 暂停、停止或出错 */
		void onPlayStop();

		/** 播放完毕 */
		void onPlayComplete();
	}

	private final PlayerListener listener;

	private MediaPlayer player;

	private String currentPath;

	/** 正在准备（加载）中 */
	private boolean preparing = false;

	/** 暂停中，可以继续 */
	private boolean paused = false;

	public AudioPlayer(PlayerListener listener) {
		this.listener = listener;
	}

	public void play(String path) {
		if (path == null || path.length() == 0) {
			return;
		}
		// 同一段语音暂停后继续播放
		if (paused && player != null && path.equals(currentPath)) {
			player.start();
			paused = false;
			if (listener != null) {
				listener.onPlayStart();
			}
			return;
		}
		releasePlayer();
		currentPath = path;
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(path);
			preparing = true;
			// onPlayStart is reported while still loading, so the UI shows playing before the
			// sound begins.
			player.prepareAsync();
			if (listener != null) {
				listener.onPlayStart();
			}
		} catch (Exception e) {
			e.printStackTrace();
			releasePlayer();
			if (listener != null) {
				listener.onPlayStop();
			}
		}
	}

	public void pause() {
		if (player == null) {
			return;
		}
		// Pausing a MediaPlayer that is still preparing is an illegal state, so a pause during
		// loading releases it instead.
		if (preparing) {
			// 还没开始播放，暂停就是停止
			stop();
			return;
		}
		if (player.isPlaying()) {
			player.pause();
			paused = true;
			if (listener != null) {
				listener.onPlayStop();
			}
		}
	}

	public void stop() {
		if (player == null) {
			return;
		}
		releasePlayer();
		if (listener != null) {
			listener.onPlayStop();
		}
	}

	public void release() {
		releasePlayer();
	}

	/**
	 * 正在加载或播放
	 */
	public boolean isPlaying() {
		if (player == null) {
			return false;
		}
		if (preparing) {
			return true;
		}
		try {
			return player.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	private void releasePlayer() {
		if (player != null) {
			try {
				player.reset();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// Reset runs first so release works from any state; a reset error is logged and
			// release still runs.
			player.release();
			player = null;
		}
		preparing = false;
		paused = false;
		currentPath = null;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Ignores callbacks from a player that a newer play has already replaced.
		if (mp != player) {
			return;
		}
		preparing = false;
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != player) {
			return;
		}
		releasePlayer();
		if (listener != null) {
			listener.onPlayComplete();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp == player) {
			releasePlayer();
			if (listener != null) {
				listener.onPlayStop();
			}
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

}
