package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mainuser/getAllFriends, searchUserName, addFriends: friends (the friends table, one row each
 * way: userId has friendId) and friend requests (friendRequests: fromUserId asks toUserId).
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
        boolean requests = call.get("type").equals("1");
        JSONArray rows = requests ? call.server.findAll("friendRequests", "toUserId", user.optString("userId"))
                : call.server.findAll("friends", "userId", user.optString("userId"));
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            String other = rows.getJSONObject(i).optString(requests ? "fromUserId" : "friendId");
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

    /** The request from one user to another, or null. */
    static JSONObject request(AppServer server, String from, String to) {
        JSONArray asked = server.findAll("friendRequests", "fromUserId", from);
        for (int i = 0; i < asked.length(); i++) {
            if (asked.optJSONObject(i).optString("toUserId").equals(to)) {
                return asked.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * toUser (mobile), name: accepts that user's request to the caller, or else asks them; asking
     * a user twice, or a friend, changes nothing.
     */
    static JSONObject addFriends(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject user = call.user();
        if (user == null) {
            // Accepting goes through ActionResponseHandler, which takes 12 as relogin.
            return AppServer.answer(12, UserApi.RELOGIN);
        }
        JSONObject other = server.find("users", "phone", call.get("toUser"));
        if (other == null) {
            return AppServer.answer(1, "该用户还没有注册");
        }
        String me = user.optString("userId");
        String them = other.optString("userId");
        if (me.equals(them)) {
            return AppServer.answer(1, "不能添加自己为好友");
        }
        JSONArray friends = server.findAll("friends", "userId", me);
        for (int i = 0; i < friends.length(); i++) {
            if (friends.getJSONObject(i).optString("friendId").equals(them)) {
                return AppServer.answer(0, "你们已经是好友了");
            }
        }
        JSONObject asked = request(server, them, me);
        if (asked == null) {
            if (request(server, me, them) == null) {
                server.table("friendRequests").put(new JSONObject().put("fromUserId", me).put("toUserId", them));
            }
            return AppServer.answer(0, "已发送好友申请");
        }
        JSONArray requests = server.table("friendRequests");
        for (int i = 0; i < requests.length(); i++) {
            if (requests.getJSONObject(i) == asked) {
                requests.remove(i);
                break;
            }
        }
        server.table("friends").put(new JSONObject().put("userId", me).put("friendId", them));
        server.table("friends").put(new JSONObject().put("userId", them).put("friendId", me));
        return AppServer.answer(0, "已添加为好友");
    }
}
