/*
 * Callback for one friend-notes request. It carries that request's update flag and cursor, so the
 * activity can tell which page a response belongs to; success passes all three to onNotesLoaded.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

/**
 * 好友动态列表请求回调
 */
class FriendNotesCallback extends ResultCallback {

	final CircleFriendInfoActivity activity;
	final String isUpdate;
	final String createTime;

	FriendNotesCallback(CircleFriendInfoActivity activity, String isUpdate, String createTime) {
		this.activity = activity;
		this.isUpdate = isUpdate;
		this.createTime = createTime;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
		super.onResultSuccess(headers, response, msg, code);
		activity.onNotesLoaded(isUpdate, response, createTime);
	}

	@Override
	public void onResultFail(String msg, int code) {
		super.onResultFail(msg, code);
		// 第一页失败显示出错提示，点击重试
		if ("0".equals(createTime)) {
			activity.onShowError();
		}
	}
}
