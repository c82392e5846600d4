/*
 * Click listener that forwards every click to the growth activity's showPopup; it keeps nothing
 * but that activity reference.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

/**
 * 弹出menu，确定发表的内容
 * 
 */
class BabyGrowthClickListener implements View.OnClickListener {
	
	final BabyGrowthActivity activity;
	
	BabyGrowthClickListener(BabyGrowthActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showPopup();
	}

}
