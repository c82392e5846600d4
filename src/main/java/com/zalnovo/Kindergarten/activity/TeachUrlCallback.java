/*
 * Handles the result of downloading a teaching-plan file. A loading indicator stays up from
 * onStart to onFinish, and an error becomes a toast. On success, the local path is opened with an
 * ACTION_VIEW intent whose MIME type is guessed from the file extension.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.zalnovo.Kindergarten.callback.ApiCallback;

import java.io.File;

/**
 * 保教计划文件下载完成后，按文件类型用手机上的应用打开
 */
class TeachUrlCallback extends ApiCallback {
	final SchoolTeachActivity activity;

	TeachUrlCallback(SchoolTeachActivity activity) {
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
	public void onError(int code, String msg) {
		super.onError(code, msg);
		Toast.makeText(activity, TextUtils.isEmpty(msg) ? "文件下载失败" : msg,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * @param object 下载好的本地文件路径
	 */
	@Override
	public void onSuccessObject(Object object) {
		super.onSuccessObject(object);
		File file = new File((String) object);
		// The extension is taken from the file URI string and lowercased before the MIME table
		// lookup.
		String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
		String mimeType = TextUtils.isEmpty(ext) ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		// When the extension is missing or unknown, the wildcard type lets the system offer any
		// app.
		if (TextUtils.isEmpty(mimeType)) {
			mimeType = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mimeType);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
