/*
 * Downloads a file from a URL given in the start intent into the storage directory and shows its
 * progress in a custom notification. onHandleIntent records the URL and target name, then posts
 * message 0 to DownloadHandler, which calls startDownload. DownloadResponseHandler then feeds byte
 * counts into maxProgress and currentProgress and posts message 1, which makes updateProgress
 * redraw the notification. On success that handler calls renameFile to move the file from
 * defaultFileName to fileName and opens it. The handler, notification and progress fields are
 * package-visible because those helper classes read and write them.
 */
package com.zalnovo.Kindergarten.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.StorageHelper;

import java.io.File;
import java.io.IOException;

/**
 * @Description:下载服务
 */

public class DownloadService extends IntentService {
    private Context context;
    private String progressText;

    private static final String TAG = "DownloadService";



    /**
     * Created in onCreate; its dirPath is the base for name checks and for every file path built
     * here.
     */
    StorageHelper storage;
    NotificationManager notificationManager = null;
    private Notification notification = null;
    /**
     * One fixed ID, so each progress update replaces the same notification and cancel removes it.
     */
    int notificationId = 10093;
    //notification进度
    int maxProgress = 100;
    int currentProgress = 0;
    private String downloadUrl = "";
    /**
     * Highest percentage shown so far; updateProgress redraws only when a new percentage exceeds
     * it, so the notification is posted at most once per percent.
     */
    private int lastPercent = 0;
    //下载下来的APK名称
    public String fileName = "kindergarten.apk";
    //正在下载的文件名称
    public String defaultFileName = "kindergarten.apk";

    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that constructs the service.
     */
    Handler handler = new DownloadHandler(this);

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        storage = new StorageHelper(context, 1);
        progressText = context.getString(R.string.mst_progress_downloading);
        initNotification();
    }

    private void initNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.when = System.currentTimeMillis();
        notification.tickerText = context.getString(R.string.mst_update_title);
        notification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
        notification.contentView.setProgressBar(R.id.probar, maxProgress, 0, false);
        Intent intent = new Intent();
        // The empty intent gives the notification a content intent with no target component.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0 );
        notification.contentIntent = pendingIntent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        downloadUrl = intent.getStringExtra("downloadUrl");
        fileName = intent.getStringExtra("fileName");
        // A supplied name is kept only if it resolves to a file directly inside the storage
        // directory. A name that would land elsewhere, such as one containing a separator or "..",
        // falls back to defaultFileName. A null name is left as it is.
        if (fileName != null && !isInStorageDir(fileName)) {
            fileName = defaultFileName;
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Resolves the directory, and the name against it, to canonical files and accepts the name
     * only if the result's parent is exactly that directory. For example, "a.apk" passes while
     * "sub/a.apk" and "../a.apk" fail. An I/O error while resolving counts as outside.
     */
    private boolean isInStorageDir(String name) {
        try {
            File base = new File(storage.dirPath).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    final void startDownload() {
        // Always downloads under defaultFileName; the final name is applied only after success.
        File file  = new File(storage.dirPath + defaultFileName);
        RequestHelper.getInstance().download(downloadUrl, new DownloadResponseHandler(this, file));
    }

    final void updateProgress() {
        // Nothing is redrawn once the current byte count equals the maximum.
        if( maxProgress != currentProgress ) {
            StringBuffer sb = new StringBuffer(progressText);
            // Widening to long before multiplying keeps current*100 within range. For example,
            // 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50.
            int percent = (int) (((long) currentProgress * 100) / maxProgress);

            if( percent > lastPercent ) {
                lastPercent = percent;
                sb.append(" " + String.valueOf(percent)).append("%");
                //进度条
                notification.contentView.setProgressBar(R.id.probar,
                        maxProgress, currentProgress, false);
                //百分比
                notification.contentView.setTextViewText(R.id.ProgressText, sb.toString());
                notificationManager.notify(notificationId, notification);
            }
        }
    }


    /**
     * 修改文件名称
     * @param path 文件所在路径
     * @param oldname 原来的文件名
     * @param newname 新文件名
     */
    public void renameFile(String path, String oldname, String newname) {
        // Renames path/oldname to path/newname, first deleting any file already at the new name.
        // Nothing is moved if the names are equal or the old file does not exist. The boolean
        // results of delete and renameTo are ignored.
        if (!oldname.equals(newname)) {//新的文件名和以前文件名不同时,才有必要进行重命名

            File oldfile = new File(path+"/"+oldname);
            File newfile = new File(path+"/"+newname);
            if(oldfile.exists()) {//重命名
                if(newfile.exists()){//若在该目录下已经有一个文件和新文件名相同，则先删除该文件再重命名
                    AppUtils.logDebug("已经存在！");
                    newfile.delete();
                    oldfile.renameTo(newfile);
                }else{
                    oldfile.renameTo(newfile);
                }
            }
        } else {
            AppUtils.logDebug("新文件名和旧文件名相同...");
        }
    }
}
