/*
 * Reports that the int value at an index changed from old to new.
 */
package com.zalnovo.Kindergarten.callback;

/**
 * 值改变时回调
 */
public interface ValueCallback {
	public void onValueChanged(int index, int oldValue, int newValue);
}
