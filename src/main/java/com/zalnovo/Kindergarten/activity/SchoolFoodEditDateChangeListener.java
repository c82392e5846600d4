/*
 * Date-picker listener for the recipe editor. It stores the chosen day in dayMillis and rebuilds
 * the date models and header text from it. It then maps the current items onto the new dates
 * through GardenModel.getTimeData, and gives the result to the adapter with a redraw.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.model.DateModel;
import com.zalnovo.Kindergarten.model.GardenModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 食谱修改日期监听器
 */
class SchoolFoodEditDateChangeListener implements BaseActivity.DateSelectListener {

	final SchoolFoodEditActivity activity;

	SchoolFoodEditDateChangeListener(SchoolFoodEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(String date) {
		Date selectedDate = AppUtils.parseDate(date);
		// dayMillis must be set first, because the date models and the formatted header below are
		// both derived from it.
		activity.dayMillis = selectedDate.getTime();
		List<DateModel> mDateList = DateUtils.getDateModels(activity.context, activity.dayMillis);
		String dateStr = DateUtils.formatDate(activity.context, activity.dayMillis);
		activity.items = new GardenModel().getTimeData(activity.items, mDateList, "");
		activity.dateTimeView.setText(dateStr);
		activity.adapter.setData(activity.items);
		// setData alone is followed by notifyDataSetChanged, so the adapter redraws.
		activity.adapter.notifyDataSetChanged();
	}
}
