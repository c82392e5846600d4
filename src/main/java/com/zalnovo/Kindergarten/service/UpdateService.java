/*
 * A started service that downloads an APK update, shows download progress in a notification and
 * offers an install dialog. onStartCommand reads the URL, file name and size flag from the intent
 * and posts message 0 to UpdateHandler. downloadApk hands the URL and target file to RequestHelper
 * with a DownloadCallback. The fields progress and maxProgress are state shared with
 * updateProgress, which redraws the notification. renameApkFile only moves files inside the given
 * directory.
 */
package com.zalnovo.Kindergarten.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.StorageHelper;
import com.zalnovo.Kindergarten.view.AlertDialogBuilder;

import java.io.File;
import java.io.IOException;

public class UpdateService extends Service {

    private static final String TAG = "UpdateService";
    AlertDialogBuilder dialog;
    Context context;
    NotificationManager notificationManager = null;
    private Notification notification = null;
    /**
     * A fixed id, so each notify call replaces the same notification instead of adding another.
     */
    int notificationId = 10093;
    /**
     * progress is expected to run from 0 to maxProgress, and updateProgress turns it into a
     * percentage.
     */
    int maxProgress = 100;
    int progress = 0;
    private String downloadUrl = "";
    int savedProgress = 0;
    public String fileName = "kindergarten.apk";
    public String defaultFileName = "kindergarten.apk";
    public boolean isSmall = true;
    public boolean isInstalling = false;
    private String progressTitle;
    StorageHelper loadingHelper;
    /**
     * Created with the instance, so the handler exists before onStartCommand posts to it.
     */
    Handler handler = new UpdateHandler(this);

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        loadingHelper = new StorageHelper(context, 1);
        progressTitle = context.getString(R.string.mst_progress_downloading);
        initNotification();
    }

    @Override
    public boolean startInstrumentation(ComponentName className, String profileFile, Bundle arguments) {
        return super.startInstrumentation(className, profileFile, arguments);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings no intent, so there is nothing to download.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        downloadUrl = intent.getStringExtra("downloadUrl");
        // getStringExtra returns null when the extra is missing, which would replace the default
        // name.
        fileName = intent.getStringExtra("fileName");
        // The key is read exactly as spelled here ("isSmalll"), so callers must use that spelling,
        // or the flag falls back to false.
        isSmall = intent.getBooleanExtra("isSmalll", false);
        handler.sendEmptyMessage(0);
        return super.onStartCommand(intent, flags, startId);
    }

    private void initNotification() {
        notificationManager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        // The notification uses a custom RemoteViews layout whose progress bar starts at 0 of
        // maxProgress.
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.when = System.currentTimeMillis();
        notification.tickerText = context.getString(R.string.mst_update_title);
        notification.contentView = new RemoteViews(getPackageName(),
                R.layout.download_notification);
        notification.contentView.setProgressBar(R.id.probar, maxProgress, 0,
                false);
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        notification.contentIntent = pendingIntent;
    }

    /**
     * The cancel button appears only when isSmall is true. The dialog cannot be dismissed by back,
     * only by its buttons or an outside touch. isInstalling is set after show() returns.
     */
    public void showInstallDialog(String fileName) {
        CommonUtils.getString(context, R.string.version_ok_install);
        String updateNow = CommonUtils.getString(context, R.string.mst_notification_title);
        dialog = AlertDialogBuilder.create(UpdateService.this);
        dialog.setCanceledOnTouchOutside(true);
        // 在服务中弹框，需使用系统级窗口
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setTitle(updateNow).setMessage(fileName).showCancel(isSmall)
                .setCancelable(false)
                .setCancelText("后台更新")
                .setOnConfirmListener(new InstallClickListener(UpdateService.this)).show();
        isInstalling = true;

    }

    /**
     * 下载安装包
     */
    final void downloadApk() {
        // The download is always saved as defaultFileName, not as the fileName extra. dirPath is
        // joined without a separator, so it must end with one.
        String dir = loadingHelper.dirPath;
        String fileName2 = dir + defaultFileName;
        File file = new File(fileName2);
        RequestHelper.getInstance().download(downloadUrl, new
                DownloadCallback(UpdateService.this, file));
    }

    /**
     * Nothing is drawn once progress equals maxProgress. The float cast avoids integer division:
     * progress 45 of 100 shows "<title> 45%", whereas int math would give 0.
     */
    final void updateProgress() {
        if (maxProgress != progress) {
            StringBuffer result = new StringBuffer(progressTitle).append(" "
                    + String.valueOf((int) (((float) progress / maxProgress) * 100))).append("%");
            notification.contentView.setProgressBar(R.id.probar, maxProgress,
                    progress, false);
            notification.contentView.setTextViewText(R.id.ProgressText,
                    result.toString());
            notificationManager.notify(notificationId, notification);
        }

    }

    /**
     * Stops the service through an explicit intent to this class.
     */
    final void stopUpdateService() {
        Intent service = new Intent(this, UpdateService.class);
        stopService(service);
    }

    /**
     * Does nothing when the names match, when either file resolves outside path, or when the old
     * file is missing. An existing target is deleted before the rename.
     */
    public void renameApkFile(String path, String oldFileName,
                              String newFileName) {
        if (!oldFileName.equals(newFileName)) {
            File oldFile = new File(path + "/" + oldFileName);
            File newFile = new File(path + "/" + newFileName);
            if (!isInsideDir(path, oldFile) || !isInsideDir(path, newFile)) {
                CommonUtils.print("文件名无效...");
                return;
            }
            if (oldFile.exists()) {
                if (newFile.exists()) {
                    CommonUtils.print("已经存在！");
                    newFile.delete();
                    oldFile.renameTo(newFile);
                } else {
                    oldFile.renameTo(newFile);
                }
            }
        } else {
            CommonUtils.print("新文件名和旧文件名相同...");
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks, and the trailing separator stops a sibling prefix
     * from matching. For example, base "/d/dl" with "../x.apk" resolves to "/d/x.apk" and fails,
     * and "/d/dl2/x" fails against "/d/dl/". An IOException counts as outside.
     */
    private boolean isInsideDir(String path, File file) {
        try {
            String base = new File(path).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
