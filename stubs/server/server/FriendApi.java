package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mainuser/getAllFriends, searchUserName, addFriends: friends and friend requests between users.
 * A friends row: fromUserId (who asked), toUserId, status ("0" asked, "1" friends).
 */
class FriendApi {

    /** One user as the friend screens show them: name and mobile. */
    static JSONObject person(JSONObject user) throws JSONException {
        return new JSONObject().put("name", user.optString("userName")).put("mobile", user.optString("phone"));
    }

    /** type "1": who asked the user and waits; else the user's friends. */
    static JSONObject getAllFriends(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String me = user.optString("userId");
        boolean requests = call.get("type").equals("1");
        JSONArray found = new JSONArray();
        JSONArray rows = call.server.table("friends");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            String other = null;
            if (requests && row.optString("status").equals("0") && row.optString("toUserId").equals(me)) {
                other = row.optString("fromUserId");
            } else if (!requests && row.optString("status").equals("1")) {
                other = row.optString("fromUserId").equals(me) ? row.optString("toUserId")
                        : row.optString("toUserId").equals(me) ? row.optString("fromUserId") : null;
            }
            JSONObject friend = call.server.find("users", "userId", other);
            if (friend != null) {
                found.put(person(friend));
            }
        }
        return AppServer.answer(0, "", found);
    }

    /** userName: the user with that mobile number, if any. */
    static JSONObject searchUserName(Call call) throws JSONException {
        JSONObject found = call.server.find("users", "phone", call.get("userName"));
        return AppServer.answer(0, "", found == null ? new JSONArray() : new JSONArray().put(person(found)));
    }

    /**
     * toUser (mobile), name: accepts that user's request to the caller, or else asks them; asking
     * a user twice, or a friend, changes nothing.
     */
    static JSONObject addFriends(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            // Accepting goes through ActionResponseHandler, which takes 12 as relogin.
            return AppServer.answer(12, UserApi.RELOGIN);
        }
        JSONObject other = call.server.find("users", "phone", call.get("toUser"));
        if (other == null) {
            return AppServer.answer(1, "该用户还没有注册");
        }
        String me = user.optString("userId");
        String them = other.optString("userId");
        if (me.equals(them)) {
            return AppServer.answer(1, "不能添加自己为好友");
        }
        JSONArray rows = call.server.table("friends");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            boolean asked = row.optString("fromUserId").equals(them) && row.optString("toUserId").equals(me);
            boolean asking = row.optString("fromUserId").equals(me) && row.optString("toUserId").equals(them);
            if (row.optString("status").equals("1") && (asked || asking)) {
                return AppServer.answer(0, "你们已经是好友了");
            }
            if (asked) {
                row.put("status", "1");
                return AppServer.answer(0, "已添加为好友");
            }
            if (asking) {
                return AppServer.answer(0, "已发送好友申请");
            }
        }
        rows.put(new JSONObject().put("fromUserId", me).put("toUserId", them).put("status", "0"));
        return AppServer.answer(0, "已发送好友申请");
    }
}
