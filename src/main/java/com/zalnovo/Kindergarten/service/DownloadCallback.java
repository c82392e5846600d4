/*
 * Handles the download of the update package for UpdateService and reads and writes the service's
 * fields directly. Progress is stored in the service, and a redraw is requested with message 1
 * only when the whole percent rises. Success renames the file and sends message 2; failure cancels
 * the notification and stops the service.
 */
package com.zalnovo.Kindergarten.service;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.zalnovo.Kindergarten.util.CommonUtils;

import org.apache.http.Header;

import java.io.File;

/**
 * 安装包下载的回调：更新进度，下载完成后改名为正式文件名并提示安装
 */
class DownloadCallback extends FileAsyncHttpResponseHandler {
    final UpdateService service;

    DownloadCallback(UpdateService service, File file) {
        super(file);
        this.service = service;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
        CommonUtils.print("下载失败：" + statusCode);
        service.notificationManager.cancel(service.notificationId);
        service.stopUpdateService();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        //去掉缓存的临时文件，更名apk包
        service.renameApkFile(service.loadingHelper.dirPath, service.defaultFileName, service.fileName);
        service.handler.sendEmptyMessage(2);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // A total of 0 or less would make the percent a division by zero, so progress is ignored
        // until the size is known.
        if (totalSize <= 0) {
            return;
        }
        service.maxProgress = (int) totalSize;
        service.progress = (int) bytesWritten;
        // 每多下载百分之一才刷新一次通知栏
        int percent = (int) (bytesWritten * 100 / totalSize);
        if (percent > service.savedProgress) {
            service.savedProgress = percent;
            service.handler.sendEmptyMessage(1);
        }
    }

}
