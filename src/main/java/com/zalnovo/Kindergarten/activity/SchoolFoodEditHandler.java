/*
 * Handler for recipe-editor messages. For what 0, it records the tapped group and meal on the
 * activity. It then opens SchoolFoodListActivity with that meal's id under request code 0.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalnovo.Kindergarten.model.GardenModel;

import java.util.HashMap;

/**
 * 菜谱编辑Handler处理器，处理点击事件
 */
class SchoolFoodEditHandler extends Handler {

	final SchoolFoodEditActivity activity;

	SchoolFoodEditHandler(SchoolFoodEditActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// arg1 is the group index into items, and arg2 is the meal index into GardenModel.mealIDS.
		// Other what values are ignored.
		if (msg.what == 0) {
			activity.selectedGroup = msg.arg1;
			activity.selectedMeal = msg.arg2;
			Intent intent = new Intent(activity.context, SchoolFoodListActivity.class);
			HashMap<String, Object> data = activity.items.get(activity.selectedGroup);
			// The id is read from the group's map using the meal's key from mealIDS. A missing key
			// sends a null id.
			intent.putExtra("id", (String)data.get(GardenModel.mealIDS[activity.selectedMeal]));
			activity.startActivityForResult(intent, 0);
		}
	}
}
