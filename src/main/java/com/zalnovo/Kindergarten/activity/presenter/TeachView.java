package com.zalnovo.Kindergarten.activity.presenter;

import java.util.HashMap;
import java.util.Vector;

/**
 * 保教计划列表页面
 */
public interface TeachView {
	/** 开始加载 */
	public void onLoadStart();

	/** 第一页没有数据 */
	public void onEmpty();

	/** 第一页数据，替换列表 */
	public void onDataReset(Vector<HashMap<String, Object>> items);

	/** 下一页数据，追加到列表 */
	public void onMoreLoaded(Vector<HashMap<String, Object>> items);

	/** 下一页没有数据（items为空） */
	public void onEmptyPage(Vector<HashMap<String, Object>> items);

	/** 本次加载结束（成功或失败） */
	public void onLoadFinish();

	/** 加载失败 */
	public void onError(int errorCode, String message);
}
