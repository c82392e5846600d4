package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * Accounts: SMS codes (Tourists/getRandomCode, System/getRandomCode, mainuser/sendCode), register
 * (Tourists/reg, mainuser/registere), passwords (Newuser/findPassWord, setPassWord) and phones
 * (mainuser/bindMobile, bindPhone, changePhone). The stand-in sends no SMS: a code is made and kept
 * in the randomCodes table, one per phone, and a request that names it is checked against it.
 */
class AccountApi {

    static final String WRONG_CODE = "验证码错误";
    static final String TAKEN = "该手机号已注册";
    static final String UNKNOWN = "该手机号尚未注册";

    private static final Random RANDOM = new Random();

    /** Makes a new six-digit code for the phone, in place of the one it had. */
    static String makeCode(AppServer server, String phone) throws JSONException {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JSONObject row = server.find("randomCodes", "phone", phone);
        if (row == null) {
            row = new JSONObject().put("phone", phone);
            server.table("randomCodes").put(row);
        }
        row.put("code", code);
        return code;
    }

    /** The code was made for this phone; a used code is dropped. */
    static boolean useCode(AppServer server, String phone, String code) {
        JSONObject row = server.find("randomCodes", "phone", phone);
        if (row == null || code.isEmpty() || !code.equals(row.optString("code"))) {
            return false;
        }
        row.remove("code");
        return true;
    }

    static boolean registered(AppServer server, String phone) {
        return server.find("users", "phone", phone) != null;
    }

    /** Tourists/getRandomCode, userName: a code to register a new phone with. */
    static JSONObject touristCode(Call call) throws JSONException {
        String phone = call.get("userName");
        if (registered(call.server, phone)) {
            return AppServer.answer(1, TAKEN);
        }
        makeCode(call.server, phone);
        return AppServer.answer(0, "");
    }

    /** System/getRandomCode, phone: a code to reset a registered phone's password with. */
    static JSONObject systemCode(Call call) throws JSONException {
        String phone = call.get("phone");
        if (!registered(call.server, phone)) {
            return AppServer.answer(1, UNKNOWN);
        }
        makeCode(call.server, phone);
        return AppServer.answer(0, "");
    }

    /**
     * Tourists/reg: randomCode, password, userName (phone), realName, kgName, userSex. The new user
     * is a parent of the kindergarten of that name, and logs in in that role.
     */
    static JSONObject register(Call call) throws JSONException {
        AppServer server = call.server;
        String phone = call.get("userName");
        if (registered(server, phone)) {
            return AppServer.answer(1, TAKEN);
        }
        JSONObject kg = server.find("kindergartens", "kgName", call.get("kgName"));
        if (kg == null) {
            return AppServer.answer(1, "没有找到该幼儿园");
        }
        if (!useCode(server, phone, call.get("randomCode"))) {
            return AppServer.answer(1, WRONG_CODE);
        }
        JSONObject user = newUser(server, phone, call.get("password"));
        user.put("userName", call.get("realName")).put("userSex", call.get("userSex"));
        String userId = user.getString("userId");
        server.table("members").put(new JSONObject().put("validateParam", "vp-" + userId)
                .put("userId", userId).put("roleId", "8").put("kgId", kg.optString("kgId")));
        return AppServer.answer(0, "注册成功");
    }

    static JSONObject newUser(AppServer server, String phone, String password) throws JSONException {
        JSONArray users = server.table("users");
        int last = 1000;
        for (int i = 0; i < users.length(); i++) {
            last = Math.max(last, users.getJSONObject(i).optInt("userId"));
        }
        JSONObject user = new JSONObject().put("userId", String.valueOf(last + 1)).put("phone", phone)
                .put("password", password).put("userName", "").put("userSex", "").put("userDes", "")
                .put("headUrl", "").put("surplusNum", 0).put("gainNum", 0).put("ifGiveFlower", "0")
                .put("loginDay", "").put("onlineDay", "");
        users.put(user);
        return user;
    }

    /** Newuser/findPassWord: randomCode, userPassWord, phone. */
    static JSONObject findPassword(Call call) throws JSONException {
        JSONObject user = call.server.find("users", "phone", call.get("phone"));
        if (user == null) {
            return AppServer.answer(1, UNKNOWN);
        }
        if (!useCode(call.server, call.get("phone"), call.get("randomCode"))) {
            return AppServer.answer(1, WRONG_CODE);
        }
        user.put("password", call.get("userPassWord"));
        return AppServer.answer(0, "密码重置成功");
    }

