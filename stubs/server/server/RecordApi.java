package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;

/**
 * Record/*: a child's growth records (table "records": recordId, studentId, classId, userId, brief,
 * createTime in seconds, image [{imagePath}], videoPath, videoImgPath, flowerNum, comment
 * [{userId, userName, content, createTime, toUserId, toUserName}]), newest first.
 * Record/deleteRecord deletes a growth record of the member's child, else a lost and found item (UtilityApi).
 */
class RecordApi {

    /** studentId, limit; type "0" the newest page, "1" the page older than endTime. */
    static JSONObject getRecordList(Call call) throws JSONException {
        if (call.member() == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject student = call.server.find("students", "studentId", call.get("studentId"));
        if (student == null) {
            return AppServer.answer(1, "没有这个宝宝");
        }
        JSONArray rows = call.server.findAll("records", "studentId", student.optString("studentId"));
        return AppServer.answer(0, "", page(call, rows, "createTime", true, student));
    }

    /**
     * Rows newest first (or oldest first), at most limit of them: type "1" those past endTime.
     * A student's rows get the child's age on the day; every row gets its author's portrait.
     */
    static JSONArray page(Call call, JSONArray rows, String timeKey, boolean newestFirst, JSONObject student)
            throws JSONException {
        int limit = call.get("limit").isEmpty() ? 25 : Integer.parseInt(call.get("limit"));
        boolean more = call.get("type").equals("1");
        long end = more ? Long.parseLong(call.get("endTime")) : 0;
        JSONArray sorted = sorted(rows, timeKey, newestFirst);
        JSONArray page = new JSONArray();
        for (int i = 0; i < sorted.length() && page.length() < limit; i++) {
            JSONObject row = sorted.getJSONObject(i);
            long time = row.optLong(timeKey);
            if (!more || (newestFirst ? time < end : time > end)) {
                JSONObject out = new JSONObject(row.toString());
                JSONObject author = call.server.find("users", "userId", row.optString("userId"));
                out.put("userImg", author == null ? "" : author.optString("headUrl"));
                if (student != null) {
                    age(out, student.optString("birthday"), time);
                }
                page.put(out);
            }
        }
        return page;
    }

    static JSONArray sorted(JSONArray rows, String timeKey, boolean newestFirst) throws JSONException {
        java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.getJSONObject(i));
        }
        list.sort((a, b) -> newestFirst ? Long.compare(b.optLong(timeKey), a.optLong(timeKey))
                : Long.compare(a.optLong(timeKey), b.optLong(timeKey)));
        return new JSONArray(list);
    }

    /** ageYear "3岁", ageMD "2个月5天": the child's age on the record's day. */
    static void age(JSONObject row, String birthday, long seconds) throws JSONException {
        LocalDate day = Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
        Period age = Period.between(LocalDate.parse(birthday), day);
        row.put("ageYear", age.getYears() + "岁");
        row.put("ageMD", age.getMonths() + "个月" + age.getDays() + "天");
    }

    /** brief, studentId, file0..file8 (pictures) or video and file (its cover). */
    static JSONObject publishRecord(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject student = call.server.find("students", "studentId", call.get("studentId"));
        if (student == null) {
            return AppServer.answer(1, "没有这个宝宝");
        }
        JSONObject record = post(call, member, "recordId", "records");
        if (record == null) {
            return AppServer.answer(1, "请输入内容或选择图片");
        }
        record.put("studentId", student.optString("studentId"));
        record.put("classId", student.optString("classId"));
        return AppServer.answer(0, "发布成功", new JSONArray().put(record));
    }

    /** A new post of the member's, with the request's text, pictures or video, kept in the table; null if empty. */
    static JSONObject post(Call call, JSONObject member, String idKey, String table) throws JSONException {
        if (call.get("brief").isEmpty() && call.get("file0").isEmpty() && call.get("video").isEmpty()) {
            return null;
        }
        JSONArray images = new JSONArray();
        for (int i = 0; !call.get("file" + i).isEmpty(); i++) {
            images.put(new JSONObject().put("imagePath", call.get("file" + i)));
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject row = new JSONObject()
                .put(idKey, SchoolApi.nextId(call.server, table, idKey))
                .put("userId", member.optString("userId"))
                .put("relation", authorName(call.server, member))
                .put("brief", call.get("brief"))
                .put("createTime", String.valueOf(now))
                .put("flowerNum", "0")
                .put("image", images)
                .put("videoPath", call.get("video"))
                .put("videoImgPath", call.get("video").isEmpty() ? "" : call.get("file"))
                .put("comment", new JSONArray());
        row.put("shareUrl", AppServer.HOST + "/share/" + table + "/" + row.optString(idKey));
        call.server.table(table).put(row);
        return row;
    }

    /** How a member signs: a parent by the relation (妈妈), others by the role (老师). */
    static String authorName(AppServer server, JSONObject member) {
        if (!member.optString("relation").isEmpty()) {
            return member.optString("relation");
        }
        return server.find("roles", "roleId", member.optString("roleId")).optString("roleName");
    }

    /** recordId: a growth record of the member's child goes, with its comments; else a lost and found item. */
    static JSONObject deleteRecord(Call call) throws JSONException {
        JSONObject member = call.member();
        JSONObject record = call.server.find("records", "recordId", call.get("recordId"));
        if (member == null || record == null || !record.optString("studentId").equals(member.optString("studentId"))) {
            return UtilityApi.deleteRecord(call);
        }
        remove(call.server.table("records"), "recordId", call.get("recordId"));
        return AppServer.answer(0, "删除成功");
    }

    static boolean remove(JSONArray rows, String key, String value) {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && !value.isEmpty() && value.equals(row.optString(key))) {
                rows.remove(i);
                return true;
            }
        }
        return false;
    }

    /** content, id (the record), toUserId (whom it answers): the comment comes back as extras. */
    static JSONObject setComment(Call call) throws JSONException {
        JSONObject record = call.server.find("records", "recordId", call.get("id"));
        return comment(call, record, call.get("toUserId"));
    }

    /** Adds the member's comment to the post's "comment" rows. */
    static JSONObject comment(Call call, JSONObject post, String toUserId) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (post == null) {
            return AppServer.answer(1, "该内容已删除");
        }
        if (call.get("content").isEmpty()) {
            return AppServer.answer(1, "评论内容不能为空");
        }
        JSONObject user = call.server.find("users", "userId", member.optString("userId"));
        JSONObject to = call.server.find("users", "userId", toUserId);
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject comment = new JSONObject()
                .put("userId", member.optString("userId"))
                .put("userName", user.optString("userName"))
                .put("relation", authorName(call.server, member))
                .put("check", member.optString("validateParam"))
                .put("content", call.get("content"))
                .put("createTime", now)
                .put("commentTime", now)
                .put("toUserId", to == null ? "" : toUserId)
                .put("toUserName", to == null ? "" : to.optString("userName"));
        post.getJSONArray("comment").put(comment);
        return AppServer.answer(0, "评论成功", new JSONObject(comment.toString()).put("userImg", user.optString("headUrl")));
    }

    /** recordId, createTime: that comment of the record goes. */
    static JSONObject deleteComment(Call call) throws JSONException {
        if (call.member() == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject record = call.server.find("records", "recordId", call.get("recordId"));
        return record != null && remove(record.getJSONArray("comment"), "createTime", call.get("createTime"))
                ? AppServer.answer(0, "删除成功") : AppServer.answer(1, "评论不存在");
    }

    /** recordId, pageSize; isMore "1": the comments after lastCommentTime. Oldest first. */
    static JSONObject getCommentList(Call call) throws JSONException {
        if (call.member() == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject record = call.server.find("records", "recordId", call.get("recordId"));
        if (record == null) {
            return AppServer.answer(1, "该记录已删除");
        }
        call.params.put("limit", call.get("pageSize"));
        call.params.put("type", call.get("isMore"));
        call.params.put("endTime", call.get("lastCommentTime"));
        return AppServer.answer(0, "", page(call, record.getJSONArray("comment"), "commentTime", false, null));
    }
}
