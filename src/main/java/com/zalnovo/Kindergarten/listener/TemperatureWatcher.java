package com.zalnovo.Kindergarten.listener;

import android.widget.EditText;

/**
 * 体温输入框的监听：输入内容每次改动时回调（见 EditTextUtils.addTemperatureWatcher）
 */
public interface TemperatureWatcher {
	/**
	 * @param editText 正在输入的体温框
	 * @param s 当前输入的文字
	 */
	public void onTemperatureChanged(EditText editText, CharSequence s, int start, int before, int count);
}
