package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The flower shop: Shopping/* (goods by category, exchange for flowers), Flower/getGoodsFlowerList
 * and video/getPayVideoTimeList (what can be bought); the lucky draw (System/getLottery and the rest)
 * and the flower ranking (Newuser/getRanking, getMyRanking).
 * shopSorts: sortId, sortName, type (0 paid in flowers, 1 in money); shopGoods: shoppingId, sortId,
 * shoppingName, img, imgs, flowerNum, moneyNum, shoppingBrief; converts: one row per exchange.
 * lotteryPrizes: the wheel's eight sectors (index, name, flowers, card 1 for a phone card, weight);
 * lotteries: one row per draw (id, userId, lotteryType 0 nothing / 1 flowers / 2 phone card,
 * betting, winning, lotteryMobile "0" until given, dataTime, showTime).
 */
class ShopApi {

    /** The categories, each with its goods under content, and the user's flowers (flowerNum). */
    static JSONObject getShoppingList(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray sorts = new JSONArray();
        JSONArray rows = call.server.table("shopSorts");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject sort = new JSONObject(rows.getJSONObject(i).toString());
            sort.put("content", call.server.findAll("shopGoods", "sortId", sort.optString("sortId")));
            sorts.put(sort);
        }
        return AppServer.answer(0, "", sorts).put("flowerNum", user.optString("surplusNum"));
    }

    /** id: the goods' pictures (img) and description. */
    static JSONObject getOneGoods(Call call) throws JSONException {
        JSONObject goods = call.server.find("shopGoods", "shoppingId", call.get("id"));
        if (goods == null) {
            return AppServer.answer(1, "该商品已下架");
        }
        return AppServer.answer(0, "", new JSONObject()
                .put("img", goods.optJSONArray("imgs"))
                .put("shoppingBrief", goods.optString("shoppingBrief")));
    }

    /** id: exchanges the goods for its price in flowers, if the user has that many. */
    static JSONObject setConvert(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject goods = call.server.find("shopGoods", "shoppingId", call.get("id"));
        JSONObject sort = goods == null ? null : call.server.find("shopSorts", "sortId", goods.optString("sortId"));
        if (sort == null || sort.optInt("type") != 0) {
            return AppServer.answer(1, "该商品不能用鲜花兑换");
        }
        int price = goods.optInt("flowerNum");
        if (user.optInt("surplusNum") < price) {
            return AppServer.answer(1, "您的鲜花不足，不能兑换该商品");
        }
        user.put("surplusNum", user.optInt("surplusNum") - price);
        String time = String.valueOf(OrderApi.now());
        call.server.table("converts").put(new JSONObject()
                .put("userId", user.optString("userId"))
                .put("shoppingId", goods.optString("shoppingId"))
                .put("shoppingName", goods.optString("shoppingName"))
                .put("img", goods.optString("img"))
                .put("flowerNum", goods.optString("flowerNum"))
                .put("convertTime", time)
                .put("time", time));
        return AppServer.answer(0, "兑换成功", UserApi.flowers(user));
    }

    static JSONObject getGoodsFlowerList(Call call) throws JSONException {
        return AppServer.answer(0, "", call.server.table("flowerGoods"));
    }

    static JSONObject getPayVideoTimeList(Call call) throws JSONException {
        return AppServer.answer(0, "", call.server.table("videoGoods"));
    }

    /** A draw costs this many flowers. */
    static final int LOTTERY_PRICE = 2;
    static final Random RANDOM = new Random();

    /** getLottery: takes the price in flowers and draws a sector by the prizes' weights. */
    static JSONObject getLottery(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (user.optInt("surplusNum") < LOTTERY_PRICE) {
            return AppServer.answer(1, "鲜花不足" + LOTTERY_PRICE + "朵，不能抽奖");
        }
        JSONArray prizes = call.server.table("lotteryPrizes");
        int total = 0;
        for (int i = 0; i < prizes.length(); i++) {
            total += prizes.getJSONObject(i).optInt("weight");
        }
        int pick = RANDOM.nextInt(Math.max(total, 1));
        JSONObject prize = prizes.getJSONObject(0);
        for (int i = 0; i < prizes.length(); i++) {
            pick -= prizes.getJSONObject(i).optInt("weight");
            if (pick < 0) {
                prize = prizes.getJSONObject(i);
                break;
            }
        }
        user.put("surplusNum", user.optInt("surplusNum") - LOTTERY_PRICE);
        UserApi.addFlowers(user, prize.optInt("flowers"));
        int type = prize.optInt("card") == 1 ? 2 : prize.optInt("flowers") > 0 ? 1 : 0;
        JSONArray lotteries = call.server.table("lotteries");
        String id = String.valueOf(6001 + lotteries.length());
        String now = java.time.LocalDateTime.now().toString().replace('T', ' ').substring(0, 19);
        lotteries.put(new JSONObject()
                .put("id", id)
                .put("userId", user.optString("userId"))
                .put("lotteryType", String.valueOf(type))
                .put("betting", LOTTERY_PRICE + "朵鲜花")
                .put("winning", prize.optString("name"))
                .put("lotteryMobile", "0")
                .put("dataTime", now)
                .put("showTime", now));
        return AppServer.answer(0, "", new JSONObject()
                .put("list", prize.optString("index"))
                .put("flowerNum", user.optString("surplusNum"))
                .put("lotteryId", id));
    }

    /** getLottetyList: the user's draws, newest first; endTime (a showTime) pages, limit. */
    static JSONObject getLotteryList(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        String before = call.get("endTime").isEmpty() || call.get("endTime").equals("0") ? "~" : call.get("endTime");
        JSONArray rows = BusinessApi.newest(call.server.findAll("lotteries", "userId", user.optString("userId")), "showTime");
        JSONArray found = new JSONArray();
        int limit = call.get("limit").isEmpty() ? 25 : OrderApi.parseInt(call.get("limit"));
        for (int i = 0; i < rows.length() && found.length() < limit; i++) {
            if (rows.getJSONObject(i).optString("showTime").compareTo(before) < 0) {
                found.put(rows.getJSONObject(i));
            }
        }
        return AppServer.answer(0, "", found);
    }

    /** setLotteryMobile: id of the user's phone-card prize, mobile (a mainland mobile number). */
    static JSONObject setLotteryMobile(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject lottery = call.server.find("lotteries", "id", call.get("id"));
        if (lottery == null || !lottery.optString("userId").equals(user.optString("userId"))
                || lottery.optInt("lotteryType") != 2) {
            return AppServer.answer(1, "该奖品不需要手机号码");
        }
        if (!call.get("mobile").matches("1[3-9]\\d{9}")) {
            return AppServer.answer(1, "请输入正确的手机号码");
        }
        lottery.put("lotteryMobile", call.get("mobile"));
        return AppServer.answer(0, "提交成功", new JSONObject().put("lotteryMobile", call.get("mobile")));
    }

    /**
     * getRanking: the children by the flowers their family gained, most first (limit); those of the
     * user's kindergarten (kgId), or of the whole country when no kgId is sent.
     */
    static JSONObject getRanking(Call call) throws JSONException {
        List<JSONObject> rows = ranked(call.server, call.get("kgId"));
        int limit = call.get("limit").isEmpty() ? 50 : OrderApi.parseInt(call.get("limit"));
        return AppServer.answer(0, "", new JSONArray(rows.subList(0, Math.min(limit, rows.size()))));
    }

    /** getMyRanking: the user's flowers, place and the share of children they beat, in the country and the kindergarten. */
    static JSONObject getMyRanking(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject user = call.server.find("users", "userId", member.optString("userId"));
        List<JSONObject> country = ranked(call.server, "");
        int place = 0;
        for (int i = 0; i < country.size(); i++) {
            if (country.get(i).optString("studentId").equals(member.optString("studentId"))) {
                place = i + 1;
            }
        }
        return AppServer.answer(0, "", new JSONObject()
                .put("flowerNum", user.optString("gainNum"))
                .put("surplus", user.optString("surplusNum"))
                .put("count", String.valueOf(beaten(country, user.optInt("gainNum"))))
                .put("kgcount", String.valueOf(beaten(ranked(call.server, member.optString("kgId")), user.optInt("gainNum"))))
                .put("ranking", String.valueOf(place))
                .put("shareUrl", AppServer.HOST + "/app/Newuser/shareRanking?id=" + member.optString("userId")));
    }

    /** Each child (once, with the most flowers any of its parents gained), most first. */
    static List<JSONObject> ranked(AppServer server, String kgId) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray members = server.table("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            JSONObject student = server.find("students", "studentId", member.optString("studentId"));
            if (student == null || (!kgId.isEmpty() && !kgId.equals(member.optString("kgId")))) {
                continue;
            }
            JSONObject user = server.find("users", "userId", member.optString("userId"));
            JSONObject same = null;
            for (JSONObject row : rows) {
                if (row.optString("studentId").equals(student.optString("studentId"))) {
                    same = row;
                }
            }
            if (same != null) {
                same.put("num", String.valueOf(Math.max(same.optInt("num"), user.optInt("gainNum"))));
                continue;
            }
            JSONObject kg = server.find("kindergartens", "kgId", member.optString("kgId"));
            JSONObject cls = server.find("classes", "classId", student.optString("classId"));
            rows.add(new JSONObject()
                    .put("studentId", student.optString("studentId"))
                    .put("name", student.optString("studentName"))
                    .put("info", kg.optString("kgName") + (cls == null ? "" : " " + cls.optString("className")))
                    .put("num", user.optString("gainNum"))
                    .put("headurl", student.optString("headUrl")));
        }
        rows.sort((a, b) -> Integer.compare(b.optInt("num"), a.optInt("num")));
        return rows;
    }

    /** The share (0-100) of the children with fewer flowers. */
    static int beaten(List<JSONObject> rows, int flowers) {
        int fewer = 0;
        for (JSONObject row : rows) {
            if (row.optInt("num") < flowers) {
                fewer++;
            }
        }
        return rows.isEmpty() ? 0 : fewer * 100 / rows.size();
    }
}
