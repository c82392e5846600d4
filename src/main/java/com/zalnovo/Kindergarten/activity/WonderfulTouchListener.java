/*
 * Turns pull-to-refresh off while a finger moves and back on at release or cancel, so a move
 * gesture does not start a refresh.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动时禁用下拉刷新
 * 
 */
class WonderfulTouchListener implements View.OnTouchListener {

	final BabyWonderfulActivity activity;

	WonderfulTouchListener(BabyWonderfulActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.refreshLayout.setEnabled(true);
			break;
		case MotionEvent.ACTION_MOVE:
			activity.refreshLayout.setEnabled(false);
			break;
		}
		// Returning false leaves the event unconsumed, so the view still scrolls and takes clicks.
		return false;
	}

}
