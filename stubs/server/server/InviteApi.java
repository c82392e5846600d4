package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invitations: a parent adds a family member to their child (Newuser/invitation); staff invite
 * class members who have not joined yet (System/invitation), which Im/getImContacts then shows as
 * invited. The stand-in sends no SMS.
 */
class InviteApi {

    /**
     * userName, userPhone, relation: the phone's user (a new one, who sets a password through
     * "forgot password", if none has it) becomes a family member of the caller's child.
     */
    static JSONObject invitation(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String studentId = member.optString("studentId");
        if (studentId.isEmpty()) {
            return AppServer.answer(1, "只有家长可以邀请家人");
        }
        String phone = call.get("userPhone");
        if (!phone.matches("1\\d{10}") || call.get("userName").isEmpty() || call.get("relation").isEmpty()) {
            return AppServer.answer(1, "请填写家人的姓名、手机号和关系");
        }
        JSONObject user = server.find("users", "phone", phone);
        if (user == null) {
            user = AccountApi.newUser(server, phone, "");
            user.put("userName", call.get("userName"));
        }
        String userId = user.optString("userId");
        JSONArray family = server.findAll("members", "studentId", studentId);
        for (int i = 0; i < family.length(); i++) {
            if (family.getJSONObject(i).optString("userId").equals(userId)) {
                return AppServer.answer(1, "TA已经是宝宝的家人了");
            }
        }
        server.table("members").put(new JSONObject().put("validateParam", "vp-" + userId + "-" + studentId)
                .put("userId", userId).put("roleId", member.optString("roleId")).put("kgId", member.optString("kgId"))
                .put("studentId", studentId).put("relation", call.get("relation")).put("invited", "1"));
        return AppServer.answer(0, "邀请成功，已通知" + call.get("userName"));
    }

    /**
     * userId: "12,15," the users to invite; their members in the caller's kindergarten are marked
     * invited. The app also sends the caller's own userId among its common params, before this
     * list, so the caller is known by validateParam alone.
     */
    static JSONObject systemInvitation(Call call) throws JSONException {
        JSONObject member = call.server.find("members", "validateParam", call.get("validateParam"));
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        int invited = 0;
        for (String userId : call.get("userId").split(",")) {
            JSONArray members = call.server.findAll("members", "userId", userId.trim());
            for (int i = 0; i < members.length(); i++) {
                if (members.getJSONObject(i).optString("kgId").equals(member.optString("kgId"))) {
                    members.getJSONObject(i).put("invited", "1");
                    invited++;
                }
            }
        }
        if (invited == 0) {
            return AppServer.answer(1, "请选择要邀请的家长");
        }
        return AppServer.answer(0, "邀请已发送");
    }
}
