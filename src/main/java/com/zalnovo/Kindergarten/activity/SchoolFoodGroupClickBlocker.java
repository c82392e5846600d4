/*
 * Group-click listener for the recipe view that returns true. This consumes each group click, so
 * tapping a group never collapses or expands it.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 阻止组点击事件监听器
 */
class SchoolFoodGroupClickBlocker implements ExpandableListView.OnGroupClickListener {

	final SchoolFoodActivity activity;

	SchoolFoodGroupClickBlocker(SchoolFoodActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
