package com.zalnovo.Kindergarten.activity.presenter;

/**
 * 保教计划列表的加载
 */
public interface TeachPresenter {
	/**
	 * @param lastCreateTime 分页游标：最后一条的createTime，第一页为"0"
	 * @param type "0" 第一页（替换），"1" 下一页（追加）
	 */
	public void loadData(String lastCreateTime, String type);
}
