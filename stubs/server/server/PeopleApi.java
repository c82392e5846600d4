package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Useredit/* and the class lists: the head (role with "yuansuo") manages the kindergarten's staff,
 * its students and their parents. A userId param names the user acted on; the acting member comes
 * from validateParam. Staff profiles (birthday, degrees, position, profile) are kept in "teacherProfiles".
 */
class PeopleApi {

    static final String PHONE_USED = "该手机号码已被使用，如有疑问请联系客服";

    /** The head's member, or null for anyone else. */
    static JSONObject head(Call call) {
        JSONObject member = call.member();
        return member != null && SchoolApi.permitted(call.server, member, "yuansuo") ? member : null;
    }

    static boolean isStaff(AppServer server, JSONObject member) {
        JSONObject role = server.find("roles", "roleId", member.optString("roleId"));
        return role != null && !role.optString("roleType").equals("1");
    }

    /** The kindergarten's staff, the head too, as contact rows (user_role is the role's name). */
    static JSONObject getKgTeacherlist(Call call) throws JSONException {
        JSONObject self = call.member();
        if (self == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray rows = new JSONArray();
        JSONArray members = call.server.findAll("members", "kgId", self.optString("kgId"));
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (isStaff(call.server, member)) {
                JSONObject role = call.server.find("roles", "roleId", member.optString("roleId"));
                rows.put(ContactApi.contact(call.server, member, role.optString("roleName")));
            }
        }
        return AppServer.answer(0, "", rows);
    }

    /** classId (none: the teacher's own class): the class and its students as contact rows. */
    static JSONObject getClassStudentList(Call call) throws JSONException {
        JSONObject self = call.member();
        if (self == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String classId = call.get("classId").isEmpty() ? self.optString("classId").split(",")[0] : call.get("classId");
        JSONObject place = call.server.find("classes", "classId", classId);
        if (place == null || !place.optString("kgId").equals(self.optString("kgId"))) {
            return AppServer.answer(1, "请先选择班级");
        }
        JSONArray rows = new JSONArray();
        JSONArray students = call.server.findAll("students", "classId", classId);
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            rows.put(new JSONObject().put("user_id", student.optString("studentId"))
                    .put("user_name", student.optString("studentName"))
                    .put("user_image", student.optString("headUrl"))
                    .put("user_sex", sex(student.optString("studentSex"))));
        }
        return AppServer.answer(0, "", new JSONObject().put("classId", classId)
                .put("className", place.optString("className")).put("list", rows));
    }

    /** "0" for a boy, "1" for a girl, however the row keeps it. */
    static String sex(String stored) {
        return stored.equals("0") || stored.equals("男") ? "0" : "1";
    }

    /** content=[{id, roleId}]: the staff taken off the kindergarten (not the head herself). */
    static JSONObject delTeacher(Call call) throws JSONException {
        JSONObject head = head(call);
        if (head == null) {
            return AppServer.answer(6, SchoolApi.NO_RIGHT);
        }
        JSONArray content = new JSONArray(call.get("content").isEmpty() ? "[]" : call.get("content"));
        JSONArray members = call.server.table("members");
        for (int i = 0; i < content.length(); i++) {
            String userId = content.getJSONObject(i).optString("id");
            if (userId.equals(head.optString("userId"))) {
                return AppServer.answer(1, "不能删除自己");
            }
            for (int j = members.length() - 1; j >= 0; j--) {
                JSONObject member = members.getJSONObject(j);
                if (member.optString("userId").equals(userId) && member.optString("kgId").equals(head.optString("kgId"))
                        && isStaff(call.server, member)) {
                    members.remove(j);
                }
            }
        }
        return AppServer.answer(0, "删除成功");
    }

    /** ids: students taken off, with their parents' memberships. */
    static JSONObject deleteStudent(Call call) throws JSONException {
        if (call.member() == null || !isStaff(call.server, call.member())) {
            return AppServer.answer(6, SchoolApi.NO_RIGHT);
        }
        List<String> ids = Arrays.asList(call.get("ids").split(","));
        for (String table : new String[]{"students", "members"}) {
            JSONArray rows = call.server.table(table);
            for (int i = rows.length() - 1; i >= 0; i--) {
                if (ids.contains(rows.getJSONObject(i).optString("studentId"))) {
                    rows.remove(i);
                }
            }
        }
        return AppServer.answer(0, "删除成功");
    }

