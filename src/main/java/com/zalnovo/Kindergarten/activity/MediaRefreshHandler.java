/*
 * Handler used by the image save task to make saved pictures known to the media system. On API 18
 * and below it broadcasts a media-mounted intent for external storage. On newer releases it scans
 * the external storage root through MediaScannerConnection.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

class MediaRefreshHandler extends Handler {
    final ImageViewPagerActivity.SaveImageTask task;

    MediaRefreshHandler(ImageViewPagerActivity.SaveImageTask saveTask) {
        super();
        task = saveTask;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        // The MEDIA_MOUNTED broadcast is used only up to API 18, because later releases allow only
        // the system to send it. Newer versions use the scanner instead.
        if (Build.VERSION.SDK_INT <= 18) {
            Context context = task.activity;
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("file://").append(Environment.getExternalStorageDirectory());
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse(stringbuilder.toString())));
        } else {
            // The application context, not the activity, is passed to scanFile, so the scan is not
            // tied to the activity.
            Context context = task.activity.getApplicationContext();
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            String[] paths = new String[1];
            paths[0] = stringbuilder.toString();
            // A null MIME type array lets the scanner infer the types from the files.
            MediaScannerConnection.scanFile(context, paths, null, new MediaScanListener(this));
        }
    }
}
