/*
 * Broadcast receiver that, on each broadcast it receives, first calls the activity's
 * unregisterPlayReceiver and then bindPlayService to connect to playback.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SleepMusicReceiver extends BroadcastReceiver {
    final UtilitySleepMusicActivity activity;

    SleepMusicReceiver(UtilitySleepMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.unregisterPlayReceiver();
        this.activity.bindPlayService();
    }
}
