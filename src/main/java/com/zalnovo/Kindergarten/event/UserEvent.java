/*
 * Carries one int type, fixed at construction, for subscribers to switch on.
 */
package com.zalnovo.Kindergarten.event;

/**
 * EventBus事件：用户状态变化（如2为以游客身份进入）
 */
public class UserEvent {
	private int type;

	public UserEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
