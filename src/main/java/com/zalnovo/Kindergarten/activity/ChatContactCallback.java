/*
 * Shows the conversation list after the contact download whether it succeeds or fails, posting the
 * work to the UI thread and skipping it when the activity is already finishing.
 */
package com.zalnovo.Kindergarten.activity;

import com.easemob.EMValueCallBack;

/**
 * 聊天联系人下载完成后显示会话列表；下载失败时用本地已有的联系人显示
 */
class ChatContactCallback implements EMValueCallBack<String> {

	final ChatHistoryActivity activity;

	ChatContactCallback(ChatHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String groupId) {
		showList();
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		showList();
	}

	private void showList() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!activity.isFinishing()) {
					activity.showConversationList();
				}
			}
		});
	}
}
