/*
 * Completion callback for the media scan started by MediaRefreshHandler. It keeps a reference to
 * that handler and takes no action when a scan completes.
 */
package com.zalnovo.Kindergarten.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final MediaRefreshHandler handler;

    MediaScanListener(MediaRefreshHandler mediaRefreshHandler) {
        super();
        handler = mediaRefreshHandler;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
