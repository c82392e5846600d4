/*
 * Click handler that deletes the whole record shown in BabyGrowthDetailActivity. It shows loading,
 * posts the record id, and tells GrowthDetailDeleteCallback the deleteRecord URL so the callback
 * takes its record branch.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 成长记录详情：确认删除本条记录
 */
class DeleteRecordListener implements View.OnClickListener {

	final BabyGrowthDetailActivity activity;

	DeleteRecordListener(BabyGrowthDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String recordId = (String) activity.record.get("recordId");
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		// The id is sent as both "recordId" and "id", the same way the comment delete sends it.
		params.put("id", recordId);
		activity.showLoading();
		RequestHelper.requestPost(activity.context, params, UrlConstants.deleteRecord,
				new GrowthDetailDeleteCallback(activity, UrlConstants.deleteRecord));
	}
}
