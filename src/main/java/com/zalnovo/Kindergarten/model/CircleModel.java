/*
 * Two string constants, each equal to its name, shared by the circle subclasses.
 */
package com.zalnovo.Kindergarten.model;

public class CircleModel {

	public static final String menuId = "menuId";
	public static final String menuName = "menuName";
}
