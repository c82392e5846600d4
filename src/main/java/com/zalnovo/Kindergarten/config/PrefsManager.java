/*
 * Keeps the app's login, user, push and settings values in one private SharedPreferences file
 * named "kindergarten", behind a single shared instance built from the application context. Key
 * names are public instance fields, so callers pass prefs.someKey to the generic put and get
 * methods or use the typed helpers. Several keys are made per user by appending the stored
 * validateParam, so saveUserInfo or another write of validateParam must run before those scoped
 * reads and writes point at the right user. Every write commits at once through one shared editor,
 * and getString trims its result and falls back to an empty string.
 */
package com.zalnovo.Kindergarten.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * @description SharedPreferences本地数据署理类
 */
public class PrefsManager {

    public final static String KECHENG_TYPE = "kecheng";
    public final static String HUOSHI_TYPE = "huoshi";
    public final static String YUANSUO_TYPE = "yuansuo";
    /**
     * 当前登录的用户名
     */
    public final String phone = "phone";
    /**
     * 当前登录的用户密码
     */
    public final String password = "password";
    /**
     * 当前登录的用户id
     */
    public final String userId = "userId";
    /**
     * 用户名
     */
    public final String userName = "userName";
    /**
     * 性别
     */
    public final String userSex = "userSex";
    public final String userDes = "userDes";
    public final String userUrl = "userUrl";

    public final String validateParam = "validateParam";
    public final String token = "token";
    /**
     * 幼儿园id
     */
    public final String kgId = "kgId";
    public final String kgName = "kgName";
    public final String roleId = "roleId";
    public final String defaultRoleId = "defaultRoleId";
    public final String roleType = "roleType";

    /**
     * 班级id
     */
    public final String classId = "classId";
    public final String ifRoleList = "ifRoleList";
    public final String classType = "classType";
    public final String pushId = "pushId";
    public final String pushTag = "pushTag";

    public final String storeNum = "storeNum";

    public final String ifGiveFlower = "ifGiveFlower";

    public final String studentId = "studentId";
    public final String studentName = "studentName";

    public final String studentAge = "studentAge";
    public final String studentSex = "studentSex";
    public final String userHeadUrl = "userHeadUrl";
    /**
     * Stored with the user's validateParam appended (see saveUserInfo and isFirst()); only the
     * value "1" means first login.
     */
    public final String isFirst = "isFirst";//是不是第一次登陆
    public final String leaderFlag = "leaderFlag";

    public final String permission = "permission";

    public final String tongzhi = "tongzhi";

    public final String shiwu = "shiwu";
    public final String chuqin = "chuqin";
    public final String alltongzhi = "alltongzhi";

    public final String autoLoginFlag = "auto_login_flag";

    public final String firstLaunch = "first";
    /**
     * 当前用户登录的cookie
     */
    public final String cookie = "cookie";
    public final String baby = "baby";
    public final String message = "message";
    public final String expert = "expert";

    /**
     * Both babyLoginFirst and onlineGetFlower are used as prefixes with validateParam appended, so
     * each user keeps a separate value.
     */
    public final String babyLoginFirst = "baby_login_first";
    public final String onlineGetFlower = "online_get_flower";

    public final String totalFlower = "totalFlower";

    public final String zxsc = "zxsc";

    public final String isDownloading = "isdownloading";

    public final String draftTitle = "draft_title";
    public final String draftContent = "draft_content";
    public final String keyboard = "keyboard";

    public final String paySuccess = "paySuccess";

    public final String videoDeadTime = "video_dead_time";
    /**
     * Created lazily by getInstance, and then reused for every later call in the process.
     */
    private static PrefsManager instance;
    private Context appContext;
    public final String version = "version";
    private SharedPreferences sharedPrefs;
    /**
     * One editor is reused for every write, and each setter commits right away, so calls made one
     * after another persist in that order.
     */
    private SharedPreferences.Editor editor;
    private String logTag = "Preferences";

    /**
     * Only the context given to the first getInstance call is used; later calls get this same
     * instance and their context is ignored.
     */
    private PrefsManager(Context context) {
        appContext = context.getApplicationContext();
        sharedPrefs = context.getSharedPreferences("kindergarten",
                Context.MODE_PRIVATE);
        editor = sharedPrefs.edit();
    }

