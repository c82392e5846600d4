package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;

/**
 * The utility pages: kindgarten/*Attend* (a class's attendance by day), the birthdays, lost and found,
 * the bedtime stories,
 * video/* (the kindergarten's video service, the parent's paid time and the class cameras).
 */
class UtilityApi {

    /** States of an attendance row: 0 present, 1 late, 2 absent. A student without a row is present. */
    static final String ABSENT = "2";

    /** The head: staff (role type 2) whose role has the leader flag. */
    static boolean leader(AppServer server, JSONObject member) {
        return server.find("roles", "roleId", member.optString("roleId")).optString("leaderFlag").equals("1");
    }

    /** The member's class: the child's for a parent, the teacher's own; "" for the head. */
    static String classId(AppServer server, JSONObject member) {
        JSONObject student = server.find("students", "studentId", member.optString("studentId"));
        return student != null ? student.optString("classId") : member.optString("classId");
    }

    /**
     * gartenStatus: 1 when the kindergarten has the video service; payStatus 1 and payDeadline while
     * the user's paid time runs; ystoken for the camera SDK; the header's name, kgName, className, headerUrl.
     */
    static JSONObject getJurisdiction(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String kgId = member.optString("kgId");
        JSONObject service = server.find("videoServices", "kgId", kgId);
        JSONObject time = server.find("videoTimes", "userId", member.optString("userId"));
        String deadline = time == null ? "" : time.optString("payDeadline");
        boolean paid = !deadline.isEmpty() && !LocalDate.parse(deadline).isBefore(LocalDate.now());
        JSONObject student = server.find("students", "studentId", member.optString("studentId"));
        JSONObject klass = server.find("classes", "classId", classId(server, member));
        JSONObject user = call.user();
        JSONObject data = new JSONObject();
        data.put("gartenStatus", service == null ? "0" : service.optString("gartenStatus"));
        data.put("ystoken", service == null ? "" : service.optString("ystoken"));
        data.put("payStatus", paid ? "1" : "0");
        data.put("payDeadline", paid ? deadline : "");
        data.put("name", student != null ? student.optString("studentName") : user.optString("userName"));
        data.put("headerUrl", student != null ? student.optString("headUrl") : user.optString("headUrl"));
        data.put("kgName", server.find("kindergartens", "kgId", kgId).optString("kgName"));
        data.put("className", klass == null ? "" : klass.optString("className"));
        return AppServer.answer(0, "", data);
    }

