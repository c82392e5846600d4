/*
 * Opens the system installer for the package at the service's directory plus file name, then
 * clears isInstalling and stops the service.
 */
package com.zalnovo.Kindergarten.service;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * 安装提示框的“确定”：打开系统安装界面安装下载好的安装包，然后结束更新服务
 */
class InstallClickListener implements View.OnClickListener {
    final UpdateService service;

    InstallClickListener(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        File apk = new File(service.loadingHelper.dirPath + service.fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a Service, which has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        service.startActivity(intent);
        service.isInstalling = false;
        service.stopUpdateService();
    }

}
