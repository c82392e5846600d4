/*
 * Handles a tap on a row's present area by calling the attendance adapter's setState with state 0,
 * which selects the present label and writes code "0" into that row's map.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

/**
 * 我的出勤点击正常事件监听器
 * 
 */
class PresentClickListener implements View.OnClickListener {
	final AttendanceAdapter adapter;
	final AttendanceAdapter.AttendViewHolder avh;
	final int position;

	PresentClickListener(AttendanceAdapter adapter, AttendanceAdapter.AttendViewHolder avh, int position) {
		this.adapter = adapter;
		this.avh = avh;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.setState(avh, 0, position);
	}
}
