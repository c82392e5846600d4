/*
 * Downloads files into a "download" cache folder and gets one location fix. download first checks
 * for a cached copy. If none is found, it fetches into a .tmp file through RequestHelper, and
 * DownloadHandler renames that file to the cached name. requestLocation creates its own
 * LocationClient for each call and stops it after the first result.
 */
package com.zalnovo.Kindergarten.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.http.RequestHelper;

import org.apache.http.Header;

import java.io.File;

/**
 * 下载文件(语音、附件、教学资料)到缓存目录;获取一次当前位置
 */
public class FileDownloader {
	private static FileDownloader instance;

	public static synchronized FileDownloader getInstance() {
		if (instance == null) {
			instance = new FileDownloader();
		}
		return instance;
	}

	/**
	 * 下载url到缓存目录,下载过的直接使用。成功 onSuccessObject(本地文件路径),失败 onError
	 */
	public void download(Context context, String url, ApiCallback callback) {
		// An empty url reports onError alone; onStart and onFinish are not called.
		if (TextUtils.isEmpty(url)) {
			callback.onError(-1, "文件地址为空");
			return;
		}
		File file = getCacheFile(context, url);
		// A zero-length file is treated as missing and fetched again.
		if (file.exists() && file.length() > 0) {
			// A cache hit calls only onSuccessObject, with no onStart or onFinish.
			callback.onSuccessObject(file.getAbsolutePath());
			return;
		}
		callback.onStart();
		// Writing to a .tmp file keeps a partial download from ever sitting at the cached name, so
		// the length check above never accepts it.
		File temp = new File(file.getPath() + ".tmp");
		RequestHelper.getInstance().download(url, new DownloadHandler(temp, file, callback));
	}

	/** 定位一次,位置交给listener */
	public void requestLocation(Context context, final BDLocationListener listener) {
		final LocationClient client = new LocationClient(context.getApplicationContext());
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The client is stopped on the first fix, so the listener gets exactly one
				// location for each call.
				client.stop();
				listener.onReceiveLocation(location);
			}
		});
		client.start();
	}

	private static File getCacheFile(Context context, String url) {
		// The external cache dir is null when shared storage is unavailable; the internal cache is
		// then used.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir = new File(dir, "download");
		dir.mkdirs();
		// The last path segment ignores the query, so for a url ending in /a/voice.amr?x=1 the
		// extension is ".amr"; with no dot the file has no extension.
		String name = Uri.parse(url).getLastPathSegment();
		String ext = "";
		if (name != null && name.lastIndexOf('.') >= 0) {
			ext = name.substring(name.lastIndexOf('.'));
		}
		// The file name is the hex of url.hashCode() plus that extension, so the same url always
		// maps to the same file.
		return new File(dir, Integer.toHexString(url.hashCode()) + ext);
	}

	static class DownloadHandler extends FileAsyncHttpResponseHandler {
		final File target;
		final ApiCallback callback;

		DownloadHandler(File temp, File target, ApiCallback callback) {
			super(temp);
			this.target = target;
			this.callback = callback;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, File file) {
			// On success the temp file is moved to the cached name; if the rename fails the caller
			// gets onError with the HTTP status.
			if (file.renameTo(target)) {
				callback.onSuccessObject(target.getAbsolutePath());
			} else {
				callback.onError(statusCode, "文件保存失败");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
			// The partial temp file is deleted, so a later call starts clean.
			file.delete();
			callback.onError(statusCode, "下载失败:" + (throwable != null ? throwable.getMessage() : ""));
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Called after success or failure, so onFinish follows the onStart that download
			// issued.
			callback.onFinish();
		}
	}
}
