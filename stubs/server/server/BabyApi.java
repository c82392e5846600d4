package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;

/**
 * The baby's pages: Newuser/* for the child's profile, its relatives and teachers and their cards;
 * bbs/* for the babies a user keeps in the circle; Kindgarten/*CheckUp* for a class's daily check.
 * A relative is a parent member of the child; its defaultFlag "1" marks the main guardian, who may
 * remove the others.
 */
class BabyApi {

    static final String NO_CHILD = "宝宝不存在";

    /** The child the member may see: its own, one of its class as a teacher, any of its kindergarten as the head. */
    static JSONObject student(Call call, JSONObject member) {
        JSONObject student = call.server.find("students", "studentId", call.get("studentId"));
        if (student == null) {
            return null;
        }
        JSONObject klass = call.server.find("classes", "classId", student.optString("classId"));
        boolean mine = parent(call.server, member) ? member.optString("studentId").equals(student.optString("studentId"))
                : UtilityApi.leader(call.server, member) ? klass != null && klass.optString("kgId").equals(member.optString("kgId"))
                : member.optString("classId").equals(student.optString("classId"));
        return mine ? student : null;
    }

    static boolean parent(AppServer server, JSONObject member) {
        return server.find("roles", "roleId", member.optString("roleId")).optString("roleType").equals("1");
    }

    /** studentId: the child's name, sex, birthday, age, portrait, class and kindergarten. */
    static JSONObject getStudentInfo(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject student = student(call, member);
        return student == null ? AppServer.answer(1, NO_CHILD) : AppServer.answer(0, "", info(call.server, student));
    }

    static JSONObject info(AppServer server, JSONObject student) throws JSONException {
        JSONObject klass = server.find("classes", "classId", student.optString("classId"));
        JSONObject kg = server.find("kindergartens", "kgId", klass.optString("kgId"));
        return new JSONObject()
                .put("studentId", student.optString("studentId"))
                .put("studentName", student.optString("studentName"))
                .put("studentSex", student.optString("studentSex"))
                .put("birthday", student.optString("birthday"))
                .put("studentAge", Period.between(LocalDate.parse(student.optString("birthday")), LocalDate.now()).getYears() + "岁")
                .put("studentHead", student.optString("headUrl"))
                .put("className", klass.optString("className"))
                .put("kgName", kg.optString("kgName"));
    }

    /** nickName, birthday, studentSex (男/女), file: a relative changes the child's profile. */
    static JSONObject setStudentInfo(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject student = student(call, member);
        if (student == null || !parent(call.server, member)) {
            return AppServer.answer(1, NO_CHILD);
        }
        if (call.get("nickName").isEmpty()) {
            return AppServer.answer(1, "请输入宝宝姓名");
        }
        if (!call.get("birthday").isEmpty() && LocalDate.parse(call.get("birthday")).isAfter(LocalDate.now())) {
            return AppServer.answer(1, "生日不能晚于今天");
        }
        student.put("studentName", call.get("nickName"));
        for (String key : new String[]{"birthday", "studentSex"}) {
            if (!call.get(key).isEmpty()) {
                student.put(key, call.get(key));
            }
        }
        if (!call.get("file").isEmpty()) {
            student.put("headUrl", call.get("file"));
        }
        return AppServer.answer(0, "保存成功", info(call.server, student));
    }

    /** studentId: genearch, the child's relatives (the asking one first), and teacher, its class's teachers and the head. */
    static JSONObject getStudentRelation(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject student = student(call, member);
        if (student == null) {
            return AppServer.answer(1, NO_CHILD);
        }
        JSONArray family = new JSONArray();
        JSONArray relatives = call.server.findAll("members", "studentId", student.optString("studentId"));
        for (int i = 0; i < relatives.length(); i++) {
            if (relatives.getJSONObject(i) == member) {
                family.put(person(call.server, member, member.optString("relation")));
            }
        }
        for (int i = 0; i < relatives.length(); i++) {
            JSONObject relative = relatives.getJSONObject(i);
            if (relative != member) {
                family.put(person(call.server, relative, relative.optString("relation")));
            }
        }
        JSONArray teachers = new JSONArray();
        JSONArray staff = call.server.findAll("members", "kgId", member.optString("kgId"));
        for (int i = 0; i < staff.length(); i++) {
            JSONObject teacher = staff.getJSONObject(i);
            if (!parent(call.server, teacher) && (UtilityApi.leader(call.server, teacher)
                    || teacher.optString("classId").equals(student.optString("classId")))) {
                teachers.put(person(call.server, teacher, call.server.find("roles", "roleId", teacher.optString("roleId")).optString("roleName")));
            }
        }
        return AppServer.answer(0, "", new JSONObject().put("genearch", family).put("teacher", teachers));
    }

