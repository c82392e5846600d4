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

    /** The notice if the member sent it and has not deleted it from their own list; else null. */
    static JSONObject sentNotice(AppServer server, JSONObject member, String noticeId) {
        JSONObject notice = server.find("notices", "noticeId", noticeId);
        if (notice == null || !notice.optString("fromUserId").equals(member.optString("userId"))
                || notice.optString("senderDeleted").equals("1")) {
            return null;
        }
        return notice;
    }

    /** limit, endTime, type: the notices the member sent, as NoticeApi lists them. */
    static JSONObject myNotice(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray sent = new JSONArray();
        JSONArray notices = call.server.table("notices");
        for (int i = 0; i < notices.length(); i++) {
            JSONObject notice = notices.getJSONObject(i);
            if (sentNotice(call.server, member, notice.optString("noticeId")) != null) {
                sent.put(NoticeApi.row(notice, new JSONObject().put("readFlag", "1")));
            }
        }
        return AppServer.answer(0, "", page(sent, null, "createTime", call));
    }

    /** noticeId: the sender takes it out of their own list; the receivers keep it. */
    static JSONObject deleteNotice(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject notice = sentNotice(call.server, member, call.get("noticeId"));
        if (notice == null) {
            return AppServer.answer(1, "通知不存在或已删除");
        }
        notice.put("senderDeleted", "1");
        return AppServer.answer(0, "删除成功");
    }

    /** noticeId: who the sender's notice went to (name), whether each read it (stauts 1) and when (readTime). */
    static JSONObject noticeRead(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject notice = sentNotice(call.server, member, call.get("noticeId"));
        if (notice == null) {
            return AppServer.answer(1, "只能查看自己发布的通知的回执");
        }
        JSONArray rows = new JSONArray();
        JSONArray receivers = notice.optJSONArray("receivers");
        for (int i = 0; receivers != null && i < receivers.length(); i++) {
            JSONObject receiver = receivers.getJSONObject(i);
            rows.put(new JSONObject().put("name", name(call.server, receiver))
                    .put("stauts", receiver.optString("readFlag").equals("1") ? "1" : "0")
                    .put("readTime", receiver.optString("readTime")));
        }
        return AppServer.answer(0, "", rows);
    }

    /** A receiver as the sender knows them: 王小明妈妈 for a parent, the name for staff. */
    static String name(AppServer server, JSONObject receiver) {
        JSONArray members = server.findAll("members", "userId", receiver.optString("userId"));
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            JSONObject student = server.find("students", "studentId", member.optString("studentId"));
            if (member.optString("roleId").equals(receiver.optString("roleId")) && student != null) {
                return student.optString("studentName") + member.optString("relation");
            }
        }
        return server.find("users", "userId", receiver.optString("userId")).optString("userName");
    }
}
