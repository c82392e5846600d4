/*
 * Receives the outcome of the HTTP file download that DownloadService starts, and writes the
 * results back into that service's fields. Progress callbacks store the byte counts and post
 * message 1 so the notification is redrawn. Success renames the downloaded file, opens the package
 * installer on it and posts message 2. Failure shows a toast and removes the notification.
 */
package com.zalnovo.Kindergarten.service;

import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.zalnovo.Kindergarten.application.MyApplication;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.io.File;

import org.apache.http.Header;

/**
 * 文件下载后回调的类
 *
 */
class DownloadResponseHandler extends FileAsyncHttpResponseHandler {
    final DownloadService service;

    DownloadResponseHandler(DownloadService service, File file) {
        super(file);
        this.service = service;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
        AppUtils.showToast(service, "下载失败");
        service.notificationManager.cancel(service.notificationId);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        file.getAbsolutePath();

        //去掉缓存的临时文件，更名apk包
        service.renameFile(service.storage.dirPath, service.defaultFileName, service.fileName);


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The storage directory and the final name are joined by plain concatenation, matching how
        // startDownload built the download path.
        intent.setDataAndType(Uri.fromFile(new File(service.storage.dirPath + service.fileName)), "application/vnd.android.package-archive");
        service.startActivity(intent);

        service.handler.sendEmptyMessage(2);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        //更新进程条
        service.maxProgress = (int) totalSize;
        service.currentProgress = (int) bytesWritten;
        service.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFinish() {
        // The debug flag is cleared here too, so it ends up false whether the download succeeded
        // or failed.
        MyApplication.isDebugMode = false;
        super.onFinish();
    }

}
