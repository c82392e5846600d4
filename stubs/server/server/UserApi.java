package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.util.UUID;

/**
 * Newuser/* and buyer/getMyInfo: login, roles, flowers and the user's info.
 * A user holds one member row per role (and per child for a parent); the member's validateParam
 * names the user in that role.
 */
class UserApi {

    static final String RELOGIN = "登录已失效，请重新登录";

    /**
     * userName (phone), userPassword (md5'd for kefuLogin). One role, or the role named by
     * validateParam / roleId+studentId: code 0 with the user info. Otherwise code 5 with userId.
     */
    static JSONObject login(Call call, boolean kefu) throws JSONException {
        AppServer server = call.server;
        JSONObject user = server.find("users", "phone", call.get("userName"));
        if (user == null) {
            return AppServer.answer(1, "该手机号尚未注册");
        }
        String password = user.optString("password");
        if (!(kefu ? md5(password) : password).equals(call.get("userPassword"))) {
            return AppServer.answer(1, "密码错误，请重新输入");
        }
        String userId = user.optString("userId");
        JSONArray members = server.findAll("members", "userId", userId);
        JSONObject member = members.length() == 1 ? members.getJSONObject(0) : chosen(members, call);
        if (member == null) {
            return AppServer.answer(5, "请选择角色", new JSONObject().put("userId", userId));
        }
        // The first login of a day earns the login reward.
        String today = LocalDate.now().toString();
        boolean first = !today.equals(user.optString("loginDay"));
        if (first) {
            user.put("loginDay", today);
            addFlowers(user, server.system().optInt("loginFlower"));
        }
        call.newSid = UUID.randomUUID().toString();
        server.sessions.put(call.newSid, member.optString("validateParam"));
        JSONObject info = info(server, member);
        info.put("isFirst", first ? "1" : "0");
        info.put("token", call.get("token"));
        return AppServer.answer(0, "登录成功", info);
    }

