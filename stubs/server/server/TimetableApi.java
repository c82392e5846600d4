package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Kindgarten/*: the weekly food menus (state 0) and class timetables (state 1), and the dishes
 * a menu is made of. A week is one "schedules" row: Monday's date (firstTime), type 1 text (its
 * days) or type 0 an image; a timetable belongs to a class (classId).
 */
class TimetableApi {

    static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五"};
    static final String[] MEALS = {"breakfast", "breakfastAf", "lunch", "lunchAf", "dinner"};

    static JSONObject changeFoodMenu(Call call) throws JSONException {
        return change(call, "0");
    }

    static JSONObject changeCourse(Call call) throws JSONException {
        return change(call, "1");
    }

    /**
     * id and importFlag: 1 that week (no id: the week of today, else the latest before it, else the
     * first), 0 the week before it, 2 the week after.
     */
    static JSONObject change(Call call, String state) throws JSONException {
        List<JSONObject> weeks = weeks(call, state);
        String id = call.get("id");
        int at = -1;
        for (int i = 0; i < weeks.size(); i++) {
            if (weeks.get(i).optString("id").equals(id)) {
                at = i;
            }
        }
        String flag = call.get("importFlag");
        if (flag.equals("0")) {
            at = at - 1;
        } else if (flag.equals("2")) {
            at = at < 0 ? -1 : at + 1;
        } else if (at < 0) {
            String today = LocalDate.now().toString();
            for (int i = 0; i < weeks.size(); i++) {
                if (weeks.get(i).optString("firstTime").compareTo(today) <= 0) {
                    at = i;
                }
            }
            at = Math.max(at, weeks.isEmpty() ? -1 : 0);
        }
        if (at < 0 || at >= weeks.size()) {
            String what = state.equals("0") ? "食谱" : "课程表";
            return AppServer.answer(1, weeks.isEmpty() ? "暂无" + what : (flag.equals("0") ? "没有更早的" : "没有更新的") + what);
        }
        return AppServer.answer(0, "", week(weeks.get(at)));
    }

    static JSONObject getLastOneFoodMenu(Call call) throws JSONException {
        return last(call, "0");
    }

    static JSONObject getLastOneCourse(Call call) throws JSONException {
        return last(call, "1");
    }

    /** The newest week of the type asked for (addType: 1 text, 0 image), to copy into a new one. */
    static JSONObject last(Call call, String state) throws JSONException {
        List<JSONObject> weeks = weeks(call, state);
        String type = call.get("addType").isEmpty() ? "0" : call.get("addType");
        for (int i = weeks.size() - 1; i >= 0; i--) {
            if (weeks.get(i).optString("type").equals(type)) {
                return AppServer.answer(0, "", week(weeks.get(i)));
            }
        }
        return AppServer.answer(1, "没有可以导入的内容");
    }

    /** Each week as the list pages read it: Name (its days), showTime (its month), type. */
    static JSONObject getKgFoodList(Call call) throws JSONException {
        List<JSONObject> weeks = weeks(call, call.get("state"));
        int limit = call.get("limit").isEmpty() ? weeks.size() : Integer.parseInt(call.get("limit"));
        JSONArray list = new JSONArray();
        for (int i = weeks.size() - 1; i >= 0 && list.length() < limit; i--) {
            JSONObject row = weeks.get(i);
            LocalDate monday = LocalDate.parse(row.optString("firstTime"));
            list.put(new JSONObject().put("id", row.optString("id")).put("type", row.optString("type"))
                    .put("Name", monday + " 至 " + monday.plusDays(WEEK.length - 1))
                    .put("showTime", monday.format(DateTimeFormatter.ofPattern("yyyy年MM月"))));
        }
        return AppServer.answer(0, "", list);
    }

    static JSONObject addFoodMenu(Call call) throws JSONException {
        return save(call, "0", true);
    }

    static JSONObject updateFoodMenu(Call call) throws JSONException {
        return save(call, "0", false);
    }

    static JSONObject addCourse(Call call) throws JSONException {
        return save(call, "1", true);
    }

    static JSONObject updateCourse(Call call) throws JSONException {
        return save(call, "1", false);
    }

