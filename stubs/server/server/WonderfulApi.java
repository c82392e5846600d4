package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Wonderful/*: the class feed (table "wonderfuls": wonderfulId, classId, userId, userName, headUrl,
 * brief, createTime in seconds, image, videoPath, videoImgPath, flowerNum, comment [{check, userName,
 * relation, content, commentTime, toUserName}]), the flowers given to a post ("wonderfulFlowers") and
 * the class album ("classPhotos": classWonderfulId, classId, imagePath, createTime).
 */
class WonderfulApi {

    /** classId, limit; type "1" the page older than endTime. Newest first. */
    static JSONObject getWonderfulList(Call call) throws JSONException {
        if (call.member() == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray rows = RecordApi.page(call, call.server.findAll("wonderfuls", "classId", call.get("classId")),
                "createTime", true, null);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            row.put("listType", "1");
            row.put("showTime", new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(row.optLong("createTime") * 1000)));
        }
        return AppServer.answer(0, "", rows);
    }

    /** classId, file0..file8 or video and file (its cover), brief: one post in each class of classId (a,b). */
    static JSONObject publishWonderful(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray posts = new JSONArray();
        for (String classId : call.get("classId").split(",")) {
            if (call.server.find("classes", "classId", classId.trim()) == null) {
                return AppServer.answer(1, "请选择班级");
            }
            JSONObject post = RecordApi.post(call, member, "wonderfulId", "wonderfuls");
            if (post == null) {
                return AppServer.answer(1, "请输入内容或选择图片");
            }
            JSONObject user = call.server.find("users", "userId", member.optString("userId"));
            post.put("classId", classId.trim());
            post.put("userName", displayName(call.server, member));
            post.put("headUrl", user.optString("headUrl"));
            posts.put(post);
        }
        return AppServer.answer(0, "发布成功", posts);
    }

    /** How the class sees a member: a parent as 王小明妈妈, staff by name. */
    static String displayName(AppServer server, JSONObject member) {
        JSONObject student = server.find("students", "studentId", member.optString("studentId"));
        if (student != null) {
            return student.optString("studentName") + member.optString("relation");
        }
        return server.find("users", "userId", member.optString("userId")).optString("userName");
    }

    /** wonderfulId: the post goes; only a member with the baobao permission (teachers, the head). */
    static JSONObject deleteWonderful(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (!mayManage(call.server, member)) {
            return AppServer.answer(1, "没有删除的权限");
        }
        return RecordApi.remove(call.server.table("wonderfuls"), "wonderfulId", call.get("wonderfulId"))
                ? AppServer.answer(0, "删除成功") : AppServer.answer(1, "该内容已删除");
    }

    static boolean mayManage(AppServer server, JSONObject member) {
        JSONObject permission = server.find("roles", "roleId", member.optString("roleId")).optJSONObject("permission");
        return permission != null && permission.optString("baobao").equals("1");
    }

    /** content, wonderfulId, toValidateParam (whom it answers). */
    static JSONObject setWonderfulComment(Call call) throws JSONException {
        JSONObject post = call.server.find("wonderfuls", "wonderfulId", call.get("wonderfulId"));
        JSONObject to = call.server.find("members", "validateParam", call.get("toValidateParam"));
        JSONObject answer = RecordApi.comment(call, post, to == null ? "" : to.optString("userId"));
        JSONObject member = call.member();
        if (answer.optInt("code") == 0) {
            // The class sees 王小明妈妈 rather than a parent's own name.
            JSONArray comments = post.getJSONArray("comment");
            JSONObject comment = comments.getJSONObject(comments.length() - 1);
            comment.put("userName", displayName(call.server, member)).put("relation", displayName(call.server, member))
                    .put("toUserName", to == null ? "" : displayName(call.server, to));
            answer.put("data", new JSONObject(comment.toString()));
        }
        return answer;
    }

    /** wonderfulId, commentTime: the member's own comment goes (or any, for baobao). */
    static JSONObject deleteWonderfulComment(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject post = call.server.find("wonderfuls", "wonderfulId", call.get("wonderfulId"));
        JSONArray comments = post == null ? new JSONArray() : post.getJSONArray("comment");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            if (comment.optString("commentTime").equals(call.get("commentTime"))
                    && (comment.optString("check").equals(member.optString("validateParam"))
                    || mayManage(call.server, member))) {
                comments.remove(i);
                return AppServer.answer(0, "删除成功");
            }
        }
        return AppServer.answer(1, "评论不存在");
    }

    /** wonderfulId, flowerNum: from the giver's flowers to the post (and its author's gained flowers). */
    static JSONObject giveWonderfulFlower(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject post = call.server.find("wonderfuls", "wonderfulId", call.get("wonderfulId"));
        int num = call.get("flowerNum").matches("\\d+") ? Integer.parseInt(call.get("flowerNum")) : 0;
        JSONObject user = call.server.find("users", "userId", member.optString("userId"));
        if (post == null || num <= 0) {
            return AppServer.answer(1, post == null ? "该内容已删除" : "请选择送花数量");
        }
        if (user.optInt("surplusNum") < num) {
            return AppServer.answer(1, "鲜花不足，请先购买鲜花");
        }
        user.put("surplusNum", user.optInt("surplusNum") - num);
        JSONObject author = call.server.find("users", "userId", post.optString("userId"));
        if (author != null) {
            author.put("gainNum", author.optInt("gainNum") + num);
        }
        post.put("flowerNum", String.valueOf(post.optInt("flowerNum") + num));
        call.server.table("wonderfulFlowers").put(new JSONObject()
                .put("wonderfulId", post.optString("wonderfulId"))
                .put("userId", user.optString("userId"))
                .put("name", displayName(call.server, member))
                .put("relation", RecordApi.authorName(call.server, member))
                .put("headUrl", user.optString("headUrl"))
                .put("flowerNum", String.valueOf(num))
                .put("createTime", String.valueOf(System.currentTimeMillis() / 1000)));
        return AppServer.answer(0, "送花成功", UserApi.flowers(user));
    }

    /** wonderfulId, limit; type "1" the page older than endTime: who gave flowers, newest first. */
    static JSONObject getWonderfulFlower(Call call) throws JSONException {
        if (call.member() == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        return AppServer.answer(0, "", RecordApi.page(call,
                call.server.findAll("wonderfulFlowers", "wonderfulId", call.get("wonderfulId")), "createTime", true, null));
    }

    /** classId: the class album, newest first (limit, when sent, caps it). */
    static JSONObject getClassWonderfulList(Call call) throws JSONException {
        if (call.member() == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        call.params.remove("type");
        if (call.get("limit").isEmpty()) {
            call.params.put("limit", "1000");
        }
        return AppServer.answer(0, "", RecordApi.page(call,
                call.server.findAll("classPhotos", "classId", call.get("classId")), "createTime", true, null));
    }

    /** classId, file: a photo added to the class album. */
    static JSONObject setClassWonderfulList(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (call.server.find("classes", "classId", call.get("classId")) == null || call.get("file").isEmpty()) {
            return AppServer.answer(1, "上传失败，请重新选择照片");
        }
        JSONObject photo = new JSONObject()
                .put("classWonderfulId", SchoolApi.nextId(call.server, "classPhotos", "classWonderfulId"))
                .put("classId", call.get("classId"))
                .put("userId", member.optString("userId"))
                .put("imagePath", call.get("file"))
                .put("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        call.server.table("classPhotos").put(photo);
        return AppServer.answer(0, "上传成功", photo);
    }

    /** id: a photo of the class album goes; only for baobao (teachers, the head). */
    static JSONObject delClassWonderful(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (!mayManage(call.server, member)) {
            return AppServer.answer(1, "没有删除的权限");
        }
        return RecordApi.remove(call.server.table("classPhotos"), "classWonderfulId", call.get("id"))
                ? AppServer.answer(0, "删除成功") : AppServer.answer(1, "照片不存在");
    }

    /** content, menuId, file0..file8: a post on a circle board (table "bbsNotes", imageArray a JSON string). */
    static JSONObject publishBbs(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (call.server.find("bbsMenus", "menuId", call.get("menuId")) == null) {
            return AppServer.answer(1, "请选择版块");
        }
        JSONArray images = new JSONArray();
        for (int i = 0; !call.get("file" + i).isEmpty(); i++) {
            images.put(call.get("file" + i));
        }
        if (call.get("content").isEmpty() && images.length() == 0) {
            return AppServer.answer(1, "请先添加内容");
        }
        String content = call.get("content");
        JSONObject note = new JSONObject()
                .put("noteId", SchoolApi.nextId(call.server, "bbsNotes", "noteId"))
                .put("menuId", call.get("menuId"))
                .put("userId", member.optString("userId"))
                .put("noteTitle", content.length() > 20 ? content.substring(0, 20) : content)
                .put("content", content)
                .put("imageArray", images.toString())
                .put("viewNum", "0").put("commentNum", "0").put("isHot", "0")
                .put("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        call.server.table("bbsNotes").put(note);
        return AppServer.answer(0, "发布成功", note);
    }
}