    /** The cameras of the member's class; the head sees all the kindergarten's. */
    static JSONObject getCameraList(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String classId = classId(server, member);
        JSONArray cameras = server.findAll("cameras", "kgId", member.optString("kgId"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < cameras.length(); i++) {
            JSONObject camera = cameras.getJSONObject(i);
            if (classId.isEmpty() || classId.equals(camera.optString("classId"))) {
                list.put(camera);
            }
        }
        return AppServer.answer(0, "", list);
    }

    /** year, month, day: "yyyy-MM-dd". */
    static String day(Call call) {
        return LocalDate.of(Integer.parseInt(call.get("year")), Integer.parseInt(call.get("month")),
                Integer.parseInt(call.get("day"))).toString();
    }

    static String state(AppServer server, String studentId, String day) {
        JSONArray attends = server.findAll("attends", "studentId", studentId);
        for (int i = 0; i < attends.length(); i++) {
            if (day.equals(attends.optJSONObject(i).optString("day"))) {
                return attends.optJSONObject(i).optString("state");
            }
        }
        return "0";
    }

    /** chuqin (present or late), queqin (absent) and the rate of the class's students on the day. */
    static JSONObject summary(AppServer server, String classId, String day) throws JSONException {
        JSONArray students = server.findAll("students", "classId", classId);
        int absent = 0;
        for (int i = 0; i < students.length(); i++) {
            if (ABSENT.equals(state(server, students.getJSONObject(i).optString("studentId"), day))) {
                absent++;
            }
        }
        int all = students.length();
        return new JSONObject().put("chuqin", String.valueOf(all - absent)).put("queqin", String.valueOf(absent))
                .put("attendance", all == 0 ? "0%" : (all - absent) * 100 / all + "%");
    }

    /** classId and the day: each student's state, with the summary as extras. */
    static JSONObject getOneClassAttend(Call call) throws JSONException {
        AppServer server = call.server;
        if (call.member() == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String day = day(call);
        JSONArray students = server.findAll("students", "classId", call.get("classId"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            list.put(new JSONObject().put("studentId", student.optString("studentId"))
                    .put("name", student.optString("studentName"))
                    .put("headerPath", student.optString("headUrl"))
                    .put("state", state(server, student.optString("studentId"), day)));
        }
        return AppServer.answer(0, "", summary(server, call.get("classId"), day).put("list", list));
    }

    /**
     * classId, the day and attends [{studentId, state}]: kept for the class's students. Only a member
     * whose role has the chuqin permission, the head or the class's own teacher, may save.
     */
    static JSONObject setAttendsInfo(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String classId = call.get("classId");
        JSONObject permission = server.find("roles", "roleId", member.optString("roleId")).optJSONObject("permission");
        boolean own = leader(server, member) || classId.equals(member.optString("classId"));
        if (permission == null || !"1".equals(permission.optString("chuqin")) || !own) {
            return AppServer.answer(1, "没有修改本班考勤的权限");
        }
        String day = day(call);
        JSONArray attends = new JSONArray(call.get("attends"));
        JSONArray rows = server.table("attends");
        for (int i = 0; i < attends.length(); i++) {
            String studentId = attends.getJSONObject(i).optString("studentId");
            JSONObject student = server.find("students", "studentId", studentId);
            if (student == null || !classId.equals(student.optString("classId"))) {
                continue;
            }
            for (int j = rows.length() - 1; j >= 0; j--) {
                JSONObject row = rows.getJSONObject(j);
                if (studentId.equals(row.optString("studentId")) && day.equals(row.optString("day"))) {
                    rows.remove(j);
                }
            }
            rows.put(new JSONObject().put("studentId", studentId).put("day", day)
                    .put("state", attends.getJSONObject(i).optString("state")));
        }
        return AppServer.answer(0, "保存成功", summary(server, classId, day));
    }

    /** The day's summary of each of the kindergarten's classes, and of them all as extras. */
    static JSONObject getClassAttend(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String day = day(call);
        JSONArray classes = server.findAll("classes", "kgId", member.optString("kgId"));
        JSONArray list = new JSONArray();
        int present = 0;
        int absent = 0;
        for (int i = 0; i < classes.length(); i++) {
            JSONObject klass = classes.getJSONObject(i);
            JSONObject summary = summary(server, klass.optString("classId"), day);
            present += summary.getInt("chuqin");
            absent += summary.getInt("queqin");
            list.put(summary.put("classId", klass.optString("classId")).put("name", klass.optString("className")));
        }
        JSONObject data = new JSONObject().put("chuqin", String.valueOf(present)).put("queqin", String.valueOf(absent))
                .put("attendance", present + absent == 0 ? "0%" : present * 100 / (present + absent) + "%");
        return AppServer.answer(0, "", data.put("list", list));
    }

    /** A GET from a web page's link: the birthdays of the class classId, the next one first. */
    static JSONObject birthdayList(Call call) throws JSONException {
        AppServer server = call.server;
        JSONArray students = server.findAll("students", "classId", call.get("classId"));
        java.util.List<JSONObject> sorted = new java.util.ArrayList<JSONObject>();
        for (int i = 0; i < students.length(); i++) {
            sorted.add(students.getJSONObject(i));
        }
        sorted.sort(java.util.Comparator.comparingLong(student -> daysToBirthday(student.optString("birthday"))));
        JSONArray list = new JSONArray();
        for (JSONObject student : sorted) {
            LocalDate birthday = LocalDate.parse(student.optString("birthday"));
            list.put(new JSONObject().put("studentId", student.optString("studentId"))
                    .put("studentName", student.optString("studentName"))
                    .put("birthday", birthday.getMonthValue() + "月" + birthday.getDayOfMonth() + "日"));
        }
        return AppServer.answer(0, "", list);
    }

    static long daysToBirthday(String birthday) {
        return java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), nextDay(birthday));
    }

    /** The date's month and day, today or next. */
    static LocalDate nextDay(String date) {
        LocalDate today = LocalDate.now();
        LocalDate next = LocalDate.parse(date).withYear(today.getYear());
        return next.isBefore(today) ? next.plusYears(1) : next;
    }

    /** A page of rows, newest first: with type 1 the limit rows older than endTime, else the newest. */
    static JSONArray page(JSONArray rows, Call call) throws JSONException {
        return page(rows, call, "createTime");
    }

    /** page by the time field timeKey. */
    static JSONArray page(JSONArray rows, Call call, String timeKey) throws JSONException {
        JSONArray sorted = BusinessApi.newest(rows, timeKey);
        int limit = call.get("limit").isEmpty() ? 10 : Integer.parseInt(call.get("limit"));
        boolean more = "1".equals(call.get("type"));
        JSONArray page = new JSONArray();
        for (int i = 0; i < sorted.length(); i++) {
            JSONObject row = sorted.getJSONObject(i);
            if (page.length() < limit && (!more || row.optString(timeKey).compareTo(call.get("endTime")) < 0)) {
                page.put(row);
            }
        }
        return page;
    }

    static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** The kindergarten's lost and found, a page: recordId, brief, createTime, name, headUrl, img[{imagePath}]. */
    static JSONObject lostFound(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray page = page(server.findAll("lostFounds", "kgId", member.optString("kgId")), call);
        JSONArray list = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            JSONObject row = page.getJSONObject(i);
            JSONObject user = server.find("users", "userId", row.optString("userId"));
            list.put(new JSONObject(row.toString()).put("name", user.optString("userName"))
                    .put("headUrl", user.optString("headUrl")));
        }
        return AppServer.answer(0, "", list);
    }

