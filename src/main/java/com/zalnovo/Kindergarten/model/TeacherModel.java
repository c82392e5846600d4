/*
 * Adds contact, role and profile keys for teacher records on top of the inherited person keys.
 */
package com.zalnovo.Kindergarten.model;

public class TeacherModel extends PeopleModel {
	public static final String mobile="mobile";
	//手机号
	public static final String del="content";
	//删除的角色
	public static final String roleName="roleName";
	//职务
	public static final String profile="profile";
	//简介
	public static final String userId="userId";
	//关联的用户id
	public static final String roleId="roleId";
	//角色id
	public static final String roleType="roleType";
	//角色类型
	public static final String degrees="degrees";
	public static final String position="position";
	//位置
	
	

}