    /**
     * Synchronized so two threads calling at once cannot each build an instance.
     */
    public synchronized static PrefsManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new PrefsManager(ctx);
        }
        return instance;
    }

    public void setBabyLoginFirst(String value) {
        // Goes through putString, so an empty or null value leaves the previous per-user value in
        // place.
        putString(babyLoginFirst + getValidateParam(), value);
    }

    public String getBabyLoginFirst() {
        return getString(babyLoginFirst + getValidateParam());
    }

    // 清空本地存储，保留草稿
    public void clearKeepDrafts() {
        // Drafts and the current validateParam are read before the clear, because the commit wipes
        // them; itemId is needed afterwards to rebuild the per-user babyLoginFirst key.
        String title = getString(draftTitle);
        String content = getString(draftContent);
        String itemId = getValidateParam();
        // 清除数据
        editor.clear();
        editor.commit();
        putBoolean(firstLaunch, true);
        putString(babyLoginFirst + itemId, AppUtils.getLoginFirstValue());
        // 草稿保留
        putString(draftTitle, title);
        putString(draftContent, content);
    }

    /**
     * 移除数据
     */
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void putLong(String which, long value) {
        editor.putLong(which, value);
        editor.commit();
    }

    public long getLong(String which) {
        return sharedPrefs.getLong(which, 0);
    }

    /**
     * Empty or null values are dropped without touching the stored value, so this cannot erase a
     * key: putString(userName, "") leaves the previous name in place. Use remove for that.
     */
    public void putString(String which, String value) {
        if (!TextUtils.isEmpty(value)) {
            editor.putString(which, value);
            editor.commit();
        }
    }

    /**
     * A missing key gives "", and a stored value comes back with surrounding whitespace trimmed.
     */
    public String getString(String which) {
        return sharedPrefs.getString(which, "").trim();
    }

    public void putInt(String which, int value) {
        editor.putInt(which, value);
        editor.commit();
    }

    public int getInt(String which) {
        return sharedPrefs.getInt(which, 0);
    }

    public void putBoolean(String which, boolean value) {
        editor.putBoolean(which, value);
        editor.commit();
    }

    /**
     * Returns true for a key that was never written; isEnabled and isFlagSet below read booleans
     * the same way but default to false.
     */
    public boolean getBooleanDefaultTrue(String which) {
        return sharedPrefs.getBoolean(which, true);
    }

    /**
     * 得到一个指定的数据
     */
    public boolean isEnabled(String key) {
        return sharedPrefs.getBoolean(key, false);
    }

    public boolean isFlagSet(String key) {
        return sharedPrefs.getBoolean(key, false);
    }

    // #############################################
    // ## 具体的属性处理方法

    public int getRoleType() {
        // roleType is stored as a string by saveUserInfo. When it is absent, the default "-1"
        // parses to -1; a stored value that is not an integer makes parseInt throw
        // NumberFormatException.
        return Integer
                .parseInt(sharedPrefs.getString(roleType, "-1").toString());
    }

    /**
     * 设置登录的cookie
     */
    public void setCookie(String cookieStr) {
        // Unlike putString, this writes empty values too, and a null cookie removes the key, since
        // SharedPreferences treats a null string as a removal.
        editor.putString(cookie, cookieStr);
        editor.commit();
    }

    // ======================当前用户的登录cookie==============================

    /**
     * 获取登录的cookie
     */
    public String getCookie() {
        return sharedPrefs.getString(cookie, "").trim();
    }

    // ==========保存用户信息==========
    public void saveUserInfo(Map<String, Object> mapInfo) {
        // Each value is cast to String. A value of another type throws ClassCastException, which
        // is caught and printed, so keys later in this sequence are not saved. Keys missing from
        // the map keep their old stored values, because putString skips null.
        try {
            // 用户id
            putString(userId, (String) mapInfo.get(userId));
            // 用户名
            putString(userName, (String) mapInfo.get(userName));
            putString(userUrl, (String) mapInfo.get(userUrl));
            putString(userSex, (String) mapInfo.get(userSex));
            putString(userDes, (String) mapInfo.get(userDes));
            putString(validateParam, (String) mapInfo.get(validateParam));
            // 班级id
            putString(classId, (String) mapInfo.get(classId));

            putString(kgId, (String) mapInfo.get(kgId));
            putString(kgName, (String) mapInfo.get(kgName));

            putString(roleId, (String) mapInfo.get(roleId));
            putString(defaultRoleId, (String) mapInfo.get(defaultRoleId));

            putString(ifRoleList, (String) mapInfo.get(ifRoleList));
            putString(roleType, (String) mapInfo.get(roleType));
            // 宝宝id
            putString(studentId, (String) mapInfo.get(studentId));
            // 宝宝名字
            putString(studentName, (String) mapInfo.get(studentName));
            // 宝宝年龄
            putString(studentAge, (String) mapInfo.get(studentAge));
            // 宝宝性别
            putString(studentSex, (String) mapInfo.get(studentSex));

            putString(leaderFlag, (String) mapInfo.get(leaderFlag));

            // The flag key uses the map's validateParam, not the stored one: with validateParam
            // "abc" it is stored under "isFirstabc", which is what isFirst() later reads.
            putString(isFirst + (String) mapInfo.get(validateParam),
                    (String) mapInfo.get(isFirst));

            putString(userHeadUrl, (String) mapInfo.get(userHeadUrl));

            // 权限
            putString(permission, (String) mapInfo.get(permission));
            putString(classType, (String) mapInfo.get(classType));

            putString(zxsc, (String) mapInfo.get(zxsc));
            putString(pushId, (String) mapInfo.get(pushId));
            putString(pushTag, (String) mapInfo.get(pushTag));

            putString(ifGiveFlower, (String) mapInfo.get(ifGiveFlower));

            // Every save marks firstLaunch true, the same value clearKeepDrafts restores.
            putBoolean(firstLaunch, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isFirst() {
        // A missing key yields "" and so false; any value other than exactly "1" is also false.
        return getString(isFirst + getValidateParam()).equals("1");
    }

    /**
     * Stores every entry under its own key with no per-user suffix. A null or empty map does
     * nothing, and empty values are skipped. A key or value that is not a String throws
     * ClassCastException out of this method, because nothing here catches it.
     */
    public void saveStringMap(Map<String, Object> mapInfo) {
        if (mapInfo != null && mapInfo.size() > 0) {
            Iterator<Entry<String, Object>> iter = mapInfo.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                @SuppressWarnings("rawtypes")
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                putString((String) key, (String) val);
            }
        }
    }

    /**
     * Behaves entry for entry like saveStringMap.
     */
    public void saveStringMapSecond(Map<String, Object> mapInfo) {
        if (mapInfo != null && mapInfo.size() > 0) {
            Iterator<Entry<String, Object>> iter = mapInfo.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                @SuppressWarnings("rawtypes")
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                putString((String) key, (String) val);
            }
        }
    }

    /**
     * 设置账号
     */
    public void setPhone(String account) {
        // Writes directly, like setCookie, so an empty account is stored and a null one removes
        // the key.
        editor.putString(phone, account);
        editor.commit();
    }

    /**
     * 当前用户名
     */
    public String getPhone() {
        return sharedPrefs.getString(phone, "").trim();
    }

    /**
     * Suffix for per-user keys; it is "" until login data has been saved, and until then scoped
     * keys are just their bare prefix.
     */
    public String getValidateParam() {
        return sharedPrefs.getString(validateParam, "").trim();
    }

    public String getOnlineGetFlower() {
        AppUtils.log(logTag, "ONLINE_GET_FLOWER + getNewUserId()" + onlineGetFlower
                + getValidateParam());
        return sharedPrefs.getString(onlineGetFlower + getValidateParam(), "")
                .trim();
    }

    public void setOnlineGetFlower(String value) {
        // Written directly rather than through putString, so an empty value is stored here, unlike
        // in setBabyLoginFirst.
        editor.putString(onlineGetFlower + getValidateParam(), value);
        editor.commit();
    }

    public void setPassword(String pwd) {
        editor.putString(password, pwd);
        editor.commit();
    }

    /**
     * 当前用户密码
     */
    public String getPassword() {
        return sharedPrefs.getString(password, "").trim();
    }

    public void setAutoLogin(boolean isAutoLogin) {
        if (isAutoLogin) {
            editor.putInt(autoLoginFlag, 1);
        } else {
            editor.putInt(autoLoginFlag, 0);
        }
        editor.commit();
    }

    public int getAutoLoginFlag() {
        // -1 means the flag was never set; 1 and 0 come from setAutoLogin. If the key holds a
        // value that is not an int, getInt throws ClassCastException, which is caught and leaves
        // -1.
        int ret = -1;
        try {
            ret = sharedPrefs.getInt(autoLoginFlag, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public boolean hasPermission(String type) {
        // permission holds a JSON string saved by saveUserInfo, and JsonParser.getJsonString
        // extracts the entry for type. Only "1" grants access; a missing, empty or other value
        // returns false.
        String json = getString(permission);
        String value = JsonParser.getJsonString(json, type);
        AppUtils.debug("value===" + value);
        AppUtils.debug("json===" + json);
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return value.equals("1") ? true : false;
    }

    /**
     * 设置总共赠送的花数
     */
    public void setTotalFlower(int num) {
        editor.putInt(totalFlower, num);
        editor.commit();
    }

    /**
     * 获取总共赠送的花数
     */
    public int getTotalFlower() {
        return sharedPrefs.getInt(totalFlower, 0);
    }

    public int getDefaultRoleId() {
        // Stored as a string; when the key is absent, the string "6" is what gets passed to
        // CommonData.parseIntOrZero.
        return CommonData.parseIntOrZero(sharedPrefs.getString(
                defaultRoleId, "6"));
    }

}
