/*
 * Reload click handler that asks for the first page of audio again, using "0", the activity's
 * lastTime and the getAudioList endpoint.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class SleepMusicReloadListener implements View.OnClickListener {
    final UtilitySleepMusicActivity activity;

    SleepMusicReloadListener(UtilitySleepMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.requestAudioList("0", this.activity.lastTime, UrlConstants.getAudioList);
    }
}
