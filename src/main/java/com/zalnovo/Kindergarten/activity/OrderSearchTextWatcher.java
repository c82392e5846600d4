/*
 * Toggles the order search box's clear button on every text change: it is shown when there is any
 * text and removed when the box is empty.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索输入框监听：有内容时显示清除按钮，清空后隐藏。
 */
class OrderSearchTextWatcher implements TextWatcher {

	final UserOrderSearchActivity activity;

	OrderSearchTextWatcher(UserOrderSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)) {
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the button takes no space while hidden.
			activity.clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