    /**
     * firstTime (a day of the week; kept when updating), and content (the days, a JSON list by
     * dayNum) for a text week, or file / imageUrl for an image week.
     */
    static JSONObject save(Call call, String state, boolean add) throws JSONException {
        JSONObject member = call.member();
        if (member == null || !SchoolApi.permitted(call.server, member, state.equals("0") ? "huoshi" : "kecheng")) {
            return AppServer.answer(6, SchoolApi.NO_RIGHT);
        }
        JSONObject row = add ? new JSONObject() : call.server.find("schedules", "id", call.get("id"));
        if (row == null || !add && !row.optString("kgId").equals(member.optString("kgId"))) {
            return AppServer.answer(1, "该内容已被删除");
        }
        String firstTime = call.get("firstTime").isEmpty() ? row.optString("firstTime")
                : LocalDate.parse(call.get("firstTime")).with(DayOfWeek.MONDAY).toString();
        if (firstTime.isEmpty()) {
            return AppServer.answer(1, "请选择开始日期");
        }
        for (JSONObject other : weeks(call, state)) {
            if (other.optString("firstTime").equals(firstTime) && other != row) {
                return AppServer.answer(1, "这一周已经有" + (state.equals("0") ? "食谱" : "课程表") + "了");
            }
        }
        String image = call.get("file").isEmpty() ? call.get("imageUrl") : call.get("file");
        if (call.get("content").isEmpty() && image.isEmpty()) {
            return AppServer.answer(1, state.equals("0") ? "请填写食谱内容" : "请填写课程内容");
        }
        row.put("state", state).put("kgId", member.optString("kgId")).put("firstTime", firstTime)
                .put("classId", state.equals("1") ? call.get("courseClassId") : "");
        if (!call.get("content").isEmpty()) {
            row.put("type", "1").put("image", "").put("days", new JSONArray(call.get("content")));
        } else {
            row.put("type", "0").put("image", image).put("days", new JSONArray());
        }
        if (add) {
            call.server.table("schedules").put(row.put("id", SchoolApi.nextId(call.server, "schedules")));
        }
        return AppServer.answer(0, "保存成功", new JSONObject().put("id", row.optString("id")));
    }

