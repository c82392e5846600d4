/*
 * Text watcher for the food search box. On each change, a non-blank query is passed to
 * updateSearchResult; a blank one shows listView again and hides addButton.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SchoolFoodListSearchWatcher implements TextWatcher {
	final SchoolFoodListActivity activity;
	
	SchoolFoodListSearchWatcher(SchoolFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads searchEdit itself rather than s. After trim, input of only spaces counts as blank
		// and takes the else branch.
		String searchText = activity.searchEdit.getText().toString().trim();
		if(!TextUtils.isEmpty(searchText)) {
			activity.updateSearchResult(searchText);
		} else {
			activity.listView.setVisibility(View.VISIBLE);
			activity.addButton.setVisibility(View.INVISIBLE);
		}
	}
}