    /** brief and an optional picture (file): kept as the member's item, by the shiwu permission. */
    static JSONObject publishLostFound(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (!SchoolApi.permitted(server, member, "shiwu")) {
            return AppServer.answer(1, "没有发布失物招领的权限");
        }
        if (call.get("brief").isEmpty()) {
            return AppServer.answer(1, "请输入内容");
        }
        JSONArray img = new JSONArray();
        if (!call.get("file").isEmpty()) {
            img.put(new JSONObject().put("imagePath", call.get("file")));
        }
        server.table("lostFounds").put(new JSONObject().put("recordId", SchoolApi.nextId(server, "lostFounds", "recordId"))
                .put("kgId", member.optString("kgId")).put("userId", member.optString("userId"))
                .put("brief", call.get("brief")).put("createTime", now()).put("img", img));
        return AppServer.answer(0, "发布成功");
    }

    /** recordId: a lost and found item, removed by a member with the shiwu permission. */
    static JSONObject deleteRecord(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray rows = server.table("lostFounds");
        for (int i = 0; i < rows.length(); i++) {
            if (call.get("recordId").equals(rows.getJSONObject(i).optString("recordId"))) {
                if (!SchoolApi.permitted(server, member, "shiwu")) {
                    return AppServer.answer(1, "没有删除的权限");
                }
                rows.remove(i);
                return AppServer.answer(0, "删除成功");
            }
        }
        return AppServer.answer(1, "记录不存在");
    }

    /** The bedtime stories of a category (1 to 4, by age), a page: title, audioPath, audioLength, imagePath. */
    static JSONObject getAudioList(Call call) throws JSONException {
        return AppServer.answer(0, "", page(call.server.findAll("audios", "category", call.get("category")), call));
    }
}