    private static JSONObject person(AppServer server, JSONObject member, String relation) throws JSONException {
        JSONObject user = server.find("users", "userId", member.optString("userId"));
        return new JSONObject()
                .put("userId", user.optString("userId"))
                .put("chatId", member.optString("validateParam"))
                .put("defaultFlag", member.optString("defaultFlag", "0"))
                .put("relation", relation)
                .put("name", user.optString("userName"))
                .put("headImg", user.optString("headUrl"));
    }

    /**
     * id (a userId), studentId: the card of a relative of the child or of a parent among the viewer's
     * contacts (relation), or, for anyone else of the kindergarten, a teacher's (Position).
     */
    static JSONObject getGenearchDetail(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject relative = relative(call, call.get("id"));
        JSONObject user = call.server.find("users", "userId", call.get("id"));
        JSONObject staff = null;
        JSONArray members = call.server.findAll("members", "userId", call.get("id"));
        for (int i = 0; i < members.length(); i++) {
            JSONObject other = members.getJSONObject(i);
            if (other.optString("kgId").equals(member.optString("kgId")) && !parent(call.server, other)) {
                staff = other;
            } else if (relative == null && ImApi.contact(call.server, member, other)) {
                relative = other;
            }
        }
        if (user == null || relative == null && staff == null) {
            return AppServer.answer(1, "该成员不存在");
        }
        JSONObject data = new JSONObject()
                .put("Name", user.optString("userName"))
                .put("mobile", user.optString("phone"))
                .put("Profile", user.optString("userDes"))
                .put("imgUrl", user.optString("headUrl"));
        if (relative != null) {
            data.put("relation", relative.optString("relation"));
        } else {
            data.put("Position", user.optString("position",
                    call.server.find("roles", "roleId", staff.optString("roleId")).optString("roleName")));
        }
        return AppServer.answer(0, "", data);
    }

    /** The member that makes this user a relative of the child named by studentId, or null. */
    static JSONObject relative(Call call, String userId) {
        if (call.get("studentId").isEmpty()) {
            return null;
        }
        JSONArray relatives = call.server.findAll("members", "studentId", call.get("studentId"));
        for (int i = 0; i < relatives.length(); i++) {
            if (relatives.optJSONObject(i).optString("userId").equals(userId)) {
                return relatives.optJSONObject(i);
            }
        }
        return null;
    }

