/*
 * Retry click listener: shows state 0, resets lastTime to "0", then requests the list passing "0"
 * for both list arguments.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 精彩集锦刷新按钮点击事件
 * 
 */
class WonderfulRefreshClickListener implements View.OnClickListener {

	final BabyWonderfulActivity activity;

	WonderfulRefreshClickListener(BabyWonderfulActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showState(0);
		activity.lastTime = "0";
		activity.requestList("0", activity.lastTime,
				UrlConstants.getWonderfulList);
	}

}
