/*
 * Each subclass overrides only onSuccess and takes the failure and finish paths from here. Every
 * override calls super first, so ResultCallback's own handling runs before the ApiCallback is
 * told.
 */
package com.zalnovo.Kindergarten.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Vector;

/**
 * 把 RequestHelper 的请求结果转给 ApiCallback:
 * 请求前 onStart,成功时 onSuccess(由各接口覆盖),失败时 onError 和 onErrorMessage,最后 onFinish。
 */
class ApiResultCallback extends ResultCallback {
	final ApiCallback callback;

	ApiResultCallback(ApiCallback callback) {
		// A null callback is replaced with a new ApiCallback, so the callback calls below never
		// hit a null.
		this.callback = callback != null ? callback : new ApiCallback();
	}

	/** POST到app服务器 */
	void post(Context context, RequestParams params, String url) {
		// onStart is skipped when there is no network, yet the request is still handed to
		// RequestHelper.
		if (AppUtils.isNetworkAvailable(context)) {
			callback.onStart();
		}
		RequestHelper.requestPost(context, params, url, this);
	}

	/** 服务器返回成功 */
	void onSuccess(ApiResponse2 response, String msg, int code) {
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
		super.onResultSuccess(headers, response, msg, code);
		onSuccess(response, msg, code);
	}

	@Override
	public void onResultFail(String msg, int code) {
		// Both error methods get the same msg, in this order, so a listener can use either one.
		super.onResultFail(msg, code);
		callback.onError(code, msg);
		callback.onErrorMessage(msg);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		callback.onFinish();
	}

	/** 图片等文件参数,路径为空时不传 */
	static void putFile(RequestParams params, String key, String path) {
		if (path != null && path.length() > 0) {
			try {
				// RequestParams.put throws FileNotFoundException for a missing file; it is caught,
				// and the request goes out without that part.
				params.put(key, new File(path));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 分页列表:isMore为"0"时是第一页(onListSuccess,没有数据时onListNull),
	 * 为"1"时是下一页(onMoreSuccess);返回条数少于pageSize时onComplete
	 */
	static class PageCallback extends ApiResultCallback {
		final String isMore;
		final int pageSize;

		PageCallback(ApiCallback callback, String isMore, int pageSize) {
			super(callback);
			this.isMore = isMore;
			this.pageSize = pageSize;
		}

		@Override
		void onSuccess(ApiResponse2 response, String msg, int code) {
			Vector<HashMap<String, Object>> records = response.getRecords();
			// Only "1" means next page; "0", null or any other value takes the first-page path.
			if ("1".equals(isMore)) {
				// An empty next page calls no list method, so onComplete alone tells the caller
				// there is nothing more.
				if (records.size() > 0) {
					callback.onMoreSuccess(records);
				}
			} else if (records.size() > 0) {
				callback.onListSuccess(records);
			} else {
				callback.onListNull();
			}
			// With pageSize 20, a page of 20 records does not signal the end, while 7 records
			// does; with pageSize 0 it never fires, since a size cannot be below 0.
			if (records.size() < pageSize) {
				callback.onComplete();
			}
		}
	}
}
