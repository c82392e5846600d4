/*
 * Group-click listener for the recipe editor that returns true. This consumes every group click,
 * so ExpandableListView never collapses or expands groups in response to taps.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 组点击阻止器
 */
class SchoolFoodEditGroupClickBlocker implements ExpandableListView.OnGroupClickListener {

	final SchoolFoodEditActivity activity;

	SchoolFoodEditGroupClickBlocker(SchoolFoodEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
