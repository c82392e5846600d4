package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * kindgarten/* and Kindgarten/*: the kindergarten's home page, profile, photos, phones and address.
 * The kindergarten is the one named by kindergartenId, else the member's own.
 */
class SchoolApi {

    static final String NO_RIGHT = "您没有权限进行此操作";

    /** The kindergarten asked for (kindergartenId, for another school's page) or the member's. */
    static JSONObject kindergarten(Call call) {
        String kgId = call.get("kindergartenId");
        if (kgId.isEmpty()) {
            JSONObject member = call.member();
            kgId = member == null ? "" : member.optString("kgId");
        }
        return call.server.find("kindergartens", "kgId", kgId);
    }

    /** A head's (or a "yuansuo" role's) kindergarten, or null for anyone else. */
    static JSONObject managed(Call call) {
        JSONObject member = call.member();
        if (member == null || !permitted(call.server, member, "yuansuo")) {
            return null;
        }
        return call.server.find("kindergartens", "kgId", member.optString("kgId"));
    }

    static boolean permitted(AppServer server, JSONObject member, String permission) {
        JSONObject role = server.find("roles", "roleId", member.optString("roleId"));
        JSONObject permissions = role == null ? null : role.optJSONObject("permission");
        return permissions != null && "1".equals(permissions.optString(permission));
    }

    /** Name, address, phones (a list), logo, position "lng,lat", header image and stars. */
    static JSONObject getKindInfo(Call call) throws JSONException {
        JSONObject kg = kindergarten(call);
        if (kg == null) {
            return AppServer.answer(1, "没有找到该幼儿园");
        }
        JSONObject data = new JSONObject();
        for (String key : new String[]{"kgId", "kgName", "kgAddress", "kgLogo", "kgPosition", "kgImageUrl", "starNum"}) {
            data.put(key, kg.optString(key));
        }
        data.put("kgTel", kg.optJSONArray("kgTel") == null ? new JSONArray() : kg.optJSONArray("kgTel"));
        return AppServer.answer(0, "", data);
    }

    /** The survey page: text, picture (also the home page's header image) and a share link. */
    static JSONObject getBasic(Call call) throws JSONException {
        return page(call, "kgSurveyContent", "kgSurveyImageUrl");
    }

    static JSONObject getEducationIdea(Call call) throws JSONException {
        return page(call, "kgIdeaContent", "kgIdeaImageUrl");
    }

    private static JSONObject page(Call call, String content, String image) throws JSONException {
        JSONObject kg = kindergarten(call);
        if (kg == null) {
            return AppServer.answer(1, "没有找到该幼儿园");
        }
        return AppServer.answer(0, "", new JSONObject()
                .put(content, kg.optString(content))
                .put(image, kg.optString(image))
                .put("shareUrl", shareUrl(kg)));
    }

    static String shareUrl(JSONObject kg) {
        return AppServer.HOST + "/share/kindergarten?kgId=" + kg.optString("kgId");
    }

    /** type 0 survey, 1 idea: content, a new picture (file) or isDelImg 1 to drop it. The head only. */
    static JSONObject setKgImg(Call call) throws JSONException {
        JSONObject kg = managed(call);
        if (kg == null) {
            return AppServer.answer(6, NO_RIGHT);
        }
        String prefix = call.get("type").equals("0") ? "kgSurvey" : "kgIdea";
        kg.put(prefix + "Content", call.get("content"));
        if (!call.get("file").isEmpty()) {
            kg.put(prefix + "ImageUrl", call.get("file"));
        } else if (call.get("isDelImg").equals("1")) {
            kg.put(prefix + "ImageUrl", "");
        }
        if (prefix.equals("kgSurvey")) {
            kg.put("kgImageUrl", kg.optString("kgSurveyImageUrl"));
        }
        return AppServer.answer(0, "保存成功", new JSONObject()
                .put(prefix + "Content", kg.optString(prefix + "Content"))
                .put(prefix + "ImageUrl", kg.optString(prefix + "ImageUrl")));
    }
}