    /** The member the request picked: by validateParam, else by roleId and studentId. */
    static JSONObject chosen(JSONArray members, Call call) {
        String validateParam = call.get("validateParam");
        String roleId = call.get("roleId");
        JSONObject exact = null;
        JSONObject byRole = null;
        int roleCount = 0;
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            if (!validateParam.isEmpty() && validateParam.equals(member.optString("validateParam"))) {
                return member;
            }
            if (!roleId.isEmpty() && roleId.equals(member.optString("roleId"))) {
                if (member.optString("studentId").equals(call.get("studentId"))) {
                    exact = member;
                }
                byRole = member;
                roleCount++;
            }
        }
        return exact != null ? exact : roleCount == 1 ? byRole : null;
    }

    /** The fields PrefsManager.saveUserInfo keeps, for the user in the member's role. */
    static JSONObject info(AppServer server, JSONObject member) throws JSONException {
        String userId = member.optString("userId");
        JSONObject user = server.find("users", "userId", userId);
        JSONObject role = server.find("roles", "roleId", member.optString("roleId"));
        JSONObject kg = server.find("kindergartens", "kgId", member.optString("kgId"));
        JSONObject student = server.find("students", "studentId", member.optString("studentId"));
        String classId = student != null ? student.optString("classId") : member.optString("classId");
        String roleType = role.optString("roleType");
        // The head is staff (roleType 2) with the leader flag. classType: 0 no class, 1 one class,
        // 2 several; the head has all the kindergarten's classes.
        boolean leader = role.optString("leaderFlag").equals("1");
        int classes = leader ? server.findAll("classes", "kgId", kg.optString("kgId")).length()
                : classId.isEmpty() ? 0 : 1;
        JSONObject permission = role.optJSONObject("permission");

        JSONObject info = new JSONObject();
        info.put("userId", userId);
        info.put("userName", user.optString("userName"));
        info.put("userSex", sexText(user.optString("userSex")));
        info.put("userDes", user.optString("userDes"));
        info.put("userUrl", user.optString("headUrl"));
        info.put("userHeadUrl", user.optString("headUrl"));
        info.put("validateParam", member.optString("validateParam"));
        info.put("kgId", kg.optString("kgId"));
        info.put("kgName", kg.optString("kgName"));
        info.put("classId", classId);
        info.put("classType", String.valueOf(Math.min(classes, 2)));
        info.put("roleId", role.optString("roleId"));
        info.put("defaultRoleId", role.optString("roleId"));
        info.put("roleType", roleType);
        info.put("leaderFlag", leader ? "1" : "0");
        // A string, not an object: PrefsManager.hasPermission parses it later.
        info.put("permission", permission == null ? "{}" : permission.toString());
        info.put("ifRoleList", server.findAll("members", "userId", userId).length() > 1 ? "1" : "0");
        if (student != null) {
            info.put("studentId", student.optString("studentId"));
            info.put("studentName", student.optString("studentName"));
            info.put("studentSex", student.optString("studentSex"));
            info.put("studentAge",
                    Period.between(LocalDate.parse(student.optString("birthday")), LocalDate.now()).getYears() + "岁");
        }
        info.put("ifGiveFlower", user.optString("ifGiveFlower"));
        info.put("zxsc", server.system().optString("zxsc"));
        info.put("pushId", "u" + userId);
        info.put("pushTag", "kg_" + kg.optString("kgId") + (classId.isEmpty() ? "" : ",class_" + classId)
                + ",role_" + roleType);
        return info;
    }

    /** The user's roles (by userId or validateParam): one record per member. */
    static JSONObject getRole(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, RELOGIN);
        }
        JSONArray roles = new JSONArray();
        JSONArray members = server.findAll("members", "userId", user.optString("userId"));
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            JSONObject role = server.find("roles", "roleId", member.optString("roleId"));
            JSONObject student = server.find("students", "studentId", member.optString("studentId"));
            String classId = student != null ? student.optString("classId") : member.optString("classId");
            JSONObject record = new JSONObject();
            record.put("roleId", role.optString("roleId"));
            record.put("roleType", role.optString("roleType"));
            record.put("studentId", member.optString("studentId"));
            record.put("classId", classId);
            record.put("validateParam", member.optString("validateParam"));
            if (student != null) {
                // 王小明妈妈
                record.put("headUrl", student.optString("headUrl"));
                record.put("roleName", student.optString("studentName") + member.optString("relation"));
            } else {
                // 小一班老师, 阳光幼儿园园长
                JSONObject place = classId.isEmpty()
                        ? server.find("kindergartens", "kgId", member.optString("kgId"))
                        : server.find("classes", "classId", classId);
                String placeName = place.optString(classId.isEmpty() ? "kgName" : "className");
                record.put("headUrl", user.optString("headUrl"));
                record.put("roleName", placeName + role.optString("roleName"));
            }
            roles.put(record);
        }
        return AppServer.answer(0, "", roles);
    }

    /** Ends the member's login sessions. */
    static JSONObject logout(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member != null) {
            call.server.sessions.values().removeIf(member.optString("validateParam")::equals);
        }
        return AppServer.answer(0, "已退出");
    }

    static JSONObject getFlowerCount(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, RELOGIN);
        }
        return AppServer.answer(0, "", flowers(user));
    }

    /** A GET without params: the user comes from the login session (or params, if sent). */
    static JSONObject getMyInfo(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            // SimpleResponseHandler, which reads this GET, takes 12 as relogin.
            return AppServer.answer(12, RELOGIN);
        }
        return AppServer.answer(0, "", info(call.server, member));
    }

    static JSONObject flowers(JSONObject user) throws JSONException {
        return new JSONObject()
                .put("surplusNum", user.optInt("surplusNum"))
                .put("gainNum", user.optInt("gainNum"));
    }

    /** A reward: flowers to give away (surplus) and flowers gained in all. */
    static void addFlowers(JSONObject user, int num) throws JSONException {
        user.put("surplusNum", user.optInt("surplusNum") + num);
        user.put("gainNum", user.optInt("gainNum") + num);
    }

    /** A user's sex is kept as registered (0 man, 1 woman) and told as the app shows it (男, 女). */
    static String sexText(String sex) {
        return sex.equals("1") ? "女" : sex.equals("0") ? "男" : sex;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
