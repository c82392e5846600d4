package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Me tab's lists: favourites (Newuser/myCollection and the three remove paths), the flower
 * history (Newuser/getFlowerList) and exchanges for flowers (Newuser/getConvert, rows of the
 * converts table that Shopping/setConvert adds). Times are seconds, as strings.
 */
class MeApi {

    /**
     * The user's rows, newest first by the time key: limit rows, with type "1" only those older
     * than endTime (the last row the app holds).
     */
    static JSONArray page(JSONArray rows, String userId, String timeKey, Call call) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        boolean more = call.get("type").equals("1");
        long endTime = more ? Long.parseLong(call.get("endTime")) : 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if ((userId == null || userId.equals(row.optString("userId")))
                    && (!more || row.optLong(timeKey) < endTime)) {
                found.add(row);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong(timeKey), a.optLong(timeKey)));
        int limit = call.get("limit").isEmpty() ? 10 : Integer.parseInt(call.get("limit"));
        return new JSONArray(found.subList(0, Math.min(limit, found.size())));
    }

    /** limit, endTime, type: the user's favourites (articleId, articleType 1-3, type, title, brief, imagePath, time). */
    static JSONObject myCollection(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        return AppServer.answer(0, "", page(call.server.table("collections"), user.optString("userId"), "time", call));
    }

    /** id, collFlag "del": takes the article (of this path's articleType) out of the user's favourites. */
    static JSONObject removeCollection(Call call, String articleType) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray rows = call.server.table("collections");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("userId").equals(user.optString("userId")) && row.optString("articleType").equals(articleType)
                    && row.optString("articleId").equals(call.get("id")) && call.get("collFlag").equals("del")) {
                rows.remove(i);
                return AppServer.answer(0, "已取消收藏");
            }
        }
        return AppServer.answer(1, "没有该收藏");
    }

    /** limit, endTime, type: the flowers the user received (showStr, number, time). */
    static JSONObject getFlowerList(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        return AppServer.answer(0, "", page(call.server.table("flowerRecords"), user.optString("userId"), "time", call));
    }

    /** limit, endTime, type: the user's exchanges (img, shoppingName, convertTime, flowerNum, time). */
    static JSONObject getConvert(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        return AppServer.answer(0, "", page(call.server.table("converts"), user.optString("userId"), "time", call));
    }
}
