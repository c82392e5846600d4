/*
 * Confirm listener for a date picker dialog. It formats the picker's year, month and day as a
 * dash-separated string, hands that string to the DateSelectListener, then cancels the dialog.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;

class DatePickDialogListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	final DatePicker datePicker;
	final BaseActivity.DateSelectListener listener;

	DatePickDialogListener(BaseActivity activity, DatePicker datePicker,
	 BaseActivity.DateSelectListener listener) {
		super();
		this.activity = activity;
		this.datePicker = datePicker;
		this.listener = listener;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuffer sb = new StringBuffer();
		// DatePicker months start at 0, hence +1; %02d pads to two digits, so month index 0 and
		// day 5 become 01 and 05.
		sb.append(
			String.format("%d-%02d-%02d", datePicker.getYear(),datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
		listener.onDateSelected(sb.toString());
		dialog.cancel();
	}
}
