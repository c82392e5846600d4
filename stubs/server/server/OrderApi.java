package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Order/*: orders of flowers (orderType 0), courses (1), video time (2) and shop goods (3, or 4
 * exchanged for flowers; CartApi). A cancelled order gives back the flowers it used (orderFlower).
 * An order is made unpaid; only the payment provider marks it paid (payStatus 1), and this stand-in
 * has no provider, so no request of the app makes an order paid.
 * Flower orders: orderStatus 0 unpaid, 1 done, 3 cancelled. Course orders: the 0-8 of the app's
 * order_state_value (0 unpaid, 1 done, 2 class to come, 3 cancelled, 4 booked, 5 balance to pay,
 * 6 refunding, 7 refunded, 8 closed). Shop goods: 0 unpaid, 1 to ship, 2 shipped, 3 cancelled,
 * 4 done, 5 refund asked, 6 returning, 7 refunded, 8 closed.
 */
class OrderApi {

    /** The goods table and its key, price and name fields, by orderType. */
    static final String[][] GOODS = {
            {"flowerGoods", "gfId", "totalPrice", "title"},
            {"courses", "cid", "reservationPrice", "title"},
            {"videoGoods", "id", "money", "name"},
            {"goods", "goodsId", "goodsPrice", "goodsName"}};

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * addOrderFlower, addOrderCourse, addOrder (video): goodsId, goodsNum, payType, orderType.
     * An orderSn of the user's unpaid order pays that order again; otherwise a new unpaid order.
     */
    static JSONObject addOrder(Call call, int orderType) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject order = mine(call, user);
        if (order != null && order.optInt("orderStatus") == 0) {
            order.put("payType", call.get("payType"));
            return AppServer.answer(0, "", order);
        }
        String[] goodsTable = GOODS[orderType];
        JSONObject goods = call.server.find(goodsTable[0], goodsTable[1], call.get("goodsId"));
        if (goods == null) {
            return AppServer.answer(1, "该商品已下架");
        }
        int num = Math.max(1, parseInt(call.get("goodsNum")));
        order = newOrder(call.server, user, orderType, goods.optString(goodsTable[3]),
                money(goods.optDouble(goodsTable[2]) * num));
        order.put("goodsId", call.get("goodsId"))
                .put("goodsNum", String.valueOf(num))
                .put("goodsTotalNum", String.valueOf(num))
                .put("goodsPrice", goods.optString(goodsTable[2]))
                .put("payType", call.get("payType"));
        if (orderType == 0) {
            order.put("quantity", goods.optInt("quantity"));
        } else if (orderType == 1) {
            for (String key : new String[]{"title", "coverFile", "startTime", "endTime", "reservationPrice"}) {
                order.put(key, goods.optString(key));
            }
            order.put("goodsImage", goods.optString("coverFile"))
                    .put("goodsPrice", goods.optString("goodsPrice"))
                    .put("paidAmount", "0.00")
                    .put("sorderAmount", money(goods.optDouble("goodsPrice") * num - order.optDouble("orderAmount")));
        }
        return AppServer.answer(0, "下单成功", order);
    }

    /** A new unpaid order of the user, stored. */
    static JSONObject newOrder(AppServer server, JSONObject user, int orderType, String name, String amount)
            throws JSONException {
        JSONArray orders = server.table("orders");
        int id = 3001;
        for (int i = 0; i < orders.length(); i++) {
            id = Math.max(id, orders.getJSONObject(i).optInt("orderId") + 1);
        }
        JSONObject order = new JSONObject()
                .put("orderId", String.valueOf(id))
                .put("orderSn", "KG" + LocalDate.now().toString().replace("-", "") + id)
                .put("userId", user.optString("userId"))
                .put("orderType", String.valueOf(orderType))
                .put("goodsName", name)
                .put("orderAmount", amount)
                .put("goodsTotalPrice", amount)
                .put("payStatus", "0")
                .put("orderStatus", "0")
                .put("refundStatus", "0")
                .put("createTime", String.valueOf(now()));
        orders.put(order);
        return order;
    }

    /** addSubOrderCourse: orderSn of a course order whose balance is to pay; the balance's order number. */
    static JSONObject addSubOrderCourse(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject order = mine(call, user);
        if (order == null || order.optInt("orderStatus") != 5) {
            return AppServer.answer(1, "该订单没有待付的尾款");
        }
        order.put("subOrderSn", order.optString("orderSn") + "-1").put("payType", call.get("payType"));
        return AppServer.answer(0, "", new JSONObject(order.toString()).put("orderSn", order.optString("subOrderSn")));
    }

    /**
     * newOrderList: orderType, orderStatus (9 all, or a list "2,4,5"), payStatus and refundStatus
     * (9 all), goodsName (part of the name), endTime (0 the newest, else older than that createTime), limit.
     */
    static JSONObject newOrderList(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        List<String> states = Arrays.asList(call.get("orderStatus").split(","));
        long endTime = parseLong(call.get("endTime"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray orders = call.server.findAll("orders", "userId", user.optString("userId"));
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.optString("orderType").equals(call.get("orderType"))
                    && (states.contains("9") || states.contains(order.optString("orderStatus")))
                    && matches(call.get("payStatus"), order.optString("payStatus"))
                    && matches(call.get("refundStatus"), order.optString("refundStatus"))
                    && order.optString("goodsName").contains(call.get("goodsName"))
                    && (endTime <= 0 || order.optLong("createTime") < endTime)) {
                found.add(order);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        int limit = call.get("limit").isEmpty() ? 10 : parseInt(call.get("limit"));
        return AppServer.answer(0, "", new JSONArray(found.subList(0, Math.min(limit, found.size()))));
    }

    /** cancelOrder: orderId, orderSn of an unpaid order. */
    static JSONObject cancelOrder(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject order = mine(call, user);
        if (order == null || order.optInt("orderStatus") != 0) {
            return AppServer.answer(1, "该订单不能取消");
        }
        order.put("orderStatus", "3");
        user.put("surplusNum", user.optInt("surplusNum") + order.optInt("orderFlower"));
        return AppServer.answer(0, "订单已取消");
    }

    /** deleOrder: orderId, orderSn of a finished, cancelled, refunded or closed order. */
    static JSONObject deleOrder(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject order = mine(call, user);
        String closed = order != null && order.optInt("orderType") >= 3 ? "3478" : "1378";
        if (order == null || !closed.contains(order.optString("orderStatus", "-"))) {
            return AppServer.answer(1, "该订单不能删除");
        }
        JSONArray orders = call.server.table("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.get(i) == order) {
                orders.remove(i);
                break;
            }
        }
        return AppServer.answer(0, "订单已删除");
    }

    /**
     * setOrder: after the app's payment, orderId / orderSn. The order counts as paid only when the
     * payment provider marked it so (payStatus 1), whatever the app sends; a paid flower order then
     * gives its flowers, once.
     */
    static JSONObject setOrder(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject order = mine(call, user);
        if (order == null || order.optInt("payStatus") != 1) {
            return AppServer.answer(1, "订单尚未支付");
        }
        if (order.optString("finishTime").isEmpty()) {
            order.put("finishTime", String.valueOf(now()));
            int type = order.optInt("orderType");
            order.put("orderStatus", type == 1 ? "4" : "1");
            if (type == 0) {
                UserApi.addFlowers(user, order.optInt("quantity"));
            }
        }
        return AppServer.answer(0, "", new JSONObject()
                .put("finishTime", order.optString("finishTime"))
                .put("userFlowerNum", user.optString("surplusNum"))
                .put("msgStatus", "支付成功"));
    }

    /** courseOrderInfo: orderId; the order with its course's state (goodsStatus 0: no more booking). */
    static JSONObject courseOrderInfo(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject order = mine(call, user);
        if (order == null) {
            return AppServer.answer(1, "订单不存在");
        }
        JSONObject info = new JSONObject(order.toString()).put("cid", order.optString("goodsId"));
        JSONObject course = call.server.find("courses", "cid", order.optString("goodsId"));
        info.put("goodsStatus", course == null ? "0" : course.optString("goodsStatus", "1"));
        info.put("reservationNum", course == null ? "0" : course.optString("reservationNum", "0"));
        return AppServer.answer(0, "", info);
    }

    /** refundApply: orderId, orderSn of a booked course, applyContent (the cause). */
    static JSONObject refundApply(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject order = mine(call, user);
        if (call.get("applyContent").isEmpty()) {
            return AppServer.answer(1, "请填写退款原因");
        }
        if (order == null || order.optInt("orderStatus") != 4) {
            return AppServer.answer(1, "该订单不能退款");
        }
        order.put("orderStatus", "6").put("refundStatus", "1").put("applyContent", call.get("applyContent"))
                .put("refundAmount", order.optString("paidAmount"));
        return AppServer.answer(0, "退款申请已提交");
    }

    /** The user's order named by orderId, else by orderSn. */
    static JSONObject mine(Call call, JSONObject user) {
        JSONObject order = call.server.find("orders", "orderId", call.get("orderId"));
        if (order == null) {
            order = call.server.find("orders", "orderSn", call.get("orderSn"));
        }
        return order != null && order.optString("userId").equals(user.optString("userId")) ? order : null;
    }

    static boolean matches(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals("9") || wanted.equals(value);
    }

    static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
