/*
 * Adds parent, invitation and deletion keys for student records on top of the inherited person
 * keys.
 */
package com.zalnovo.Kindergarten.model;

public class StudentModel extends PeopleModel {
	public static final String  parentId ="userId";
	//关联用户id
	public static final String parentName="Name";
	//家长姓名
	public static final String parentPhone="mobile";
	//手机号
	public static final String parentRelation="relation";
	//关系
	public static final String Invitation="Invitation";
	public static final String del="ids";
	//已删除的家长或班级id
	public static final String genearchList="genearchList";
	public static final String studentId="studentId";
	
	
}
