/*
 * Treats a finger lift above the top of the list container as a tap outside the popup and closes
 * it. Example: container top at 600, a lift at y 420 closes it, a lift at 700 does not.
 */
package com.zalnovo.Kindergarten.view;

import android.view.MotionEvent;
import android.view.View;

import com.zalnovo.Kindergarten.R;

/**
 * @ClassName:CommonPopupTouchListener
 * @Description:点击弹窗内容区域上方时关闭弹窗
 */

class CommonPopupTouchListener implements View.OnTouchListener {
	final CommonPopupWindow popup;

	CommonPopupTouchListener(CommonPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.common_popup_data)
				.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				popup.dismiss();
			}
		}
		// Returning true consumes every touch on the content view.
		return true;
	}
}
