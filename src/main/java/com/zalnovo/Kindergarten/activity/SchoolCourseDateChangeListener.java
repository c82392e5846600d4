/*
 * Date-picker listener for the course editor. It parses the chosen date string into millis and
 * stores them in selectedTime. It then rebuilds the date models and the header text from that
 * value, and maps the current courseList onto the new dates through GardenModel.getTimeData before
 * pushing the result to the adapter.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.model.DateModel;
import com.zalnovo.Kindergarten.model.GardenModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 更换日期选择监听器
 */
class SchoolCourseDateChangeListener implements BaseActivity.DateSelectListener {

	final SchoolCourseEditActivity activity;
	
	SchoolCourseDateChangeListener(SchoolCourseEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(String date) {
		Date selectedDate = AppUtils.parseDate(date);
		// selectedTime must be written first, because the next two calls read it to build the new
		// dates and the header text.
		activity.selectedTime = selectedDate.getTime();
		List<DateModel> mDateList = DateUtils.getDateModels(activity.context, activity.selectedTime);
		String dateStr = DateUtils.formatDate(activity.context, activity.selectedTime);
		// The existing courseList is passed back in, so entries already loaded are laid out
		// against the newly chosen dates.
		activity.courseList = new GardenModel().getTimeData(activity.courseList, mDateList, "");
		activity.dateText.setText(dateStr);
		activity.courseAdapter.setItems(activity.courseList);
	}
}
