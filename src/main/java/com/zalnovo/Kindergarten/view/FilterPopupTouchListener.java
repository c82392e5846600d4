/*
 * Closes the filter popup when a finger lifts above the top of the list container. Example: with
 * the top at 500, a lift at y 300 closes it. Returning true consumes every touch on the content
 * view.
 */
package com.zalnovo.Kindergarten.view;

import android.view.MotionEvent;
import android.view.View;

import com.zalnovo.Kindergarten.R;

/**
 * @ClassName:FilterPopupTouchListener
 * @Description:点击弹窗内容区域上方时关闭弹窗
 */

class FilterPopupTouchListener implements View.OnTouchListener {
	final FilterPopupWindow popup;

	FilterPopupTouchListener(FilterPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.share_popup).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				popup.dismiss();
			}
		}
		return true;
	}
}
