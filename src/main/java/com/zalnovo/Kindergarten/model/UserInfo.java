/*
 * A per-process singleton over PrefsManager that stores the logged-in user's fields as strings and
 * reads them back. init(context) must run before getInstance(), or getInstance() throws.
 * saveUserInfo(response) sets the login flag and stores every data entry, expanding the nested
 * bbsInfo JSON into flat keys. It then passes a name and avatar to the chat profile manager. The
 * other getters parse stored strings into flags, roles and class types.
 */
package com.zalnovo.Kindergarten.model;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.chatuidemo.DemoHelper;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;

import java.util.Map;

public class UserInfo {
	private static PrefsManager preferences;
	private static UserInfo instance;

	/**
	 * The constructor writes the static preferences field, so every construction replaces the
	 * store that all callers share.
	 */
	public UserInfo(Context context) {

		preferences = PrefsManager.getInstance(context);
	}

	/**
	 * Only the first call creates the instance, so the context passed in that call is the one
	 * kept.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new UserInfo(context);
		}
	}

	public static synchronized UserInfo getInstance() {
		if (instance == null) {
			throw new RuntimeException("please init first!");
		}

		return instance;
	}

	/** 登录状态 */
	public final String USER_LOGINE_STATE = "inLogin";
	/** 登录方式 */
	public final String USER_LOGIN_TYPE = "user_login_type";
	/**
	 * These two key constants are instance fields, unlike the static keys below, so they are
	 * reached through an instance.
	 */
	public final String USER_CLASS_TYPE = "classType";
	public final String USER_ROLE_TYPE = "roleType";

	public boolean isLogin() {
		return preferences.isFlagSet(USER_LOGINE_STATE);
	}

	public void setLogin(boolean isLogin) {
		preferences.putBoolean(USER_LOGINE_STATE, isLogin);
	}

	public int getUserType() {
		return preferences.getInt(USER_LOGIN_TYPE);
	}

	public void setUserType(int type) {
		preferences.putInt(USER_LOGIN_TYPE, type);
	}

	/**
	 * Returns 1 when nothing is stored. Otherwise it parses the stored string, so a non-numeric
	 * value throws NumberFormatException. setBindPhone stores the int as a decimal string.
	 */
	public int getBindPhone() {
		String isBind = preferences.getString(UserInfo.isBind);
		if (TextUtils.isEmpty(isBind)) {
			return 1;
		} else {
			return Integer.parseInt(isBind);
		}

	}

	public void setBindPhone(int type) {
		preferences.putString(isBind, "" + type);
	}

	public static final String USER_FIRST_LOGIN = "isFirst";
	public static final String USER_FLOWER_GIVE = "ifGiveFlower";
	public static final String userId = "userId";
	public static final String userName = "userName";
	public static final String realName = "realName";
	public static final String userHeadUrl = "userHeadUrl";
	public static final String userSex = "userSex";
	public static final String userClassId = "classId";
	public static final String validateParam = "validateParam";
	public static final String bbsInfo = "bbsInfo";
	public static final String isBind = "isBind";
	public static final String bbsUserHeadUrl = "bbsUserHeadUrl";
	public static final String bbsUserSex = "bbsUserSex";
	public static final String bbsUserName = "bbsUserName";
	public static final String userUrl = "userUrl";

	/** 用户角色 */
	public static final int USER_ROLE_FAMILY = 1;// 家长
	public static final int USER_ROLE_TEACHER = 2;// 老师

	/** 用户班级数 */
	public static final int USER_CLASS_SINGLE = 1;// 一个班级
	public static final int USER_CLASS_MULTIPE = 2;// 多个班级
	public static final int USER_CLASS_NONE = 0;// 没有班级

	/**
	 * Marks the user logged in before reading the response. Each value is cast to String, so a
	 * non-String value throws ClassCastException. The bbsInfo entry is parsed as JSON rather than
	 * stored whole.
	 */
	public void saveUserInfo(ApiResponse2 response) {

		setLogin(true);
		Map<String, Object> map = response.getData();
		if (null != map && map.size() > 0) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = (String) entry.getValue();
				if (key.equals(UserInfo.bbsInfo)) {
					saveBbsInfo(value);
				} else {
					preferences.putString(key, value);
				}
				CommonUtils.log("key====", key + "==" + value);
			}
		}
		String userName;
		String userUrl;
		// Login type 0 uses the plain userName and userUrl keys. Any other type uses the bbs keys,
		// which saveBbsInfo filled from the nested bbsInfo object.
		if (getInstance().getUserType() == 0) {
			userName = getUserInfo(UserInfo.userName);
			userUrl = getUserInfo(UserInfo.userUrl);
		} else {
			userName = getUserInfo(UserInfo.bbsUserName);
			userUrl = getUserInfo(UserInfo.bbsUserHeadUrl);
		}
		DemoHelper.getInstance().getUserProfileManager()
				.setCurrentUserAvatar(userUrl);
		DemoHelper.getInstance().getUserProfileManager()
				.setCurrentUserNick(userName);
	}

	/**
	 * Writes each nested key into the same flat store as the top-level keys, so a nested key with
	 * the same name overwrites the top-level value.
	 */
	public void saveBbsInfo(String bbsInfo) {
		Map<String, Object> map = JsonParser.parseMap(bbsInfo);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = (String) entry.getValue();
			preferences.putString(key, value);
		}

	}

	public String getUserInfo(String key) {
		return preferences.getString(key);
	}

	public void saveUserInfo(String key, String value) {
		preferences.putString(key, value);
	}

	/**
	 * Builds a query suffix rather than a bare token. For example, validateParam "a" and token "b"
	 * give "?validateParam=a&token=b".
	 */
	public String getUserToken() {
		String token = preferences.getString(preferences.token);
		String validateParam = preferences.getValidateParam();
		StringBuffer sb = new StringBuffer();
		sb.append("?").append("validateParam=").append(validateParam).append("&")
				.append("token=").append(token);
		return sb.toString();
	}

	/***
	 * 是否首次登录成功
	 */
	public boolean isFirstLogin() {
		// Read-then-reset: it returns true only if "1" was stored and always writes "0", so a
		// second call returns false.
		String isFirst = getUserInfo(USER_FIRST_LOGIN);
		saveUserInfo(USER_FIRST_LOGIN, "0");
		return isFirst.equals("1");
	}

	/**
	 * Same one-shot pattern as isFirstLogin: the stored "1" is consumed on the first read.
	 */
	public boolean isFlowerGive() {
		String isFlower = getUserInfo(USER_FLOWER_GIVE);
		saveUserInfo(USER_FLOWER_GIVE, "0");
		return isFlower.equals("1");
	}

	public int getRoleType() {
		return CommonUtils2.parseInt(getUserInfo(USER_ROLE_TYPE));
	}

	public int getClassType() {
		return CommonUtils2.parseInt(getUserInfo(USER_CLASS_TYPE));
	}

	/***
	 * 是否为老师
	 * 
	 * @return 家长角色为false，其余为true
	 */
	public boolean isTeacher() {
		// Only role 1 counts as a parent. Any other parsed role value makes the user a teacher.
		switch (getRoleType()) {
		case USER_ROLE_FAMILY:
			return false;
		}
		return true;
	}

	/**
	 * Checks the class count only and ignores the role.
	 */
	public boolean isSingleTeacher() {
		return getClassType() == USER_CLASS_SINGLE;
	}

}
