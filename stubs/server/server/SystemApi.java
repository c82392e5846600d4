package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * System/*: splash images, app versions, error reports, the online reward, and the home page's
 * weather, almanac and unread counts.
 */
class SystemApi {

    static JSONObject loading(Call call) throws JSONException {
        return AppServer.answer(0, "", call.server.table("loadings"));
    }

    /** mobileType: the newest version stored for it (version, versionCode, url, info, time). */
    static JSONObject checkVersion(Call call) throws JSONException {
        String mobileType = call.get("mobileType").isEmpty() ? "android" : call.get("mobileType");
        JSONArray versions = call.server.findAll("versions", "mobileType", mobileType);
        JSONObject newest = null;
        for (int i = 0; i < versions.length(); i++) {
            JSONObject version = versions.getJSONObject(i);
            if (newest == null || version.optInt("versionCode") > newest.optInt("versionCode")) {
                newest = version;
            }
        }
        JSONObject data = new JSONObject();
        if (newest != null) {
            for (String key : new String[]{"version", "versionCode", "url", "info", "time"}) {
                data.put(key, newest.optString(key));
            }
        }
        return AppServer.answer(0, "", data);
    }

    /** type, content: kept in the errors table with who sent it. */
    static JSONObject setSystemError(Call call) throws JSONException {
        call.server.table("errors").put(new JSONObject()
                .put("type", call.get("type"))
                .put("content", call.get("content"))
                .put("userId", call.get("userId"))
                .put("validateParam", call.get("validateParam"))
                .put("time", LocalDateTime.now().toString()));
        return AppServer.answer(0, "");
    }

    /** The online reward, once a day: code 0 adds it, code 7 says it was given already. */
    static JSONObject giveFlower(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String today = LocalDate.now().toString();
        if (today.equals(user.optString("onlineDay"))) {
            return AppServer.answer(7, "今天的在线奖励已领取");
        }
        int num = call.server.system().optInt("onlineFlower");
        user.put("onlineDay", today);
        UserApi.addFlowers(user, num);
        return AppServer.answer(0, "恭喜您获得在线奖励", UserApi.flowers(user).put("flowerNum", num));
    }

    /** The weather of the member's kindergarten's city; ifWeather "0" when none is stored for it. */
    static JSONObject getWeather(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject kg = call.server.find("kindergartens", "kgId", member.optString("kgId"));
        JSONObject weather = kg == null ? null : call.server.find("weather", "city", kg.optString("city"));
        if (weather == null) {
            return AppServer.answer(0, "", new JSONObject().put("ifWeather", "0"));
        }
        JSONObject data = new JSONObject(weather.toString()).put("ifWeather", "1").put("returnName", weather.optString("city"));
        return AppServer.answer(0, "", data);
    }

    /** Today's almanac: the stored days in turn, one a day. */
    static JSONObject getAlmanac(Call call) throws JSONException {
        JSONArray days = call.server.table("almanac");
        if (days.length() == 0) {
            return AppServer.answer(1, "暂无黄历");
        }
        JSONObject day = days.getJSONObject(LocalDate.now().getDayOfYear() % days.length());
        return AppServer.answer(0, "", new JSONObject().put("suitable", day.optString("suitable"))
                .put("unsuited", day.optString("unsuited")));
    }

    /** The member's unread counts: notices sent to it and answered expert questions. */
    static JSONObject getSystemNum(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        int notices = 0;
        JSONArray rows = call.server.table("notices");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject receiver = NoticeApi.receiver(rows.getJSONObject(i), member);
            if (receiver != null && receiver.optString("readFlag").equals("0")
                    && !rows.getJSONObject(i).optString("retreatFlag").equals("1")) {
                notices++;
            }
        }
        int answers = 0;
        JSONArray questions = call.server.findAll("expertQuestions", "userId", member.optString("userId"));
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            if (!question.optString("answer").isEmpty() && question.optString("readFlag").equals("0")) {
                answers++;
            }
        }
        return AppServer.answer(0, "", new JSONObject().put("noticeNum", String.valueOf(notices))
                .put("expertNum", String.valueOf(answers)));
    }

    /** brief: feedback to the kindergarten (setAdvice) or to the app's makers (setAdviceAdmin). */
    static JSONObject setAdvice(Call call, String to) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (call.get("brief").isEmpty()) {
            return AppServer.answer(1, "请输入内容");
        }
        call.server.table("advices").put(new JSONObject()
                .put("to", to)
                .put("kgId", call.get("kgId"))
                .put("userId", user.optString("userId"))
                .put("brief", call.get("brief"))
                .put("time", LocalDateTime.now().toString()));
        return AppServer.answer(0, "");
    }
}
