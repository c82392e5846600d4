/*
 * Aligns OrderActivity's tab indicator with the pager's current page when message 0 arrives; other
 * message codes are ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 消息0：页面和标签都准备好后，标签选中当前页面。
 */
class OrderTabHandler extends Handler {

	final OrderActivity activity;

	OrderTabHandler(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			activity.tabIndicator.setCurrentItem(activity.viewPager.getCurrentItem());
		}
	}
}
