package com.zalnovo.Kindergarten.listener;

/**
 * 好友页面的Fragment与宿主Activity的通信接口
 */
public interface FriendFragmentListener {
	/**
	 * 好友列表有变化（如同意了好友申请），下次显示好友列表时需重新加载
	 */
	public void setPendingRefresh(boolean pendingRefresh);
}
