/*
 * Opens the utility tool whose activity class sits at the clicked position in the activity's
 * toolActivities array.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 实用工具点击：按位置打开对应的工具页面
 */
class ToolItemClickListener implements AdapterView.OnItemClickListener {

	final UtilityToolActivity activity;

	ToolItemClickListener(UtilityToolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position follows the titles, which follow toolActivities.
		if (position >= 0 && position < activity.toolActivities.length) {
			// Only positions inside toolActivities get this far, so any extra rows start nothing.
			Intent intent = new Intent(activity.context, activity.toolActivities[position]);
			activity.startActivity(intent);
		}
	}
}