    /** id, studentId: the child's main guardian removes another relative. */
    static JSONObject deleteGenearch(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject self = relative(call, member.optString("userId"));
        JSONObject other = relative(call, call.get("id"));
        if (self == null || !self.optString("defaultFlag").equals("1")) {
            return AppServer.answer(1, "只有主要监护人可以删除亲属");
        }
        if (other == null || other == self) {
            return AppServer.answer(1, "该成员不存在");
        }
        JSONArray members = call.server.table("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i) == other) {
                members.remove(i);
                break;
            }
        }
        return AppServer.answer(0, "删除成功");
    }

    /** name, profile, file, and position or (with studentId) relation: the user's own card. */
    static JSONObject setUserinfo(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (call.get("name").isEmpty()) {
            return AppServer.answer(1, "请输入姓名");
        }
        JSONObject user = call.user();
        user.put("userName", call.get("name")).put("userDes", call.get("profile"));
        if (!call.get("file").isEmpty()) {
            user.put("headUrl", call.get("file"));
        }
        JSONObject relative = relative(call, user.optString("userId"));
        if (call.params.containsKey("relation") && relative != null) {
            relative.put("relation", call.get("relation"));
        } else if (call.params.containsKey("position")) {
            user.put("position", call.get("position"));
        }
        return AppServer.answer(0, "保存成功", new JSONObject().put("Name", user.optString("userName"))
                .put("imgUrl", user.optString("headUrl")));
    }

    /** other: the user's babies in the circle (bbsstudentId, babyName, kindergartenName, relationName, imgPath). */
    static JSONObject getBabyList(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray list = new JSONArray();
        JSONArray babies = call.server.findAll("babies", "userId", user.optString("userId"));
        for (int i = 0; i < babies.length(); i++) {
            JSONObject baby = babies.getJSONObject(i);
            list.put(new JSONObject()
                    .put("bbsstudentId", baby.optString("bbsstudentId"))
                    .put("babyName", baby.optString("babyName"))
                    .put("kindergartenName", baby.optString("kindergartenName"))
                    .put("relationName", baby.optString("relation"))
                    .put("imgPath", baby.optString("headUrl")));
        }
        return AppServer.answer(0, "", new JSONObject().put("list", list));
    }

    /** studentName, sex (0 boy, 1 girl), babyBirth, relationship, file: a new baby of the user's. */
    static JSONObject addBaby(Call call) throws JSONException {
        return saveBaby(call, null);
    }

    /** babyId and the fields of addBaby: changes one of the user's babies. */
    static JSONObject updateBaby(Call call) throws JSONException {
        JSONObject user = call.user();
        JSONObject baby = call.server.find("babies", "bbsstudentId", call.get("babyId"));
        if (user != null && (baby == null || !baby.optString("userId").equals(user.optString("userId")))) {
            return AppServer.answer(1, NO_CHILD);
        }
        return saveBaby(call, baby);
    }

    private static JSONObject saveBaby(Call call, JSONObject baby) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (call.get("studentName").isEmpty()) {
            return AppServer.answer(1, "请输入宝宝姓名");
        }
        if (baby == null) {
            JSONArray babies = call.server.table("babies");
            baby = new JSONObject().put("bbsstudentId", String.valueOf(3001 + babies.length()))
                    .put("userId", member.optString("userId"))
                    .put("kindergartenName", call.server.find("kindergartens", "kgId", member.optString("kgId")).optString("kgName"));
            babies.put(baby);
        }
        baby.put("babyName", call.get("studentName")).put("sex", call.get("sex"))
                .put("birthday", call.get("babyBirth")).put("relation", call.get("relationship"));
        if (!call.get("file").isEmpty()) {
            baby.put("headUrl", call.get("file"));
        }
        return AppServer.answer(0, "保存成功");
    }

    /** studentId (the class the teacher picked), date: the class's children and their state that day (1 here, 0 not). */
    static JSONObject getCheckUpList(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject klass = checkedClass(call, member);
        if (klass == null) {
            return AppServer.answer(1, "没有该班级的权限");
        }
        JSONArray list = new JSONArray();
        JSONArray students = call.server.findAll("students", "classId", klass.optString("classId"));
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            JSONObject check = checkUp(call.server, student.optString("studentId"), call.get("date"));
            list.put(new JSONObject().put("studentId", student.optString("studentId"))
                    .put("name", student.optString("studentName"))
                    .put("state", check == null ? "0" : check.optString("state")));
        }
        return AppServer.answer(0, "", new JSONObject().put("list", list));
    }

    /** studentId (the class), date, stateData [{"studentId","state"}]: keeps the states of the class's children. */
    static JSONObject saveCheckUpState(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject klass = checkedClass(call, member);
        if (klass == null) {
            return AppServer.answer(1, "没有该班级的权限");
        }
        JSONArray states = new JSONArray(call.get("stateData"));
        for (int i = 0; i < states.length(); i++) {
            JSONObject state = states.getJSONObject(i);
            JSONObject student = call.server.find("students", "studentId", state.optString("studentId"));
            if (student == null || !student.optString("classId").equals(klass.optString("classId"))) {
                continue;
            }
            JSONObject check = checkUp(call.server, student.optString("studentId"), call.get("date"));
            if (check == null) {
                check = new JSONObject().put("studentId", student.optString("studentId")).put("date", call.get("date"));
                call.server.table("checkUps").put(check);
            }
            check.put("state", state.optString("state"));
        }
        return AppServer.answer(0, "保存成功");
    }

    /** The class a teacher (her own) or the head (her kindergarten's) asks for; parents have none. */
    private static JSONObject checkedClass(Call call, JSONObject member) {
        JSONObject klass = call.server.find("classes", "classId", call.get("studentId"));
        boolean allowed = klass != null && !parent(call.server, member)
                && (UtilityApi.leader(call.server, member) ? member.optString("kgId").equals(klass.optString("kgId"))
                : member.optString("classId").equals(klass.optString("classId")));
        return allowed ? klass : null;
    }

    private static JSONObject checkUp(AppServer server, String studentId, String date) {
        JSONArray checks = server.findAll("checkUps", "studentId", studentId);
        for (int i = 0; i < checks.length(); i++) {
            if (checks.optJSONObject(i).optString("date").equals(date)) {
                return checks.optJSONObject(i);
            }
        }
        return null;
    }
}