    /** id: a staff member as the editor reads it. */
    static JSONObject getOneTeacher(Call call) throws JSONException {
        JSONObject self = call.member();
        JSONObject user = call.server.find("users", "userId", call.get("id"));
        JSONObject member = null;
        JSONArray members = call.server.findAll("members", "userId", call.get("id"));
        for (int i = 0; i < members.length(); i++) {
            if (self != null && members.getJSONObject(i).optString("kgId").equals(self.optString("kgId"))
                    && isStaff(call.server, members.getJSONObject(i))) {
                member = members.getJSONObject(i);
            }
        }
        if (user == null || member == null) {
            return AppServer.answer(1, "该老师已被删除");
        }
        JSONObject role = call.server.find("roles", "roleId", member.optString("roleId"));
        JSONObject profile = profile(call.server, user.optString("userId"));
        StringBuilder classNames = new StringBuilder();
        for (String classId : member.optString("classId").split(",")) {
            JSONObject place = call.server.find("classes", "classId", classId);
            if (place != null) {
                classNames.append(classNames.length() == 0 ? "" : ",").append(place.optString("className"));
            }
        }
        JSONObject data = new JSONObject().put("userId", user.optString("userId")).put("Name", user.optString("userName"))
                .put("mobile", user.optString("phone")).put("sex", user.optString("userSex"))
                .put("imgUrl", user.optString("headUrl")).put("roleId", role.optString("roleId"))
                .put("roleName", role.optString("roleName")).put("roleType", role.optString("roleType"))
                .put("classId", member.optString("classId")).put("className", classNames.toString());
        for (String key : new String[]{"birthday", "degrees", "position", "profile"}) {
            data.put(key, profile.optString(key));
        }
        return AppServer.answer(0, "", data);
    }

    static JSONObject addTeacher(Call call) throws JSONException {
        return saveTeacher(call, true);
    }

    static JSONObject editTeacher(Call call) throws JSONException {
        return saveTeacher(call, false);
    }

    /** Name, roleId, classId, sex, mobile, birthday, degrees, position, profile (editing: userId). */
    static JSONObject saveTeacher(Call call, boolean add) throws JSONException {
        JSONObject head = head(call);
        if (head == null) {
            return AppServer.answer(6, SchoolApi.NO_RIGHT);
        }
        if (call.get("Name").isEmpty()) {
            return AppServer.answer(1, "请输入姓名");
        }
        JSONObject user = add ? call.server.find("users", "phone", call.get("mobile"))
                : call.server.find("users", "userId", call.get("userId"));
        JSONObject member = null;
        if (user != null) {
            JSONArray members = call.server.findAll("members", "userId", user.optString("userId"));
            for (int i = 0; i < members.length(); i++) {
                if (members.getJSONObject(i).optString("kgId").equals(head.optString("kgId"))
                        && isStaff(call.server, members.getJSONObject(i))) {
                    member = members.getJSONObject(i);
                }
            }
        }
        if (add && member != null) {
            return AppServer.answer(10, PHONE_USED);
        }
        if (!add && member == null) {
            return AppServer.answer(1, "该老师已被删除");
        }
        if (user == null) {
            user = newUser(call.server, call.get("mobile"));
        }
        if (member == null) {
            member = new JSONObject().put("validateParam", "vp-" + user.optString("userId") + "-" + head.optString("kgId"))
                    .put("userId", user.optString("userId")).put("kgId", head.optString("kgId"));
            call.server.table("members").put(member);
        }
        user.put("userName", call.get("Name")).put("userSex", call.get("sex"));
        member.put("roleId", call.get("roleId")).put("classId", call.get("classId").equals("0") ? "" : call.get("classId"));
        JSONObject profile = profile(call.server, user.optString("userId"));
        for (String key : new String[]{"birthday", "degrees", "position", "profile"}) {
            profile.put(key, call.get(key));
        }
        return AppServer.answer(0, "保存成功");
    }