    /** state, ids ("3,4,"). */
    static JSONObject deletefoodMenuOrCourse(Call call) throws JSONException {
        JSONObject member = call.member();
        String state = call.get("state");
        if (member == null || !SchoolApi.permitted(call.server, member, state.equals("0") ? "huoshi" : "kecheng")) {
            return AppServer.answer(6, SchoolApi.NO_RIGHT);
        }
        List<String> ids = Arrays.asList(call.get("ids").split(","));
        JSONArray rows = call.server.table("schedules");
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.getJSONObject(i);
            if (ids.contains(row.optString("id")) && row.optString("kgId").equals(member.optString("kgId"))) {
                rows.remove(i);
            }
        }
        return AppServer.answer(0, "删除成功");
    }

    /** The kindergarten's dishes, by first letter of their pinyin. */
    static JSONObject getKgFoodRecipes(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        List<JSONObject> dishes = new ArrayList<JSONObject>();
        JSONArray rows = call.server.findAll("foodRecipes", "kgId", member.optString("kgId"));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            dishes.add(new JSONObject().put("id", row.optString("id")).put("Name", row.optString("Name"))
                    .put("firstLetter", firstLetter(row.optString("Name"))));
        }
        dishes.sort(Comparator.comparing((JSONObject dish) -> dish.optString("firstLetter"))
                .thenComparing(dish -> dish.optString("Name")));
        return AppServer.answer(0, "", new JSONArray(dishes));
    }

    /** Name: a new dish; the whole list comes back. */
    static JSONObject addFoodRecipes(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null || !SchoolApi.permitted(call.server, member, "huoshi")) {
            return AppServer.answer(6, SchoolApi.NO_RIGHT);
        }
        JSONArray rows = call.server.findAll("foodRecipes", "kgId", member.optString("kgId"));
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString("Name").equals(call.get("Name"))) {
                return AppServer.answer(1, "该菜品已存在");
            }
        }
        call.server.table("foodRecipes").put(new JSONObject().put("id", SchoolApi.nextId(call.server, "foodRecipes"))
                .put("kgId", member.optString("kgId")).put("Name", call.get("Name")));
        return getKgFoodRecipes(call);
    }

    /**
     * Kindgarten/getTeachPlanList: the kindergarten's teaching plans, newest first, limit at a time;
     * type 1 asks for the ones older than endTime (a createTime, in seconds).
     */
    static JSONObject getTeachPlanList(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        List<JSONObject> plans = new ArrayList<JSONObject>();
        JSONArray rows = call.server.findAll("teachPlans", "kgId", member.optString("kgId"));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (!call.get("type").equals("1") || row.optLong("createTime") < Long.parseLong(call.get("endTime"))) {
                plans.add(row);
            }
        }
        plans.sort(Comparator.comparingLong((JSONObject row) -> row.optLong("createTime")).reversed());
        int limit = call.get("limit").isEmpty() ? plans.size() : Integer.parseInt(call.get("limit"));
        JSONArray page = new JSONArray();
        for (int i = 0; i < plans.size() && i < limit; i++) {
            JSONObject plan = plans.get(i);
            page.put(new JSONObject().put("id", plan.optString("id")).put("title", plan.optString("title"))
                    .put("createTime", plan.optString("createTime")).put("url", plan.optString("url")));
        }
        return AppServer.answer(0, "", page);
    }

    /** The member's kindergarten's weeks of a state (a class's, for timetables), oldest first. */
    static List<JSONObject> weeks(Call call, String state) {
        JSONObject member = call.member();
        List<JSONObject> weeks = new ArrayList<JSONObject>();
        if (member == null) {
            return weeks;
        }
        String classId = call.get("courseClassId").isEmpty() ? call.get("classId") : call.get("courseClassId");
        JSONArray rows = call.server.findAll("schedules", "kgId", member.optString("kgId"));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row.optString("state").equals(state) && (state.equals("0") || row.optString("classId").equals(classId))) {
                weeks.add(row);
            }
        }
        weeks.sort(Comparator.comparing(row -> row.optString("firstTime")));
        return weeks;
    }

    /** One week as the viewers and editors read it; a text week's days go in "list". */
    static JSONObject week(JSONObject row) throws JSONException {
        LocalDate monday = LocalDate.parse(row.optString("firstTime"));
        LocalDate friday = monday.plusDays(WEEK.length - 1);
        LocalDate today = LocalDate.now();
        DateTimeFormatter day = DateTimeFormatter.ofPattern("MM月dd日");
        JSONObject week = new JSONObject().put("id", row.optString("id")).put("type", row.optString("type"))
                .put("year", String.valueOf(monday.getYear()))
                .put("timeTitle", monday.format(day) + "-" + friday.format(day))
                .put("currentFlag", !today.isBefore(monday) && !today.isAfter(friday) ? "1" : "0");
        if (row.optString("type").equals("0")) {
            return week.put("list", row.optString("image"));
        }
        JSONArray days = new JSONArray();
        for (int i = 0; i < WEEK.length; i++) {
            JSONObject entry = new JSONObject().put("dayWord", WEEK[i]).put("dayTime", monday.plusDays(i).toString());
            JSONArray saved = row.optJSONArray("days");
            for (int j = 0; saved != null && j < saved.length(); j++) {
                JSONObject stored = saved.getJSONObject(j);
                if (stored.optInt("dayNum") == i + 1) {
                    for (java.util.Iterator<String> keys = stored.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        if (!key.equals("dayNum")) {
                            entry.put(key, stored.optString(key).equals("null") ? "" : stored.optString(key));
                        }
                    }
                }
            }
            days.put(entry);
        }
        return week.put("list", days);
    }

    /** A name's first letter: its own for a Latin letter, its pinyin initial for a common Chinese character. */
    static String firstLetter(String name) {
        if (name.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(name.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        byte[] gb = String.valueOf(name.charAt(0)).getBytes(Charset.forName("GB2312"));
        if (gb.length < 2) {
            return "#";
        }
        int code = (gb[0] & 0xff) * 256 + (gb[1] & 0xff);
        // Level-1 GB2312 characters are ordered by pinyin: each letter's first code.
        int[] starts = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
                0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
        String letters = "ABCDEFGHJKLMNOPQRSTWXYZ";
        if (code < starts[0] || code >= starts[letters.length()]) {
            return "#";
        }
        int i = letters.length() - 1;
        while (code < starts[i]) {
            i--;
        }
        return String.valueOf(letters.charAt(i));
    }
}
