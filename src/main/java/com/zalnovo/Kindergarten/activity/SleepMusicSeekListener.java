/*
 * Seek bar listener that keeps the activity's seeking flag true while the user drags and updates
 * the elapsed-time label during the drag. It seeks the player only when the drag is released.
 */
package com.zalnovo.Kindergarten.activity;

import android.widget.SeekBar;

class SleepMusicSeekListener implements SeekBar.OnSeekBarChangeListener {
    final UtilitySleepMusicActivity activity;

    SleepMusicSeekListener(UtilitySleepMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.seeking = false;
        // Seeks once, to the final position, rather than on every change. playerBinder must be
        // bound by this point.
        this.activity.playerBinder.seekTo(seekBar.getProgress());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.seeking = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int process, boolean fromUser) {
        if (fromUser) {
            this.activity.currentTimeView.setText(this.activity.formatTime(seekBar.getProgress()));
        }
    }
}
