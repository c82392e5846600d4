/*
 * For the clicked tag index, takes that name from selectedNames and toggles the first
 * activity.items entry whose "Name" equals it. Later duplicates are left alone, and a name with no
 * match does nothing.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.view.tagcloud.TagCloudLayout;

import java.util.HashMap;

class SchoolFoodListTagClickListener implements TagCloudLayout.OnTagClickListener {
	final SchoolFoodListActivity activity;
	
	SchoolFoodListTagClickListener(SchoolFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTagClick(int index) {
		String name = activity.selectedNames.get(index);
		for(int i=0; i<activity.items.size(); i++) {
			String temp = (String) ((HashMap) activity.items.get(i)).get("Name");
			if(name.equals(temp)) {
				activity.toggleItemSelected(i);
				break;
			}
		}
	}
}
