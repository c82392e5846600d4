/*
 * Runs the download service's steps on the handler's thread, keyed by message code. 0 sets the
 * application's debug flag and starts the download. 1 refreshes the progress notification. 2
 * removes that notification and clears the flag.
 */
package com.zalnovo.Kindergarten.service;

import android.os.Handler;
import android.os.Message;

import com.zalnovo.Kindergarten.application.MyApplication;

class DownloadHandler extends Handler {
    final DownloadService service;

    DownloadHandler(DownloadService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 0:
                MyApplication.isDebugMode = true;
                service.startDownload();
                break;
            case 1:
                service.updateProgress();
                break;
            case 2:
                service.notificationManager.cancel(service.notificationId);
                MyApplication.isDebugMode = false;
                break;
        }
    }

}
