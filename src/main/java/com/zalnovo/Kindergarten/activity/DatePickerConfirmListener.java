/*
 * Confirm listener for a date picker dialog: it formats the picked date as year-month-day, passes
 * it to the callback, then cancels the dialog.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;

class DatePickerConfirmListener implements DialogInterface.OnClickListener {

	final BaseFragmentActivity activity;
	final DatePicker picker;
	final BaseFragmentActivity.TextCallback callback;
	
	DatePickerConfirmListener(BaseFragmentActivity activity, DatePicker picker, BaseFragmentActivity.TextCallback callback) {
        this.activity = activity;
        this.picker = picker;
        this.callback = callback;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 StringBuffer sb = new StringBuffer();   
	     // DatePicker counts months from 0, hence the +1. Month index 0 and day 5 give "-01-05"
	     // after the year, each padded to two digits.
	     sb.append(String.format("%d-%02d-%02d",picker.getYear(),picker.getMonth()+1, picker.getDayOfMonth()));   
	     this.callback.onText(sb.toString());
	     dialog.cancel();
	}

}
