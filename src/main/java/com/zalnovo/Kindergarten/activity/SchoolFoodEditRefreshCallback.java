/*
 * Network callback for loading recipe data in the editor. When refresh is true, non-empty records
 * are laid onto date models from dayMillis, and the list is redrawn through refreshList. When
 * refresh is false, the raw records become items and showDays is called. Any failure shows the
 * empty view, and onFinish dismisses the loading indicator.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.model.DateModel;
import com.zalnovo.Kindergarten.model.GardenModel;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.http.Header;

/**
 * 加载编辑食谱数据回调
 */
class SchoolFoodEditRefreshCallback extends ResultCallback {

	final SchoolFoodEditActivity activity;
	final boolean refresh;

	SchoolFoodEditRefreshCallback(SchoolFoodEditActivity activity, boolean refresh) {
		super();
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 apiResponse,
                                String message, int code) {
		super.onResultSuccess(headers, apiResponse, message, code);
		// In a refresh, a null or empty record list leaves items as they were.
		if (refresh) {
			Vector<HashMap<String, Object>> list = apiResponse.getRecords();
			if (list != null && list.size() > 0) {
				List<DateModel> mDateList = DateUtils.getDateModels(activity.context, activity.dayMillis);
				activity.items = new GardenModel().getTimeData(list, mDateList, "");
				activity.refreshList();
			}
		} else {
			// The initial load stores the records unmapped, null or empty included. showDays works
			// from that raw list.
			activity.items = apiResponse.getRecords();
			activity.showDays();
		}
				
	}
	
	@Override
	public void onResultFail(String error, int code) {
		super.onResultFail(error, code);
		// Unlike the course editor's callback, this shows the empty view on failure whether or not
		// this was a refresh.
		activity.onShowEmpty("", -1);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dissLoading();
	}
}
