/*
 * Routes codes sent by UpdateService and DownloadCallback to service methods. The no-argument
 * constructor binds it to the looper of the thread that creates it, so these steps run there and
 * not on the download callback thread.
 */
package com.zalnovo.Kindergarten.service;

import android.os.Handler;
import android.os.Message;

/**
 * 更新服务的消息：0 开始下载，1 刷新通知栏进度，2 下载完成（取消通知并提示安装）
 */
class UpdateHandler extends Handler {
    final UpdateService service;

    UpdateHandler(UpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                service.downloadApk();
                break;
            case 1:
                service.updateProgress();
                break;
            case 2:
                service.notificationManager.cancel(service.notificationId);
                service.showInstallDialog(service.fileName);
                break;
        }
    }

}
