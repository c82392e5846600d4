package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * kindgarten/getClassGenearchList and getTeacherList: the people of a class or a kindergarten as
 * contact rows (user_id, role_id, user_name, user_role, user_image, user_sex, user_phone, chatId).
 */
class ContactApi {

    /** classId: one row per parent member whose child is in the class. */
    static JSONObject getClassGenearchList(Call call) throws JSONException {
        AppServer server = call.server;
        if (call.member() == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray rows = new JSONArray();
        JSONArray students = server.findAll("students", "classId", call.get("classId"));
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            JSONArray members = server.findAll("members", "studentId", student.optString("studentId"));
            for (int j = 0; j < members.length(); j++) {
                JSONObject member = members.getJSONObject(j);
                rows.put(contact(server, member, student.optString("studentName") + member.optString("relation")));
            }
        }
        return AppServer.answer(0, "", rows);
    }

    /** The kindergarten's teachers and head; isContain "0" leaves the asking user out. */
    static JSONObject getTeacherList(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject self = call.member();
        // kindergartenId: another school's page lists its staff, for anyone
        String kgId = !call.get("kindergartenId").isEmpty() ? call.get("kindergartenId")
                : self == null ? "" : self.optString("kgId");
        if (kgId.isEmpty()) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray rows = new JSONArray();
        JSONArray members = server.findAll("members", "kgId", kgId);
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            JSONObject role = server.find("roles", "roleId", member.optString("roleId"));
            boolean isSelf = self != null && member.optString("userId").equals(self.optString("userId"));
            if (!role.optString("roleType").equals("1") && !(isSelf && call.get("isContain").equals("0"))) {
                JSONObject place = server.find("classes", "classId", member.optString("classId"));
                rows.put(contact(server, member, (place == null ? "" : place.optString("className")) + role.optString("roleName")));
            }
        }
        return AppServer.answer(0, "", rows);
    }

    static JSONObject contact(AppServer server, JSONObject member, String roleName) throws JSONException {
        JSONObject user = server.find("users", "userId", member.optString("userId"));
        return new JSONObject()
                .put("user_id", user.optString("userId"))
                .put("role_id", member.optString("roleId"))
                .put("user_name", user.optString("userName"))
                .put("user_role", roleName)
                .put("user_image", user.optString("headUrl"))
                // the contact page shows the girl icon for "女" (CommonData.getSexIcon)
                .put("user_sex", user.optString("userSex").equals("0") ? "男" : "女")
                .put("user_phone", user.optString("phone"))
                .put("chatId", member.optString("validateParam"));
    }
}
