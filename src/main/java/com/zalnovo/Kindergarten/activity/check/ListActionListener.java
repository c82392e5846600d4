package com.zalnovo.Kindergarten.activity.check;

/**
 * 考勤底部操作栏（BottomBarFragment）的回调
 */
public interface ListActionListener {
	/** 选择了日期，格式yyyy-MM-dd */
	public void setDate(String date);

	/** 全选/取消全选 */
	public void setSelectAll(boolean select);

	/** 选中的宝宝标记为已到 */
	public void markAllPresent();

	/** 选中的宝宝标记为未到 */
	public void markAllAbsent();
}
