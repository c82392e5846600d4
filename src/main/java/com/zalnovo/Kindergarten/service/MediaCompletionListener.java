/*
 * Forwards a player's completion event to MediaService, which calls onDismiss on each registered
 * listener.
 */
package com.zalnovo.Kindergarten.service;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    final MediaService service;

    MediaCompletionListener(MediaService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        service.notifyCompleted();
    }

}
