/*
 * Handles the confirm button of a download dialog. It starts the download with the path, title and
 * index the activity stored before the dialog opened, and hands over the progress bar that shows
 * progress.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Dialog;
import android.view.View;

import com.zalnovo.Kindergarten.view.NumberProgressBar;

class DownloadConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final UtilitySleepMusicActivity activity;
    final NumberProgressBar progressBar;

    DownloadConfirmListener(UtilitySleepMusicActivity activity, NumberProgressBar numberProgressBar, Dialog dialog) {
        this.activity = activity;
        this.progressBar = numberProgressBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // audioPath, selectedTitle and downloadingIndex are read only at click time, so they must
        // already be set on the activity.
        this.activity.downloadAudio(this.activity.audioPath, this.activity.selectedTitle, this.activity.downloadingIndex, this.progressBar);
        // The player bar stays hidden while downloading and is shown again on
        // success.
        this.activity.playLayout.setVisibility(View.GONE);
        this.activity.dismissDialog();
        this.dialog.dismiss();
    }
}
