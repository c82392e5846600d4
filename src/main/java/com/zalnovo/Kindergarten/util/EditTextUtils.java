/*
 * Attaches a TemperatureWatcher to an EditText and forwards each text change together with the
 * field it came from.
 */
package com.zalnovo.Kindergarten.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalnovo.Kindergarten.listener.TemperatureWatcher;

/**
 * 输入框工具
 */
public class EditTextUtils {

	/** 体温输入框每次改动都交给 watcher，由它按温度改颜色 */
	public static void addTemperatureWatcher(final EditText editText, final TemperatureWatcher watcher) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A null watcher makes the listener do nothing; passing editText lets one watcher
				// serve several fields.
				if (watcher != null) {
					watcher.onTemperatureChanged(editText, s, start, before, count);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
