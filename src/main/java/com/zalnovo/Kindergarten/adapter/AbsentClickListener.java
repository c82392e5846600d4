/*
 * Handles a tap on a row's absent area by calling the attendance adapter's setState with state 2,
 * which selects the absent label and writes code "2" into that row's map.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

/**
 * 我的出勤点缺席事件监听器
 * 
 */
class AbsentClickListener implements View.OnClickListener {
	final AttendanceAdapter adapter;
	final AttendanceAdapter.AttendViewHolder avh;
	final int position;

	AbsentClickListener(AttendanceAdapter adapter, AttendanceAdapter.AttendViewHolder avh, int position) {
		this.adapter = adapter;
		this.avh = avh;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.setState(avh, 2, position);
	}
}
