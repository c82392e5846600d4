package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Bbssystem/getKgByLngLat and bbs/getMenuList, bbs/getBbsList: what a visitor sees, the
 * kindergartens near a place and the circle's boards and posts.
 */
class VisitorApi {

    /**
     * Kindergartens within radius km of lng,lat (a kindergarten's kgPosition is "lng,lat"), nearest
     * first and the newer first at one distance, limit rows a page. Each row carries its distance
     * in km as calculation; the last row's calculation and createTime (endTime) ask for the rows
     * after it, endTime "0" for the first page.
     */
    static JSONObject getKgByLngLat(Call call) throws JSONException {
        double lng, lat, radius;
        try {
            lng = Double.parseDouble(call.get("lng"));
            lat = Double.parseDouble(call.get("lat"));
            radius = call.get("radius").isEmpty() ? 100 : Double.parseDouble(call.get("radius"));
        } catch (NumberFormatException e) {
            return AppServer.answer(1, "位置信息有误");
        }
        List<JSONObject> near = new ArrayList<JSONObject>();
        JSONArray kindergartens = call.server.table("kindergartens");
        for (int i = 0; i < kindergartens.length(); i++) {
            JSONObject kg = kindergartens.getJSONObject(i);
            String[] position = kg.optString("kgPosition").split(",");
            if (position.length != 2) {
                continue;
            }
            double km = distance(lat, lng, Double.parseDouble(position[1]), Double.parseDouble(position[0]));
            if (km > radius) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (String key : new String[]{"kgId", "kgName", "kgAddress", "kgLogo", "starNum", "createTime"}) {
                row.put(key, kg.optString(key));
            }
            row.put("kgTel", kg.optJSONArray("kgTel") == null ? new JSONArray() : kg.optJSONArray("kgTel"));
            row.put("calculation", String.format(Locale.US, "%.3f", km));
            near.add(row);
        }
        near.sort(Comparator.comparingDouble((JSONObject row) -> row.optDouble("calculation"))
                .thenComparing(row -> row.optString("createTime"), Comparator.reverseOrder()));
        String endTime = call.get("endTime");
        double calculation = call.get("calculation").isEmpty() ? 0 : Double.parseDouble(call.get("calculation"));
        int limit = call.get("limit").isEmpty() ? 10 : Integer.parseInt(call.get("limit"));
        JSONArray page = new JSONArray();
        for (JSONObject row : near) {
            double km = row.optDouble("calculation");
            boolean after = endTime.isEmpty() || endTime.equals("0") || km > calculation
                    || (km == calculation && row.optString("createTime").compareTo(endTime) < 0);
            if (after && page.length() < limit) {
                page.put(row);
            }
        }
        return AppServer.answer(0, "", page);
    }

    /**
     * The circle's boards, each with its number of posts (threadNum) and their views (viewNum)
     * counted from the posts.
     */
    static JSONObject getMenuList(Call call) throws JSONException {
        JSONArray menus = call.server.table("bbsMenus");
        JSONArray notes = call.server.table("bbsNotes");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < menus.length(); i++) {
            JSONObject row = new JSONObject(menus.getJSONObject(i).toString());
            int threads = 0;
            int views = 0;
            for (int j = 0; j < notes.length(); j++) {
                if (notes.getJSONObject(j).optString("menuId").equals(row.optString("menuId"))) {
                    threads++;
                    views += notes.getJSONObject(j).optInt("viewNum");
                }
            }
            rows.add(row.put("threadNum", String.valueOf(threads)).put("viewNum", String.valueOf(views)));
        }
        return AppServer.answer(0, "", page(rows, call));
    }

    /** The circle's posts, newest first. */
    static JSONObject getBbsList(Call call) throws JSONException {
        return AppServer.answer(0, "", page(posts(call, null), call));
    }

    /** The posts of the member's friends (the friends table: userId has friendId), newest first. */
    static JSONObject friendBbs(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        List<String> friendIds = new ArrayList<String>();
        JSONArray friends = call.server.findAll("friends", "userId", member.optString("userId"));
        for (int i = 0; i < friends.length(); i++) {
            friendIds.add(friends.getJSONObject(i).optString("friendId"));
        }
        return AppServer.answer(0, "", page(posts(call, friendIds), call));
    }

    /** The posts (of these writers, or everyone's for null), each with its writer's name and portrait. */
    static List<JSONObject> posts(Call call, List<String> writers) throws JSONException {
        JSONArray notes = call.server.table("bbsNotes");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < notes.length(); i++) {
            JSONObject row = new JSONObject(notes.getJSONObject(i).toString());
            if (writers != null && !writers.contains(row.optString("userId"))) {
                continue;
            }
            JSONObject user = call.server.find("users", "userId", row.optString("userId"));
            row.put("userName", user == null ? "" : user.optString("userName"));
            row.put("avataruserHeadUrl", user == null ? "" : user.optString("headUrl"));
            rows.add(row);
        }
        return rows;
    }

    /** Newest first (createTime in seconds), limit rows older than endTime; endTime "0" the first page. */
    static JSONArray page(List<JSONObject> rows, Call call) {
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.optLong("createTime")).reversed());
        long endTime = call.get("endTime").isEmpty() ? 0 : Long.parseLong(call.get("endTime"));
        int limit = call.get("limit").isEmpty() ? 10 : Integer.parseInt(call.get("limit"));
        JSONArray page = new JSONArray();
        for (JSONObject row : rows) {
            if ((endTime == 0 || row.optLong("createTime") < endTime) && page.length() < limit) {
                page.put(row);
            }
        }
        return page;
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
