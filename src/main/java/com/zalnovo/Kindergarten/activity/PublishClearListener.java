/*
 * Clear button listener for the publish screen: a click empties contentEdit at once, with no
 * confirmation.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

/**
 * 发布精彩集锦清除事件
 * 
 */
class PublishClearListener implements View.OnClickListener {

	final BabyWonderfulPublishActivity activity;

	PublishClearListener(BabyWonderfulPublishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.contentEdit.setText("");
	}

}
