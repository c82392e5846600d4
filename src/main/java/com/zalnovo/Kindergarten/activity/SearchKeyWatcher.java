/*
 * Sends a suggestion request with the trimmed keyword and activity.city on every text change in
 * the address search box.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;

/**
 * 搜索地址输入框：每次输入变化时按关键字请求联想地址，结果由 onGetSuggestionResult 填进下拉列表
 */
class SearchKeyWatcher implements TextWatcher {

	final TouristNearSchoolMapActivity activity;

	SearchKeyWatcher(TouristNearSchoolMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String key = s.toString().trim();
		// Empty or blank input, or a suggestionSearch not yet created, sends nothing; for example
		// "  " trims to "" and is dropped.
		if (key.length() == 0 || activity.suggestionSearch == null) {
			return;
		}
		// 城市在第一次反地理编码后才知道，之前按关键字全国联想
		activity.suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(key).city(activity.city));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
