/*
 * Routes the chosen popup item. Item 0 calls startBaiduNavi and item 2 calls openTencentMap. Item
 * 1 calls openAmap when useCamera is true, or openTencentMap otherwise. Any other index does
 * nothing.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class SchoolMapChoiceListener implements CommonPopupWindow.PopupItemListener {
	final SchoolMapActivity activity;
	final boolean useCamera;
	
	SchoolMapChoiceListener(SchoolMapActivity activity, boolean useCamera) {
		this.activity = activity;
		this.useCamera = useCamera;
	}
	@Override
	public void onItemSelected(int which) {
		Intent intent = new Intent();
		switch (which) {
		case 0:
			activity.startBaiduNavi();
			break;
		case 1:
			if (useCamera) {
				activity.openAmap();
			} else {
				activity.openTencentMap();
			}
			break;
		case 2:
			activity.openTencentMap();
			break;
		default:
			break;
		}
	}
}
