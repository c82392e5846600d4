/*
 * Closes the comment dialog when a touch is released above the top of the common_popup_data view,
 * by sending message 1 after 200 ms. It returns true, so every touch on the root view is consumed.
 */
package com.zalnovo.Kindergarten.order;

import android.view.MotionEvent;
import android.view.View;

import com.zalnovo.Kindergarten.R;

class CommentTouchListener implements View.OnTouchListener {
	final CommentDialog dialog;

	CommentTouchListener(CommentDialog commentDialog) {
		dialog = commentDialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int dataHeight = dialog.rootView.findViewById(R.id.common_popup_data)
				.getTop();
		int y = (int) event.getY();
		// 使软键盘消失
		if (event.getAction() == MotionEvent.ACTION_UP && y < dataHeight) {
			dialog.handler.sendEmptyMessageDelayed(1, 200);
		}
		return true;
	}
}