    /** Newuser/setPassWord: oldPW, newPW for the logged-in user. */
    static JSONObject setPassword(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            // ActionResponseHandler, which reads this call, takes 12 as relogin.
            return AppServer.answer(12, UserApi.RELOGIN);
        }
        if (!user.optString("password").equals(call.get("oldPW"))) {
            return AppServer.answer(1, "原密码错误");
        }
        user.put("password", call.get("newPW"));
        return AppServer.answer(0, "密码修改成功");
    }

    /**
     * mainuser/sendCode: phone, codeType (1 bind, 2 change phone, 3 register, 4 reset password).
     * Registering a registered phone answers code 5; a reset needs a registered phone, a change an
     * unused one.
     */
    static JSONObject sendCode(Call call) throws JSONException {
        String phone = call.get("phone");
        String codeType = call.get("codeType");
        boolean registered = registered(call.server, phone);
        if (!phone.matches("1\\d{10}")) {
            return AppServer.answer(1, "手机号格式有误");
        }
        if (codeType.equals("3") && registered) {
            return AppServer.answer(5, TAKEN);
        }
        if (codeType.equals("4") && !registered) {
            return AppServer.answer(1, UNKNOWN);
        }
        if (codeType.equals("2") && registered) {
            return AppServer.answer(1, TAKEN);
        }
        makeCode(call.server, phone);
        return AppServer.answer(0, "验证码已发送");
    }

    /** mainuser/registere: randomCode, userName (phone), password. */
    static JSONObject registere(Call call) throws JSONException {
        String phone = call.get("userName");
        if (registered(call.server, phone)) {
            return AppServer.answer(1, TAKEN);
        }
        if (!useCode(call.server, phone, call.get("randomCode"))) {
            return AppServer.answer(1, WRONG_CODE);
        }
        newUser(call.server, phone, call.get("password"));
        return AppServer.answer(0, "注册成功");
    }

    /** mainuser/bindMobile: randomCode, userName (phone), password: the logged-in user's phone. */
    static JSONObject bindMobile(Call call) throws JSONException {
        JSONObject user = call.user();
        String phone = call.get("userName");
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject owner = call.server.find("users", "phone", phone);
        if (owner != null && owner != user) {
            return AppServer.answer(1, TAKEN);
        }
        if (!useCode(call.server, phone, call.get("randomCode"))) {
            return AppServer.answer(1, WRONG_CODE);
        }
        user.put("phone", phone).put("password", call.get("password"));
        return AppServer.answer(0, "绑定成功");
    }

    /** mainuser/changePhone: phone, randomCode: the logged-in user's new phone. */
    static JSONObject changePhone(Call call) throws JSONException {
        JSONObject user = call.user();
        String phone = call.get("phone");
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (registered(call.server, phone)) {
            return AppServer.answer(1, TAKEN);
        }
        if (!useCode(call.server, phone, call.get("randomCode"))) {
            return AppServer.answer(1, WRONG_CODE);
        }
        user.put("phone", phone);
        return AppServer.answer(0, "更换成功");
    }

    /**
     * mainuser/bindPhone: phone, randomCode and the third-party account (uid, nickName, type, token,
     * userAvatar). The phone's user, or a new one, keeps the account; answers the user's info.
     */
    static JSONObject bindPhone(Call call) throws JSONException {
        AppServer server = call.server;
        String phone = call.get("phone");
        if (!useCode(server, phone, call.get("randomCode"))) {
            return AppServer.answer(1, WRONG_CODE);
        }
        JSONObject user = server.find("users", "phone", phone);
        if (user == null) {
            user = newUser(server, phone, "");
            user.put("userName", call.get("nickName")).put("headUrl", call.get("userAvatar"));
        }
        user.put("oauth_" + call.get("type"), call.get("uid"));
        return AppServer.answer(0, "绑定成功", new JSONObject()
                .put("userId", user.optString("userId"))
                .put("userName", user.optString("userName"))
                .put("userUrl", user.optString("headUrl"))
                .put("isBind", "1"));
    }
}
