package com.zalnovo.Kindergarten.listener;

/**
 * 页面内的列表把标签页标题（例如带上条数）交给宿主Activity
 */
public interface TabTitleListener {
	/**
	 * 新的标签页标题；标签页少于三个时多出的标题不用
	 */
	public void onTabTitlesChanged(String title1, String title2, String title3);
}
