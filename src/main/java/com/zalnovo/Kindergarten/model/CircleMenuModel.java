/*
 * String constants for circle menu entries, each equal to its own name; these add to the two
 * constants inherited from CircleModel.
 */
package com.zalnovo.Kindergarten.model;

public class CircleMenuModel extends CircleModel {

	/** 回复数 */
	public static final String postNum = "postNum";
	/** 文章数 */
	public static final String threadNum = "threadNum";

	public static final String menuIconUrl = "menuIconUrl";
	/** 浏览数 */
	public static final String viewNum = "viewNum";
	public static final String msg = "msg";

	public static final String isShow = "isShow";
	public static final String subTitle = "subTitle";
	public static final String title = "title";
	public static final String menuImg = "menuImg";
	public static final String content = "content";
}
