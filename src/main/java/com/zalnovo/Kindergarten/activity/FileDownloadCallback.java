/*
 * Download callback for notice attachments. onStart and onFinish wrap the request in the
 * activity's loading indicator, and onSuccessObject takes the saved file path and launches a
 * viewer. onError shows the message in a toast.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.io.File;

/**
 * 公告附件下载完成后用能打开这种文件的应用打开。
 */
class FileDownloadCallback extends ApiCallback {

	final NoticeDetailsNewActivity activity;

	FileDownloadCallback(NoticeDetailsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.showLoading();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dissLoading();
	}

	@Override
	public void onSuccessObject(Object path) {
		super.onSuccessObject(path);
		File file = new File((String) path);
		String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mimeType != null ? mimeType : "*/*");
		// READ_URI_PERMISSION lets the receiving app read the file URI; NEW_TASK lets it start in
		// its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AppUtils.showToast(activity.context, "没有可以打开这个文件的应用");
		}
	}

	@Override
	public void onError(int code, String msg) {
		super.onError(code, msg);
		AppUtils.showToast(activity.context, msg);
	}
}
