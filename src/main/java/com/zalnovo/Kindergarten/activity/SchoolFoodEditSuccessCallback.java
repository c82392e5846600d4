/*
 * Callback for loading recipe data in the editor. On success, non-empty records are mapped onto
 * date models built from dayMillis, become the activity's items, and are given to the adapter with
 * a redraw. onFinish dismisses the loading indicator.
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
 * 加载编辑食谱成功处理
 */
class SchoolFoodEditSuccessCallback extends ResultCallback {

	final SchoolFoodEditActivity activity;

	SchoolFoodEditSuccessCallback(SchoolFoodEditActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 apiResponse,
                                String message, int code) {
		super.onResultSuccess(headers, apiResponse, message, code);
		Vector<HashMap<String, Object>> list = apiResponse.getRecords();
		// With null or empty records, items and the adapter keep their current contents.
		if (list != null && list.size() > 0) {
			List<DateModel> mDateList = DateUtils.getDateModels(activity.context, activity.dayMillis);
			activity.items = new GardenModel().getTimeData(list, mDateList, "");
			activity.adapter.setData(activity.items);
			activity.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		activity.dissLoading();
	}
}
