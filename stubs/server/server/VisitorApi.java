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

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
