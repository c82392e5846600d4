package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Notice/*: notices and who receives them. A notice row holds its sender (fromUserId, from), its
 * source ("0" education bureau, "1" kindergarten, "2" system), createTime in seconds, receiptFlag,
 * retreatFlag, and its receivers: {userId, roleId, readFlag, deleted}, one per member it was sent to.
 */
class NoticeApi {

    /** source (all when absent), endTime ("0" for the newest), limit: the member's notices, and its unread counts. */
    static JSONObject getNoticeList(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        long endTime = OrderApi.parseLong(call.get("endTime"));
        int limit = call.get("limit").isEmpty() ? 10 : Integer.parseInt(call.get("limit"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray notices = call.server.table("notices");
        for (int i = 0; i < notices.length(); i++) {
            JSONObject notice = notices.getJSONObject(i);
            JSONObject receiver = receiver(notice, member);
            long time = notice.optLong("createTime");
            if (receiver != null && (call.get("source").isEmpty() || notice.optString("source").equals(call.get("source")))
                    && (endTime == 0 || time < endTime)) {
                found.add(row(notice, receiver));
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        JSONArray list = new JSONArray();
        for (int i = 0; i < found.size() && i < limit; i++) {
            list.put(found.get(i));
        }
        return AppServer.answer(0, "", new JSONObject().put("list", list).put("noReadFlag", unread(call.server, member)));
    }

    /** noticeId: marks it read for the member; answers the unread counts. */
    static JSONObject readFlag(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject notice = call.server.find("notices", "noticeId", call.get("noticeId"));
        JSONObject receiver = notice == null ? null : receiver(notice, member);
        if (receiver != null) {
            receiver.put("readFlag", "1");
            receiver.put("readTime", receiver.optString("readTime", String.valueOf(java.time.Instant.now().getEpochSecond())));
        }
        return AppServer.answer(0, "", new JSONObject().put("noReadFlag", unread(call.server, member)));
    }

    /** noticeId: takes it out of the member's list. */
    static JSONObject delete(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject notice = call.server.find("notices", "noticeId", call.get("noticeId"));
        JSONObject receiver = notice == null ? null : receiver(notice, member);
        if (receiver == null) {
            return AppServer.answer(1, "通知不存在或已删除");
        }
        receiver.put("deleted", "1");
        return AppServer.answer(0, "删除成功", new JSONObject().put("noReadFlag", unread(call.server, member)));
    }

    /** noticeId: only its sender withdraws it. */
    static JSONObject retreat(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject notice = call.server.find("notices", "noticeId", call.get("noticeId"));
        if (notice == null || !notice.optString("fromUserId").equals(member.optString("userId"))) {
            return AppServer.answer(1, "只能撤回自己发布的通知");
        }
        notice.put("retreatFlag", "1");
        return AppServer.answer(0, "公告已撤回");
    }

    /**
     * title, content, receiptFlag, tagType (1 all parents, 2 all teachers, else toUserId: a JSON array
     * of {user_id, role_id}), imgUrl or an uploaded file: a kindergarten notice from the member.
     * Needs the "tongzhi" permission, and "alltongzhi" to send to all parents or teachers.
     */
    static JSONObject publish(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject permission = server.find("roles", "roleId", member.optString("roleId")).optJSONObject("permission");
        String tagType = call.get("tagType");
        boolean toAll = tagType.equals("1") || tagType.equals("2");
        if (permission == null || !permission.has("tongzhi") || toAll && !permission.has("alltongzhi")) {
            return AppServer.answer(1, "没有发布通知的权限");
        }
        if (call.get("title").isEmpty() || call.get("content").isEmpty()) {
            return AppServer.answer(1, "请输入通知标题和内容");
        }
        JSONArray receivers = new JSONArray();
        JSONArray members = server.findAll("members", "kgId", member.optString("kgId"));
        if (toAll) {
            String roleType = tagType.equals("1") ? "1" : "2";
            for (int i = 0; i < members.length(); i++) {
                JSONObject other = members.getJSONObject(i);
                JSONObject role = server.find("roles", "roleId", other.optString("roleId"));
                if (role.optString("roleType").equals(roleType) && !other.optString("userId").equals(member.optString("userId"))) {
                    addReceiver(receivers, other.optString("userId"), other.optString("roleId"));
                }
            }
        } else {
            JSONArray to = new JSONArray(call.get("toUserId").isEmpty() ? "[]" : call.get("toUserId"));
            for (int i = 0; i < to.length(); i++) {
                addReceiver(receivers, to.getJSONObject(i).optString("user_id"), to.getJSONObject(i).optString("role_id"));
            }
        }
        if (receivers.length() == 0) {
            return AppServer.answer(1, "请选择接收人");
        }
        JSONObject sender = server.find("users", "userId", member.optString("userId"));
        String image = !call.get("file").isEmpty() ? call.get("file") : call.get("imgUrl");
        JSONArray notices = server.table("notices");
        JSONObject notice = new JSONObject()
                .put("noticeId", String.valueOf(10000 + notices.length() + 1))
                .put("noticeTitle", call.get("title"))
                .put("noticeContent", call.get("content"))
                .put("noticeImage", image)
                .put("fromUserId", member.optString("userId"))
                .put("from", sender.optString("userName"))
                .put("source", "1")
                .put("tagType", tagType)
                .put("receiptFlag", call.get("receiptFlag").equals("1") ? "1" : "0")
                .put("retreatFlag", "0")
                .put("createTime", String.valueOf(System.currentTimeMillis() / 1000))
                .put("receivers", receivers);
        notices.put(notice);
        return AppServer.answer(0, "发布成功", new JSONObject().put("noticeId", notice.optString("noticeId")));
    }

    /** The newer screens' message types 1, 2, 3: kindergarten, education-bureau and system notices. */
    static final String[] TYPE_SOURCES = {"", "1", "0", "2"};

    /** type, createTime ("0" for the newest), pageSize: the member's notices of the type. */
    static JSONObject getMessageList(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String source = TYPE_SOURCES[Math.max(0, Math.min(3, (int) OrderApi.parseLong(call.get("type"))))];
        long before = OrderApi.parseLong(call.get("createTime"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray notices = call.server.table("notices");
        for (int i = 0; i < notices.length(); i++) {
            JSONObject notice = notices.getJSONObject(i);
            JSONObject receiver = receiver(notice, member);
            if (receiver != null && notice.optString("source").equals(source)
                    && (before == 0 || notice.optLong("createTime") < before)) {
                found.add(new JSONObject()
                        .put("noticeId", notice.optString("noticeId"))
                        .put("noticeTitle", notice.optString("noticeTitle"))
                        .put("noticeContent", notice.optString("noticeContent"))
                        .put("noticeFrom", notice.optString("from"))
                        .put("noticeTime", notice.optString("createTime"))
                        .put("noticeState", notice.optString("retreatFlag").equals("1") ? "2" : "1")
                        .put("read", receiver.optString("readFlag")));
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("noticeTime"), a.optLong("noticeTime")));
        return BusinessApi.page(found, call);
    }

    /** type: marks all the member's notices of the type read. */
    static JSONObject ignoreUnread(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String source = TYPE_SOURCES[Math.max(0, Math.min(3, (int) OrderApi.parseLong(call.get("type"))))];
        JSONArray notices = call.server.table("notices");
        for (int i = 0; i < notices.length(); i++) {
            JSONObject receiver = receiver(notices.getJSONObject(i), member);
            if (receiver != null && notices.getJSONObject(i).optString("source").equals(source)) {
                receiver.put("readFlag", "1");
            }
        }
        return AppServer.answer(0, "");
    }

    /** noticeId: the notice for its sender or a receiver, which reads it; a withdrawn one is refused. */
    static JSONObject noticeDetail(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject notice = call.server.find("notices", "noticeId", call.get("noticeId"));
        JSONObject receiver = notice == null ? null : receiver(notice, member);
        boolean sender = notice != null && notice.optString("fromUserId").equals(member.optString("userId"));
        if (receiver == null && !sender) {
            return AppServer.answer(1, "公告不存在或已删除");
        }
        boolean withdrawn = notice.optString("retreatFlag").equals("1");
        if (withdrawn && !sender) {
            return AppServer.answer(1, "此公告已被撤回");
        }
        if (receiver != null) {
            receiver.put("readFlag", "1");
        }
        // A published notice holds one picture; a stored one may hold several, and attached files.
        JSONArray images = new JSONArray(notice.optJSONArray("images") != null ? notice.optJSONArray("images").toString() : "[]");
        if (!notice.optString("noticeImage").isEmpty()) {
            images.put(new JSONObject().put("imageUrl", notice.optString("noticeImage")));
        }
        JSONArray files = notice.optJSONArray("files") != null ? notice.optJSONArray("files") : new JSONArray();
        JSONArray comments = notice.optJSONArray("comments");
        String[] categories = {"教育局通知", "园所通知", "系统通知"};
        JSONObject detail = new JSONObject()
                .put("noticeId", notice.optString("noticeId"))
                .put("noticeTitle", notice.optString("noticeTitle"))
                .put("noticeContent", notice.optString("noticeContent"))
                .put("noticeFrom", notice.optString("from"))
                .put("noticeCategoryName", categories[notice.optInt("source")])
                .put("noticeTime", LocalDateTime.ofEpochSecond(notice.optLong("createTime"), 0, ZoneOffset.UTC)
                        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
                .put("hasImage", images.length() > 0 ? "1" : "0")
                .put("noticeImageList", images)
                .put("hasFile", files.length() > 0 ? "1" : "0")
                .put("noticeFileList", files)
                .put("hasVoice", "0")
                .put("hasVideo", "0")
                .put("canComment", receiver != null && !withdrawn ? "1" : "0")
                .put("commentNum", String.valueOf(comments == null ? 0 : comments.length()))
                .put("canWithdraw", sender && !withdrawn ? "1" : "0")
                .put("canEdit", sender ? "1" : "0")
                .put("canShowReceipt", sender && notice.optString("receiptFlag").equals("1") ? "1" : "0");
        return AppServer.answer(0, "", detail);
    }

    /** noticeId, lastCreateTime ("0" for the newest), pageSize: its replies, newest first. */
    static JSONObject getCommentList(Call call) throws JSONException {
        JSONObject notice = call.server.find("notices", "noticeId", call.get("noticeId"));
        if (notice == null) {
            return AppServer.answer(1, "公告不存在或已删除");
        }
        long before = OrderApi.parseLong(call.get("lastCreateTime"));
        JSONArray comments = notice.optJSONArray("comments");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; comments != null && i < comments.length(); i++) {
            if (before == 0 || comments.getJSONObject(i).optLong("createTime") < before) {
                found.add(comments.getJSONObject(i));
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        return BusinessApi.page(found, call);
    }

    /** noticeId, content: a reply from a receiver of the notice. */
    static JSONObject addComment(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject notice = call.server.find("notices", "noticeId", call.get("noticeId"));
        if (notice == null || receiver(notice, member) == null) {
            return AppServer.answer(1, "公告不存在或已删除");
        }
        if (call.get("content").isEmpty()) {
            return AppServer.answer(1, "请输入回复内容");
        }
        JSONObject user = call.server.find("users", "userId", member.optString("userId"));
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        if (!notice.has("comments")) {
            notice.put("comments", new JSONArray());
        }
        notice.getJSONArray("comments").put(new JSONObject()
                .put("userId", user.optString("userId"))
                .put("userName", user.optString("userName"))
                .put("userImg", user.optString("headUrl"))
                .put("content", call.get("content"))
                .put("commentTime", now)
                .put("createTime", now));
        return AppServer.answer(0, "回复成功");
    }

    private static void addReceiver(JSONArray receivers, String userId, String roleId) throws JSONException {
        for (int i = 0; i < receivers.length(); i++) {
            JSONObject receiver = receivers.getJSONObject(i);
            if (receiver.optString("userId").equals(userId) && receiver.optString("roleId").equals(roleId)) {
                return;
            }
        }
        receivers.put(new JSONObject().put("userId", userId).put("roleId", roleId).put("readFlag", "0"));
    }

    /** The member's receiver entry of the notice, unless it deleted the notice. */
    static JSONObject receiver(JSONObject notice, JSONObject member) {
        JSONArray receivers = notice.optJSONArray("receivers");
        for (int i = 0; receivers != null && i < receivers.length(); i++) {
            JSONObject receiver = receivers.optJSONObject(i);
            if (receiver.optString("userId").equals(member.optString("userId"))
                    && receiver.optString("roleId").equals(member.optString("roleId"))
                    && !receiver.optString("deleted").equals("1")) {
                return receiver;
            }
        }
        return null;
    }

    /** The notice as a list row, with the receiver's readFlag. */
    static JSONObject row(JSONObject notice, JSONObject receiver) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"noticeId", "noticeTitle", "noticeContent", "noticeImage", "from",
                "source", "createTime", "receiptFlag", "retreatFlag"}) {
            row.put(key, notice.optString(key));
        }
        row.put("noticeType", notice.optString("source"));
        row.put("readFlag", receiver.optString("readFlag"));
        return row;
    }

    /** "[a,b,c]": the member's unread notices of sources 0, 1 and 2. */
    static String unread(AppServer server, JSONObject member) {
        int[] counts = new int[3];
        JSONArray notices = server.table("notices");
        for (int i = 0; i < notices.length(); i++) {
            JSONObject notice = notices.optJSONObject(i);
            JSONObject receiver = receiver(notice, member);
            int source = notice.optInt("source", -1);
            if (receiver != null && receiver.optString("readFlag").equals("0") && source >= 0 && source < 3
                    && !notice.optString("retreatFlag").equals("1")) {
                counts[source]++;
            }
        }
        return "[" + counts[0] + "," + counts[1] + "," + counts[2] + "]";
    }
}
