package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Business/*: the shops near a place, their detail, pictures, activities and comments.
 * shops: shopId, shopName, shopImg, shopTel, shopAddress, shopDesc, shopLat, shopLng, starNum,
 * createTime; shopImages: shopId, detailImg; shopActivities: activityId, shopId, title, imagePath,
 * price, marketPrice, starNum, endTime, createTime; shopComments: shopId, userId, nickName,
 * mobileHeadImg, content, starNum, commentImgs (a list of picture URLs), commentTime. Their times are "yyyy-MM-dd HH:mm:ss", and the
 * pages' cursors too.
 */
class BusinessApi {

    /** The distance filter's choices (distanceIndex): none, 1, 2, 5, 10 km. */
    static final double[] DISTANCES = {0, 1000, 2000, 5000, 10000};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * nearShops: lat, lng, distanceIndex; the shops nearest first, each with its distance in metres
     * (calculation); a next page (isMore 1) starts after the cursor's distance (calculation).
     */
    static JSONObject nearShops(Call call) throws JSONException {
        double lat = Double.parseDouble(call.get("lat"));
        double lng = Double.parseDouble(call.get("lng"));
        int index = OrderApi.parseInt(call.get("distanceIndex"));
        double within = index > 0 && index < DISTANCES.length ? DISTANCES[index] : Double.MAX_VALUE;
        double after = call.get("isMore").equals("1") ? Double.parseDouble(call.get("calculation")) : -1;
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray shops = call.server.table("shops");
        for (int i = 0; i < shops.length(); i++) {
            JSONObject shop = shops.getJSONObject(i);
            double meters = VisitorApi.distance(lat, lng, shop.optDouble("shopLat"), shop.optDouble("shopLng")) * 1000;
            if (meters <= within && meters > after) {
                found.add(new JSONObject(shop.toString()).put("calculation", String.valueOf(Math.round(meters))));
            }
        }
        found.sort((a, b) -> Long.compare(a.optLong("calculation"), b.optLong("calculation")));
        return page(found, call);
    }

    /** searchBusiness: keyword in the shop's name, newest first, after lastCreateTime on a next page. */
    static JSONObject searchBusiness(Call call) throws JSONException {
        long before = call.get("isMore").equals("1") ? OrderApi.parseLong(call.get("lastCreateTime")) : Long.MAX_VALUE;
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray shops = call.server.table("shops");
        for (int i = 0; i < shops.length(); i++) {
            JSONObject shop = shops.getJSONObject(i);
            if (shop.optString("shopName").contains(call.get("keyword")) && shop.optLong("createTime") < before) {
                found.add(shop);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        return page(found, call);
    }

    /** shopDetail: shopId; the shop with its three newest comments and activities and their totals. */
    static JSONObject shopDetail(Call call) throws JSONException {
        JSONObject shop = call.server.find("shops", "shopId", call.get("shopId"));
        if (shop == null) {
            return AppServer.answer(1, "商家不存在");
        }
        JSONArray comments = newest(call.server.findAll("shopComments", "shopId", shop.optString("shopId")), "commentTime");
        JSONArray shown = new JSONArray(first(comments, 3).toString());
        for (int i = 0; i < shown.length(); i++) {
            // The detail reads its comments from a text, where a list of pictures can't stand.
            shown.getJSONObject(i).remove("commentImgs");
        }
        JSONArray activities = newest(call.server.findAll("shopActivities", "shopId", shop.optString("shopId")), "createTime");
        return AppServer.answer(0, "", new JSONObject(shop.toString())
                .put("commentTotal", String.valueOf(comments.length()))
                .put("commentList", shown.toString())
                .put("activityTotal", String.valueOf(activities.length()))
                .put("activityList", first(activities, 3).toString()));
    }

    static JSONObject shopImages(Call call) throws JSONException {
        return AppServer.answer(0, "", call.server.findAll("shopImages", "shopId", call.get("shopId")));
    }

    /** activityList: businessId; newest first, older than lastCreateTime on a next page. */
    static JSONObject activityList(Call call) throws JSONException {
        return older(call, "shopActivities", "createTime", "lastCreateTime");
    }

    /** commentList: businessId; newest first, older than lastCommentTime on a next page. */
    static JSONObject commentList(Call call) throws JSONException {
        return older(call, "shopComments", "commentTime", "lastCommentTime");
    }

    /** addComment: businessId, content, starNum 1-5; the shop's stars become the comments' mean. */
    static JSONObject addComment(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject shop = call.server.find("shops", "shopId", call.get("businessId"));
        if (shop == null) {
            return AppServer.answer(1, "商家不存在");
        }
        if (call.get("content").isEmpty()) {
            return AppServer.answer(1, "请输入评价内容");
        }
        call.server.table("shopComments").put(new JSONObject()
                .put("shopId", shop.optString("shopId"))
                .put("userId", user.optString("userId"))
                .put("nickName", user.optString("userName"))
                .put("mobileHeadImg", user.optString("headUrl"))
                .put("content", call.get("content"))
                .put("starNum", String.valueOf(Math.max(1, Math.min(5, OrderApi.parseInt(call.get("starNum"))))))
                .put("commentImgs", new JSONArray())
                .put("commentTime", LocalDateTime.now().format(TIME)));
        JSONArray comments = call.server.findAll("shopComments", "shopId", shop.optString("shopId"));
        double stars = 0;
        for (int i = 0; i < comments.length(); i++) {
            stars += comments.getJSONObject(i).optInt("starNum");
        }
        shop.put("starNum", String.valueOf(Math.round(stars / comments.length())));
        return AppServer.answer(0, "评价成功");
    }

    static JSONObject older(Call call, String table, String timeKey, String cursorKey) throws JSONException {
        String before = call.get("isMore").equals("1") ? call.get(cursorKey) : "~";
        JSONArray rows = newest(call.server.findAll(table, "shopId", call.get("businessId")), timeKey);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(timeKey).compareTo(before) < 0) {
                found.add(rows.getJSONObject(i));
            }
        }
        return page(found, call);
    }

    static JSONArray newest(JSONArray rows, String timeKey) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.getJSONObject(i));
        }
        list.sort((a, b) -> b.optString(timeKey).compareTo(a.optString(timeKey)));
        return new JSONArray(list);
    }

    static JSONArray first(JSONArray rows, int count) throws JSONException {
        JSONArray first = new JSONArray();
        for (int i = 0; i < Math.min(count, rows.length()); i++) {
            first.put(rows.get(i));
        }
        return first;
    }

    static JSONObject page(List<JSONObject> found, Call call) throws JSONException {
        int size = call.get("pageSize").isEmpty() ? 10 : OrderApi.parseInt(call.get("pageSize"));
        return AppServer.answer(0, "", new JSONArray(found.subList(0, Math.min(size, found.size()))));
    }
}
