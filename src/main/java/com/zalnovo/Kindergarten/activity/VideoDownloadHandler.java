/*
 * Download callback for the video. Bytes are written to the given cache file and progress is shown
 * as a whole percent on the buffer button. On success the file's absolute path goes into
 * localPath; failures are ignored.
 */
package com.zalnovo.Kindergarten.activity;

import java.io.File;

import org.apache.http.Header;

/**
 * 视频下载回调
 * 
 */
class VideoDownloadHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler {

	final BabyVideoPlayActivity activity;

	VideoDownloadHandler(BabyVideoPlayActivity activity, File cacheFile) {
		super(cacheFile);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File response) {
		activity.localPath = response.getAbsolutePath();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			File errorResponse) {
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		super.onProgress(bytesWritten, totalSize);
		// A whole percent, rounded down; 512 of 2048 bytes gives 25.
		int currentPos = (int) (bytesWritten * 100 / totalSize);
		// position only grows, so a repeated or lower percent neither moves the button back nor
		// redraws it.
		if (currentPos > activity.position) {
			activity.position = currentPos;
			activity.bufferButton.setProgress(activity.position);
		}
	}
}
