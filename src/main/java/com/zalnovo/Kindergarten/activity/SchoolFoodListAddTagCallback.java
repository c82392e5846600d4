/*
 * When the add request succeeds, appends tagName to the activity's selectedNames and then passes
 * the response to onFoodAdded. Because of that order, onFoodAdded already sees the new name.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class SchoolFoodListAddTagCallback extends ResultCallback {
	final SchoolFoodListActivity activity;
	final String tagName;
	
	SchoolFoodListAddTagCallback(SchoolFoodListActivity activity, String tagName) {
		this.activity = activity;
		this.tagName = tagName;
		
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		activity.selectedNames.add(tagName);
		activity.onFoodAdded(response);
	}
}
