package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Im/*: the chat group of the member's class. Its contacts are the other members of that class (the
 * children's relatives and the teachers) and the kindergarten's head; the head's group is the whole
 * kindergarten. A contact's chatId is its member's validateParam.
 */
class ImApi {

    /** Contacts (user_id, user_name, user_phone, user_image, user_sex, role_id, user_role, user_type, chatId, state) and groupId. */
    static JSONObject getImContacts(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        AppServer server = call.server;
        String classId = UtilityApi.classId(server, member);
        JSONArray contacts = new JSONArray();
        JSONArray members = server.findAll("members", "kgId", member.optString("kgId"));
        for (int i = 0; i < members.length(); i++) {
            JSONObject other = members.getJSONObject(i);
            if (!contact(server, member, other)) {
                continue;
            }
            JSONObject user = server.find("users", "userId", other.optString("userId"));
            JSONObject role = server.find("roles", "roleId", other.optString("roleId"));
            JSONObject student = server.find("students", "studentId", other.optString("studentId"));
            // 2 joined (has logged in), 1 invited, 0 neither
            String state = !user.optString("loginDay").isEmpty() ? "2" : other.optString("invited", "0");
            contacts.put(new JSONObject()
                    .put("user_id", user.optString("userId"))
                    .put("user_name", user.optString("userName"))
                    .put("user_phone", user.optString("phone"))
                    .put("user_image", user.optString("headUrl"))
                    .put("user_sex", UserApi.sexText(user.optString("userSex")))
                    .put("role_id", role.optString("roleId"))
                    .put("user_role", student != null ? student.optString("studentName") + other.optString("relation")
                            : role.optString("roleName"))
                    .put("user_type", role.optString("roleType"))
                    .put("chatId", other.optString("validateParam"))
                    .put("state", state));
        }
        String groupId = "group_" + (classId.isEmpty() ? "kg" + member.optString("kgId") : classId);
        return AppServer.answer(0, "", new JSONObject().put("list", contacts).put("groupId", groupId));
    }

    /** Whether the other member is one of the member's contacts: of its kindergarten and, where both have one, of its class. */
    static boolean contact(AppServer server, JSONObject member, JSONObject other) {
        String classId = UtilityApi.classId(server, member);
        String otherClass = UtilityApi.classId(server, other);
        return other != member && other.optString("kgId").equals(member.optString("kgId"))
                && (classId.isEmpty() || otherClass.isEmpty() || otherClass.equals(classId));
    }
}
