/*
 * Handles the download of a notice's voice clip. Loading shows from onStart to onFinish, the
 * downloaded local path goes to the activity's playOrPause, and an error toasts the server
 * message.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

/**
 * 公告语音下载完成后播放(再点一次暂停)。
 */
class VoiceDownloadCallback extends ApiCallback {

	final NoticeDetailsNewActivity activity;

	VoiceDownloadCallback(NoticeDetailsNewActivity activity) {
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
		// The success payload is cast to String and used as the local audio file path.
		activity.playOrPause((String) path);
	}

	@Override
	public void onError(int code, String msg) {
		super.onError(code, msg);
		AppUtils.showToast(activity.context, msg);
	}
}
