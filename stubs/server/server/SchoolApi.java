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
}
