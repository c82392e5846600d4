/*
 * Handles a tap on a row's late area by calling the attendance adapter's setState with state 1,
 * which selects the late label and writes code "1" into that row's map.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

/**
 * 我的出勤点迟到事件监听器
 * 
 */
class LateClickListener implements View.OnClickListener {
	final AttendanceAdapter adapter;
	final AttendanceAdapter.AttendViewHolder avh;
	final int position;

	LateClickListener(AttendanceAdapter adapter, AttendanceAdapter.AttendViewHolder avh, int position) {
		this.adapter = adapter;
		this.avh = avh;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.setState(avh, 1, position);
	}
}
