/*
 * Carries one int type, set at construction and read back unchanged.
 */
package com.zalnovo.Kindergarten.event;

/**
 * EventBus事件：好友申请已读等需要刷新提示的消息
 * type: 发出事件的页面或tab（如1为好友申请）
 */
public class RefreshEvent {
	private int type;

	public RefreshEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
