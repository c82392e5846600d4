/*
 * Service connection for the media service. Once bound, it stores the binder on the activity,
 * registers the activity as a listener, refreshes the playback view and starts progress updates. A
 * disconnect is ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalnovo.Kindergarten.service.MediaService;

class SleepMusicServiceConnection implements ServiceConnection {
    final UtilitySleepMusicActivity activity;

    SleepMusicServiceConnection(UtilitySleepMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.playerBinder = (MediaService.MediaBinder) service;
        this.activity.playerBinder.addListener(this.activity);
        this.activity.refreshPlayback();
        this.activity.startProgressUpdates();
    }
}