    static JSONObject profile(AppServer server, String userId) throws JSONException {
        JSONObject profile = server.find("teacherProfiles", "userId", userId);
        if (profile == null) {
            profile = new JSONObject().put("userId", userId);
            server.table("teacherProfiles").put(profile);
        }
        return profile;
    }

    static JSONObject newUser(AppServer server, String phone) throws JSONException {
        JSONObject user = new JSONObject().put("userId", SchoolApi.nextId(server, "users", "userId"))
                .put("phone", phone).put("password", "123456").put("userName", "").put("userSex", "0")
                .put("userDes", "").put("headUrl", AppServer.HOST + "/files/portrait.png")
                .put("surplusNum", 0).put("gainNum", 0).put("ifGiveFlower", "0").put("loginDay", "").put("onlineDay", "");
        server.table("users").put(user);
        return user;
    }

    /** id: a student, with the parents (genearchList) the editor lists. */
    static JSONObject getOneStudent(Call call) throws JSONException {
        JSONObject student = call.server.find("students", "studentId", call.get("id"));
        if (student == null) {
            return AppServer.answer(1, "该学生已被删除");
        }
        JSONObject place = call.server.find("classes", "classId", student.optString("classId"));
        JSONArray parents = new JSONArray();
        JSONArray members = call.server.findAll("members", "studentId", student.optString("studentId"));
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            JSONObject user = call.server.find("users", "userId", member.optString("userId"));
            parents.put(new JSONObject().put("userId", user.optString("userId")).put("Name", user.optString("userName"))
                    .put("relation", member.optString("relation")).put("mobile", user.optString("phone")));
        }
        return AppServer.answer(0, "", new JSONObject().put("Name", student.optString("studentName"))
                .put("sex", sex(student.optString("studentSex"))).put("birthday", student.optString("birthday"))
                .put("classId", student.optString("classId"))
                .put("className", place == null ? "" : place.optString("className"))
                .put("imgUrl", student.optString("headUrl")).put("genearchList", parents));
    }

    static JSONObject addStudent(Call call) throws JSONException {
        return saveStudent(call, true);
    }

    static JSONObject editStudent(Call call) throws JSONException {
        return saveStudent(call, false);
    }

    /** Name, birthday, sex, classId (editing: studentId). A new student's id comes back as "list". */
    static JSONObject saveStudent(Call call, boolean add) throws JSONException {
        if (call.member() == null || !isStaff(call.server, call.member())) {
            return AppServer.answer(6, SchoolApi.NO_RIGHT);
        }
        if (call.get("Name").isEmpty()) {
            return AppServer.answer(1, "请输入学生姓名");
        }
        JSONObject student = add ? new JSONObject() : call.server.find("students", "studentId", call.get("studentId"));
        if (student == null) {
            return AppServer.answer(1, "该学生已被删除");
        }
        if (add) {
            student.put("studentId", SchoolApi.nextId(call.server, "students", "studentId"))
                    .put("headUrl", AppServer.HOST + "/files/baby.png");
            call.server.table("students").put(student);
        }
        student.put("studentName", call.get("Name")).put("birthday", call.get("birthday"))
                .put("studentSex", call.get("sex").equals("0") ? "男" : "女").put("classId", call.get("classId"));
        return AppServer.answer(0, "保存成功", new JSONObject().put("list", student.optString("studentId")));
    }

    /** studentId, relation, mobile, Name, Invitation: a parent (a new user for a new phone). */
    static JSONObject addGenearch(Call call) throws JSONException {
        JSONObject self = call.member();
        JSONObject student = call.server.find("students", "studentId", call.get("studentId"));
        if (self == null || !isStaff(call.server, self) || student == null) {
            return AppServer.answer(6, SchoolApi.NO_RIGHT);
        }
        JSONObject user = call.server.find("users", "phone", call.get("mobile"));
        if (user != null) {
            JSONArray members = call.server.findAll("members", "userId", user.optString("userId"));
            for (int i = 0; i < members.length(); i++) {
                if (members.getJSONObject(i).optString("studentId").equals(call.get("studentId"))) {
                    return AppServer.answer(10, PHONE_USED);
                }
            }
        } else {
            user = newUser(call.server, call.get("mobile"));
            user.put("userName", call.get("Name"));
        }
        call.server.table("members").put(new JSONObject()
                .put("validateParam", "vp-" + user.optString("userId") + "-" + call.get("studentId"))
                .put("userId", user.optString("userId")).put("roleId", "8").put("kgId", self.optString("kgId"))
                .put("studentId", call.get("studentId")).put("relation", call.get("relation"))
                .put("defaultFlag", "0").put("invited", call.get("Invitation").equals("1") ? "1" : "0"));
        return AppServer.answer(0, "添加成功");
    }

    /** studentId, userId, relation, Name. */
    static JSONObject editGenearch(Call call) throws JSONException {
        JSONObject parent = parentOf(call);
        if (parent == null) {
            return AppServer.answer(1, "该家长已被删除");
        }
        parent.put("relation", call.get("relation"));
        call.server.find("users", "userId", parent.optString("userId")).put("userName", call.get("Name"));
        return AppServer.answer(0, "保存成功");
    }

    /** studentId, userId. */
    static JSONObject deleteGenearch(Call call) throws JSONException {
        JSONObject parent = parentOf(call);
        if (parent == null) {
            return AppServer.answer(1, "该家长已被删除");
        }
        JSONArray members = call.server.table("members");
        for (int i = members.length() - 1; i >= 0; i--) {
            if (members.getJSONObject(i) == parent) {
                members.remove(i);
            }
        }
        return AppServer.answer(0, "删除成功");
    }

    /** The member that makes userId a parent of studentId, for staff only. */
    static JSONObject parentOf(Call call) {
        if (call.member() == null || !isStaff(call.server, call.member())) {
            return null;
        }
        JSONArray members = call.server.findAll("members", "studentId", call.get("studentId"));
        for (int i = 0; i < members.length(); i++) {
            if (members.optJSONObject(i).optString("userId").equals(call.get("userId"))) {
                return members.optJSONObject(i);
            }
        }
        return null;
    }

    /** The kindergarten's classes. */
    static JSONObject getKgClassList(Call call) throws JSONException {
        JSONObject self = call.member();
        if (self == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        return AppServer.answer(0, "", classes(call.server, self, null));
    }

    /** The user's own classes: a teacher's, a child's, or all of them for the head. */
    static JSONObject getClassList(Call call) throws JSONException {
        JSONObject self = call.member();
        if (self == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String mine = self.optString("classId");
        JSONObject student = call.server.find("students", "studentId", self.optString("studentId"));
        if (student != null) {
            mine = student.optString("classId");
        }
        boolean all = SchoolApi.permitted(call.server, self, "yuansuo");
        return AppServer.answer(0, "", classes(call.server, self, all ? null : Arrays.asList(mine.split(","))));
    }

    static JSONArray classes(AppServer server, JSONObject self, List<String> only) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray classes = server.findAll("classes", "kgId", self.optString("kgId"));
        for (int i = 0; i < classes.length(); i++) {
            JSONObject place = classes.getJSONObject(i);
            if (only == null || only.contains(place.optString("classId"))) {
                rows.put(new JSONObject().put("classId", place.optString("classId")).put("className", place.optString("className")));
            }
        }
        return rows;
    }

    /** The roles a staff member may have: roleName, roleId, roleType. */
    static JSONObject getKgRoleList(Call call) throws JSONException {
        if (call.member() == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray rows = new JSONArray();
        JSONArray roles = call.server.table("roles");
        for (int i = 0; i < roles.length(); i++) {
            JSONObject role = roles.getJSONObject(i);
            if (!role.optString("roleType").equals("1")) {
                rows.put(new JSONObject().put("roleId", role.optString("roleId")).put("roleName", role.optString("roleName"))
                        .put("roleType", role.optString("roleType")));
            }
        }
        return AppServer.answer(0, "", rows);
    }

    /** teacherId: the profile a contact's page shows (another school's too, to anyone). */
    static JSONObject getTeacherDetail(Call call) throws JSONException {
        JSONObject profile = profile(call.server, call.get("teacherId"));
        return AppServer.answer(0, "", new JSONObject().put("Degrees", profile.optString("degrees"))
                .put("Position", profile.optString("position")).put("Profile", profile.optString("profile")));
    }
}
