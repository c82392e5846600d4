/*
 * Handler that takes the RequestParams carried in msg.obj, such as those PublishUploadThread
 * sends, and passes them to submitPublish on the thread this handler was created on.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;

/**
 * 发布精彩集锦消息处理器
 * 
 */
class PublishHandler extends Handler {

	final BabyWonderfulPublishActivity activity;

	PublishHandler(BabyWonderfulPublishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.what is not checked, so any message sent here must carry RequestParams.
		RequestParams params = (RequestParams) msg.obj;
		activity.submitPublish(params);
	}
}
