/*
 * Serves kindergarten pages from the server's in-memory tables. Reads use the kindergarten named
 * by kindergartenId, else the member's kgId. Every write first calls managed, which needs the
 * member's role to carry the "yuansuo" permission and otherwise answers code 6. Photos are kgImgs
 * rows filtered by kgId and type and sorted by sortNo. addKgImgs gives new photos sortNo values
 * below the current smallest so they list first, and every photo change answers with the refreshed
 * list built by photos. nextId scans a table for its largest numeric key and adds one.
 */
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

    /** Whether the member's role holds the permission (yuansuo, shiwu, chuqin, ...). */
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

    static JSONObject getHonor(Call call) throws JSONException {
        return photos(call, kindergarten(call), "0");
    }

    static JSONObject getEnviro(Call call) throws JSONException {
        return photos(call, kindergarten(call), "1");
    }

    /** The kindergarten's photos of a type (0 honours, 1 environment) in sortNo order, as the pages read them. */
    static JSONObject photos(Call call, JSONObject kg, String type) throws JSONException {
        if (kg == null) {
            return AppServer.answer(1, "没有找到该幼儿园");
        }
        String prefix = type.equals("0") ? "honor" : "enviro";
        JSONArray list = new JSONArray();
        for (JSONObject photo : sortedPhotos(call.server, kg, type)) {
            list.put(new JSONObject().put("id", photo.optString("id"))
                    .put(prefix + "ImageUrl", photo.optString("imageUrl"))
                    .put(prefix + "Name", photo.optString("name")));
        }
        return AppServer.answer(0, "", new JSONObject().put("list", list).put("shareUrl", shareUrl(kg)));
    }

    static java.util.List<JSONObject> sortedPhotos(AppServer server, JSONObject kg, String type) {
        java.util.List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
        JSONArray all = server.findAll("kgImgs", "kgId", kg.optString("kgId"));
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optString("type").equals(type)) {
                rows.add(all.optJSONObject(i));
            }
        }
        rows.sort(java.util.Comparator.comparingInt(row -> row.optInt("sortNo")));
        return rows;
    }

    /** type, content0/file0, content1/file1, ...: each new photo goes before the ones there. */
    static JSONObject addKgImgs(Call call) throws JSONException {
        JSONObject kg = managed(call);
        if (kg == null) {
            return AppServer.answer(6, NO_RIGHT);
        }
        String type = call.get("type");
        java.util.List<JSONObject> rows = sortedPhotos(call.server, kg, type);
        int first = rows.isEmpty() ? 0 : rows.get(0).optInt("sortNo");
        for (int i = 0; !call.get("file" + i).isEmpty(); i++) {
            call.server.table("kgImgs").put(new JSONObject().put("id", nextId(call.server, "kgImgs"))
                    .put("kgId", kg.optString("kgId")).put("type", type).put("sortNo", --first)
                    .put("imageUrl", call.get("file" + i)).put("name", call.get("content" + i)));
        }
        return AppServer.answer(0, "上传成功", photosData(call, kg, type));
    }

    /** type, ids (comma separated). */
    static JSONObject delKgImgs(Call call) throws JSONException {
        JSONObject kg = managed(call);
        if (kg == null) {
            return AppServer.answer(6, NO_RIGHT);
        }
        java.util.List<String> ids = java.util.Arrays.asList(call.get("ids").split(","));
        JSONArray rows = call.server.table("kgImgs");
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("kgId").equals(kg.optString("kgId")) && ids.contains(row.optString("id"))) {
                rows.remove(i);
            }
        }
        return AppServer.answer(0, "删除成功", photosData(call, kg, call.get("type")));
    }

    /** type, lists=[{id, desc}]: the captions. */
    static JSONObject updateKgImgs(Call call) throws JSONException {
        return changePhotos(call, "desc", "name", "修改成功");
    }

    /** type, lists=[{id, sortNo}]: the new order. */
    static JSONObject sortKgImgs(Call call) throws JSONException {
        return changePhotos(call, "sortNo", "sortNo", "排序成功");
    }

    private static JSONObject changePhotos(Call call, String param, String field, String msg) throws JSONException {
        JSONObject kg = managed(call);
        if (kg == null) {
            return AppServer.answer(6, NO_RIGHT);
        }
        JSONArray lists = new JSONArray(call.get("lists").isEmpty() ? "[]" : call.get("lists"));
        for (int i = 0; i < lists.length(); i++) {
            JSONObject change = lists.getJSONObject(i);
            JSONObject photo = call.server.find("kgImgs", "id", change.optString("id"));
            if (photo != null && photo.optString("kgId").equals(kg.optString("kgId"))) {
                photo.put(field, field.equals("sortNo") ? change.optInt(param) : change.optString(param));
            }
        }
        return AppServer.answer(0, msg, photosData(call, kg, call.get("type")));
    }

    private static JSONObject photosData(Call call, JSONObject kg, String type) throws JSONException {
        return photos(call, kg, type).getJSONObject("data");
    }

    /** One more than the largest numeric id in the table. */
    static String nextId(AppServer server, String table) {
        return nextId(server, table, "id");
    }

    static String nextId(AppServer server, String table, String key) {
        long max = 0;
        JSONArray rows = server.table(table);
        for (int i = 0; i < rows.length(); i++) {
            max = Math.max(max, rows.optJSONObject(i).optLong(key));
        }
        return String.valueOf(max + 1);
    }

    /** kgAddress, kgLat, kgLng: the head moves the kindergarten (kgPosition is kept as "lng,lat"). */
    static JSONObject setKgAddress(Call call) throws JSONException {
        JSONObject kg = managed(call);
        if (kg == null) {
            return AppServer.answer(6, NO_RIGHT);
        }
        if (call.get("kgAddress").isEmpty()) {
            return AppServer.answer(1, "请输入园所地址");
        }
        kg.put("kgAddress", call.get("kgAddress"));
        kg.put("kgPosition", call.get("kgLng") + "," + call.get("kgLat"));
        return AppServer.answer(0, "地址修改成功");
    }

    /** telStr=[{telName, telPhone, telExtension}, ...]: the kindergarten's phones, answered back as kgTel. */
    static JSONObject setKgTels(Call call) throws JSONException {
        JSONObject kg = managed(call);
        if (kg == null) {
            return AppServer.answer(6, NO_RIGHT);
        }
        JSONArray tels = new JSONArray(call.get("telStr").isEmpty() ? "[]" : call.get("telStr"));
        kg.put("kgTel", tels);
        return AppServer.answer(0, "设置成功", new JSONObject().put("kgTel", tels.toString()));
    }
}
