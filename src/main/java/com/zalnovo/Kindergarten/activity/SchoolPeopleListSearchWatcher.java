/*
 * Filters the people list on each text change using the search box's trimmed text, so an empty or
 * blank box passes "" to filterContacts.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 老师/学生搜索框：输入变化时按姓名过滤列表，清空时恢复全部。
 */
class SchoolPeopleListSearchWatcher implements TextWatcher {
	final SchoolPeopleListActivity activity;

	SchoolPeopleListSearchWatcher(SchoolPeopleListActivity activity) {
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
		// Whitespace-only input such as "  " is trimmed to "" here.
		activity.filterContacts(activity.searchEdit.getText().toString().trim());
	}
}
