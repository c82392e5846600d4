/*
 * Reload click handler for the growth screen that fetches the record list again from the start.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 重新加载点击
 * 
 *
 */
class BabyGrowthReloadListener implements View.OnClickListener {
	final BabyGrowthActivity activity;
	BabyGrowthReloadListener(BabyGrowthActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {// 点击重新加载
		// The cursor is reset to "0" before the fetch, so no earlier cursor value carries into the
		// reload.
		this.activity.cursorTime = "0";
		this.activity.fetchRecords("0", this.activity.cursorTime, UrlConstants.getRecordList);
	}
}
