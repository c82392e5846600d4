/*
 * Lets emoji input fields attach a listener without writing every TextWatcher method; subclasses
 * fill in just the callback they react to.
 */
package com.zalnovo.Kindergarten.emoji;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 表情输入框的文字监听：三个方法默认不做任何事，子类只覆盖需要的方法。
 */
public class EmojiTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
