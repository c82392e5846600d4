/*
 * String constants for a circle note, each equal to its own name, plus the two inherited from
 * CircleModel.
 */
package com.zalnovo.Kindergarten.model;

public class CircleNoteModel extends CircleModel {

	public static final String isFans = "isFans";
	public static final String roleType = "roleType";
	public static final String isHot = "isHot";
	public static final String isNew = "isNew";
	public static final String commentNum = "commentNum";
	public static final String userId = "userId";
	public static final String userName = "userName";
	public static final String avataruserHeadUrl = "avataruserHeadUrl";
	/**
	 * Same value as CircleMenuModel.viewNum, so both classes name this field with one identical
	 * string.
	 */
	public static final String viewNum = "viewNum";
	public static final String noteTitle = "noteTitle";
	public static final String relation = "relation";
	public static final String noteId = "noteId";
	public static final String imageArray = "imageArray";
	public static final String status = "status";
	public static final String friendType = "friendType";
}
