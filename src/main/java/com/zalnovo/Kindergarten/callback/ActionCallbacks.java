package com.zalnovo.Kindergarten.callback;

/**
 * 操作
 */
public interface ActionCallbacks {
	/** 开始 */
	public void onPlayStart();
	/**
	 * 取消
	 */
	public void onCancel();
	/**
	 * 成功
	 */
	public void onConfirm();
	/**
	 * 退出时调用
	 */
	public void onDismiss();
}
