package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * bbs/*: the circle's people and replies. Posts are VisitorApi's bbsNotes; bbsReplies holds
 * {replyId, noteId, userId, content, createTime}; follows holds {userId, followId, createTime}
 * (userId follows followId). The caller is validateParam's member; the user acted on is sent as
 * userId (getUserBbsList's as otherUserId).
 */
class CircleApi {

    /** Replies to the member's posts, each with its writer and the post's title, newest first. */
    static JSONObject getBbsMessageList(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        return AppServer.answer(0, "", VisitorApi.page(replies(call, member.optString("userId"), null), call));
    }

    /** otherUserId, bbsType 0 (their posts) or 1 (their replies), newest first. */
    static JSONObject getUserBbsList(Call call) throws JSONException {
        if (call.member() == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String other = call.get("otherUserId");
        if (call.get("bbsType").equals("1")) {
            return AppServer.answer(0, "", VisitorApi.page(replies(call, null, other), call));
        }
        List<String> writers = new ArrayList<String>();
        writers.add(other);
        return AppServer.answer(0, "", VisitorApi.page(VisitorApi.posts(call, writers), call));
    }

    /** Replies to the posts of noteWriter, or written by replier, as rows with the post's fields. */
    static List<JSONObject> replies(Call call, String noteWriter, String replier) throws JSONException {
        AppServer server = call.server;
        JSONArray replies = server.table("bbsReplies");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < replies.length(); i++) {
            JSONObject reply = replies.getJSONObject(i);
            JSONObject note = server.find("bbsNotes", "noteId", reply.optString("noteId"));
            if (note == null || noteWriter != null && !noteWriter.equals(note.optString("userId"))
                    || replier != null && !replier.equals(reply.optString("userId"))) {
                continue;
            }
            JSONObject row = new JSONObject(note.toString());
            JSONObject user = server.find("users", "userId", reply.optString("userId"));
            row.put("replyId", reply.optString("replyId"));
            row.put("content", reply.optString("content"));
            row.put("createTime", reply.optString("createTime"));
            row.put("userId", user.optString("userId"));
            row.put("userName", user.optString("userName"));
            row.put("avataruserHeadUrl", user.optString("headUrl"));
            rows.add(row);
        }
        return rows;
    }

    /**
     * userId: their name, portrait, role and how the member stands to them (relation 0 none,
     * 3 following, 4 following each other, 5 they follow the member).
     */
    static JSONObject getUserInfo(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject user = server.find("users", "userId", call.get("userId"));
        if (user == null) {
            return AppServer.answer(1, "用户不存在");
        }
        String me = member.optString("userId");
        String other = user.optString("userId");
        boolean following = follow(server, me, other) != null;
        boolean followed = follow(server, other, me) != null;
        JSONObject otherMember = server.find("members", "userId", other);
        JSONObject role = server.find("roles", "roleId", otherMember.optString("roleId"));
        return AppServer.answer(0, "", new JSONObject()
                .put("userId", other)
                .put("userName", user.optString("userName"))
                .put("userHeadUrl", user.optString("headUrl"))
                .put("roleType", role.optString("roleType"))
                .put("friendType", "0")
                .put("relation", following ? followed ? "4" : "3" : followed ? "5" : "0"));
    }

    /** userId: the member follows them (not themselves, not twice). */
    static JSONObject follow(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String me = member.optString("userId");
        String other = call.get("userId");
        if (server.find("users", "userId", other) == null || other.equals(me)) {
            return AppServer.answer(1, "不能关注该用户");
        }
        if (follow(server, me, other) == null) {
            server.table("follows").put(new JSONObject().put("userId", me).put("followId", other)
                    .put("createTime", String.valueOf(System.currentTimeMillis() / 1000)));
        }
        return AppServer.answer(0, "关注成功");
    }

    /** userId: the member stops following them. */
    static JSONObject cancelFollow(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject follow = follow(call.server, member.optString("userId"), call.get("userId"));
        if (follow == null) {
            return AppServer.answer(1, "尚未关注该用户");
        }
        JSONArray follows = call.server.table("follows");
        for (int i = 0; i < follows.length(); i++) {
            if (follows.get(i) == follow) {
                follows.remove(i);
                break;
            }
        }
        return AppServer.answer(0, "已取消关注");
    }

    /** type "0" whom the member follows, "1" who follows the member; lastCreateTime, pageSize. */
    static JSONObject getFollowList(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String me = member.optString("userId");
        boolean fans = call.get("type").equals("1");
        long before = OrderApi.parseLong(call.get("lastCreateTime"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray follows = server.table("follows");
        for (int i = 0; i < follows.length(); i++) {
            JSONObject follow = follows.getJSONObject(i);
            String them = fans ? follow.optString("userId") : follow.optString("followId");
            if (!(fans ? follow.optString("followId") : follow.optString("userId")).equals(me)
                    || before != 0 && follow.optLong("createTime") >= before) {
                continue;
            }
            JSONObject user = server.find("users", "userId", them);
            // status "1": the member follows them
            boolean followed = !fans || follow(server, me, them) != null;
            rows.add(new JSONObject()
                    .put("userId", them)
                    .put("userName", user.optString("userName"))
                    .put("avataruserHeadUrl", user.optString("headUrl"))
                    .put("status", followed ? "1" : "0")
                    .put("createTime", follow.optString("createTime")));
        }
        rows.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        return BusinessApi.page(rows, call);
    }

    static JSONObject follow(AppServer server, String userId, String followId) {
        JSONArray follows = server.findAll("follows", "userId", userId);
        for (int i = 0; i < follows.length(); i++) {
            if (follows.optJSONObject(i).optString("followId").equals(followId)) {
                return follows.optJSONObject(i);
            }
        }
        return null;
    }
}
