/*
 * Tells ChatHistoryActivity's conversation list to refresh, and does nothing while
 * conversationFragment is null.
 */
package com.zalnovo.Kindergarten.activity;

/**
 * 收到新消息或会话变化时刷新会话列表（在界面线程运行）
 */
class RefreshChatRunnable implements Runnable {

	final ChatHistoryActivity activity;

	RefreshChatRunnable(ChatHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.conversationFragment != null) {
			activity.conversationFragment.refresh();
		}
	}
}
