package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The flower shop: Shopping/* (goods by category, exchange for flowers), Flower/getGoodsFlowerList
 * and video/getPayVideoTimeList (what can be bought).
 * shopSorts: sortId, sortName, type (0 paid in flowers, 1 in money); shopGoods: shoppingId, sortId,
 * shoppingName, img, imgs, flowerNum, moneyNum, shoppingBrief; converts: one row per exchange.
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
}
