/*
 * Holds role keys and the numeric ids for the leader and teacher roles. getRole reads the current
 * default role id from PrefsManager.
 */
package com.zalnovo.Kindergarten.model;

import android.content.Context;

import com.zalnovo.Kindergarten.config.PrefsManager;

public class RoleModel {
	public static final String roleId="roleId";
	public static final String roleName="roleName";
	public static final String roleType="roleType";
	/**
	 * getManagerData compares getRole's result against these two ids to grant the third manager
	 * item.
	 */
	public static final int teacher=6;
	public static final int leader=4;
	public RoleModel() {
	}
	public static int getRole(Context context){
		PrefsManager mPrefsManager=PrefsManager.getInstance(context);
		return mPrefsManager.getDefaultRoleId();
	}
	
}
