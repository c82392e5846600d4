/*
 * Holds the map keys shared by person records; StudentModel and TeacherModel inherit them.
 */
package com.zalnovo.Kindergarten.model;

public class PeopleModel {
public static final String id="id";
//id
public static final String name="Name";
//名字
public static final String sex="sex";
public static final String imgUrl="imgUrl";
//头像
public static final String className="className";
//班级名字
public static final String classId="classId";
//班级id
public static final String birthday="birthday";
//生日
}
