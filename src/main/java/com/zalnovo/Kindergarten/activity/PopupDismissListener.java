/*
 * When the distance popup closes, puts the down arrow back at the right of distanceText.
 */
package com.zalnovo.Kindergarten.activity;

import android.widget.PopupWindow;

/**
 * 距离下拉框关闭时箭头改回向下
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final BusinessNearActivity activity;

	PopupDismissListener(BusinessNearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// setCompoundDrawables uses the drawable's existing bounds, so arrowDownDrawable must
		// already have them set.
		activity.distanceText.setCompoundDrawables(null, null, activity.arrowDownDrawable, null);
	}
}
