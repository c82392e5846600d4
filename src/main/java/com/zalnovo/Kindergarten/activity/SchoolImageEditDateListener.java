/*
 * Applies a picked date. The string is parsed by AppUtils.parseDate and its epoch milliseconds
 * become selectedDateId. From selectedDateId the dateModels are rebuilt and dateText shows the
 * formatted date. selectedDateId must be assigned first, since both later steps read it.
 */
package com.zalnovo.Kindergarten.activity;

import java.util.Date;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.DateUtils;

class SchoolImageEditDateListener implements BaseActivity.DateSelectListener {
	final SchoolImageEditActivity activity;
	
	SchoolImageEditDateListener(SchoolImageEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(String dateString) {
		Date date = AppUtils.parseDate(dateString);
		activity.selectedDateId = date.getTime();
		activity.dateModels=DateUtils.getDateModels(activity.context, activity.selectedDateId);
		String text = DateUtils.formatDate(activity.context, activity.selectedDateId);
		activity.dateText.setText(text);
	}
}
