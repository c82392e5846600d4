/*
 * Writes a downloaded audio file to disk and reflects the download's state on the owning
 * UtilitySleepMusicActivity. onProgress moves the row's NumberProgressBar. Both onSuccess and
 * onFailure clear the adapter's downloading flag and the activity's downloading field, so another
 * download can start. On success the progress bar is hidden, the player layout is shown again, and
 * the activity's list is filtered again for downloaded entries.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.view.NumberProgressBar;

import java.io.File;
import java.util.HashMap;

import org.apache.http.Header;

class AudioDownloadCallback extends FileAsyncHttpResponseHandler {
    final UtilitySleepMusicActivity activity;
    final NumberProgressBar progressBar;
    /**
     * Index into activity.dataList of the entry being downloaded. onSuccess reads that entry's
     * "title" through it, so the list must not shift while the download runs.
     */
    final int position;

    AudioDownloadCallback(UtilitySleepMusicActivity activity, File file, NumberProgressBar progressBar, int index) {
        super(file);
        this.activity = activity;
        this.progressBar = progressBar;
        this.position = index;
    }

    // Download failed
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorResponse) {
        AppUtils.showToast(this.activity.context, "下载失败");
        AppUtils.logDebug("download throwable==" + throwable.getMessage());
        this.activity.listAdapter.setSelectedDownloading(false);
        this.activity.listAdapter.notifyDataSetChanged();
        this.activity.downloading = false;
    }

    // Download finished
    @Override
    public void onSuccess(int statusCode, Header[] headers, File response) {
        String filePath = response.getAbsolutePath();

        this.progressBar.setVisibility(View.GONE);
        String title = (String) ((HashMap) this.activity.dataList.get(this.position)).get("title");
        AppUtils.showToast(this.activity.getApplicationContext(), title + "下载成功");

        this.activity.playLayout.setVisibility(View.VISIBLE);
        this.activity.filterDownloaded(this.activity.dataList);
        this.activity.listAdapter.setSelectedDownloading(false);
        this.activity.listAdapter.notifyDataSetChanged();
        this.activity.downloading = false;
    }

    // Download progress
    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Gives the percent written, for example 512 of 2048 bytes gives 0.25 * 100 = 25. Float
        // division is used because long division would give 0 until the download finishes.
        int progress = (int) (((float) bytesWritten / ((float) totalSize)) * 100.0f);
        // A result of 0 is skipped, so early callbacks leave the bar unchanged.
        if (progress != 0) {
            this.progressBar.setProgress(progress);
        }
    }
}
