package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The goods shop: Cart/* (the cart, order confirmation, placing an order) and the goods orders'
 * Order/* (list, detail, confirm receipt, buy again, express, refund). Goods orders are orders of
 * orderType 3 (bought with money) or 4 (exchanged for flowers); their states are in OrderApi.
 * shops: shopId, shopNo, shopName; goods: goodsId, shopId, goodsName, goodsPrice, goodsImage,
 * goodsFlower; cart: cardId, userId, goodsId, goodsSpec, goodsNum, isSelected; addresses: addrId,
 * userId, addrName, addrPhone, addrArea, addrDetail, addrDefault.
 */
class CartApi {

    static final String[] STATES = {"待付款", "待发货", "待收货", "已取消", "已完成", "退款申请中", "退货中", "已退款", "已关闭"};
    /** Goods under this sum pay the postage, which flowers can pay instead (one a yuan). */
    static final double FREE_POSTAGE = 99;
    static final double POSTAGE = 10;
    static final int FLOWERS_A_YUAN = 1;

    /** The user's cart by shop, each with its goodsList; the selected goods' sum and counts. */
    static JSONObject getCartList(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        AppServer server = call.server;
        JSONArray rows = server.findAll("cart", "userId", user.optString("userId"));
        JSONArray groups = new JSONArray();
        double amount = 0;
        int selected = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            JSONObject goods = server.find("goods", "goodsId", row.optString("goodsId"));
            JSONObject item = new JSONObject(goods.toString());
            for (String key : new String[]{"cardId", "goodsSpec", "goodsNum", "isSelected"}) {
                item.put(key, row.optString(key));
            }
            JSONObject group = null;
            for (int g = 0; g < groups.length(); g++) {
                if (groups.getJSONObject(g).optString("shopId").equals(goods.optString("shopId"))) {
                    group = groups.getJSONObject(g);
                }
            }
            if (group == null) {
                JSONObject shop = server.find("shops", "shopId", goods.optString("shopId"));
                group = new JSONObject().put("shopId", shop.optString("shopId")).put("shopNo", shop.optString("shopNo"))
                        .put("shopName", shop.optString("shopName")).put("isSelected", "1")
                        .put("goodsList", new JSONArray());
                groups.put(group);
            }
            group.getJSONArray("goodsList").put(item);
            if (row.optString("isSelected").equals("1")) {
                selected++;
                amount += goods.optDouble("goodsPrice") * row.optInt("goodsNum");
            } else {
                group.put("isSelected", "0");
            }
        }
        return AppServer.answer(0, "", groups)
                .put("orderAmount", OrderApi.money(amount))
                .put("hasPostCharge", amount > 0 && amount < FREE_POSTAGE ? "1" : "0")
                .put("orderSelectedNum", String.valueOf(selected))
                .put("orderCount", String.valueOf(rows.length()));
    }

    /** type 0 / 1: select / unselect cardIds; 2 / 3: all / none; 4 / 5: select / unselect shopId's goods. */
    static JSONObject selectCart(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        int type = OrderApi.parseInt(call.get("type"));
        List<String> ids = Arrays.asList(call.get("cardIds").split(","));
        JSONArray rows = call.server.findAll("cart", "userId", user.optString("userId"));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            String shopId = call.server.find("goods", "goodsId", row.optString("goodsId")).optString("shopId");
            boolean named = type < 2 ? ids.contains(row.optString("cardId")) : type > 3 ? shopId.equals(call.get("shopId")) : true;
            if (named) {
                row.put("isSelected", type % 2 == 0 ? "1" : "0");
            }
        }
        return getCartList(call);
    }

    /** cardIds (comma separated): taken out of the cart. */
    static JSONObject changeCart(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        List<String> ids = Arrays.asList(call.get("cardIds").split(","));
        JSONArray cart = call.server.table("cart");
        for (int i = cart.length() - 1; i >= 0; i--) {
            JSONObject row = cart.getJSONObject(i);
            if (row.optString("userId").equals(user.optString("userId")) && ids.contains(row.optString("cardId"))) {
                cart.remove(i);
            }
        }
        return getCartList(call);
    }

    /**
     * Cart/createOrder and createConvertOrder (the shop page's order links): the goods of the link
     * (goodsId, specName, goodsNum) or else the cart's selected goods, priced, with the postage,
     * what flowers can pay of it (useFlower 1 uses them) and the default address.
     */
    static JSONObject orderInfo(Call call, int orderType) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject info = price(call, user, orderType, OrderApi.parseInt(call.get("useFlower")) == 1);
        if (info.getJSONArray("goodsList").length() == 0) {
            return AppServer.answer(1, "您还没有选择商品哦!");
        }
        JSONArray addresses = call.server.findAll("addresses", "userId", user.optString("userId"));
        JSONObject address = new JSONObject().put("addrId", "");
        for (int i = 0; i < addresses.length(); i++) {
            if (i == 0 || addresses.getJSONObject(i).optString("addrDefault").equals("1")) {
                address = addresses.getJSONObject(i);
            }
        }
        return AppServer.answer(0, "", info.put("addrInfo", address.toString()));
    }

    /** The order the goods make, its amounts and flowers; not stored. */
    static JSONObject price(Call call, JSONObject user, int orderType, boolean useFlower) throws JSONException {
        AppServer server = call.server;
        JSONArray items = new JSONArray();
        if (!call.get("goodsId").isEmpty()) {
            items.put(item(server, call.get("goodsId"), call.get("specName") + call.get("goodsSpec"),
                    Math.max(1, OrderApi.parseInt(call.get("goodsNum")))));
        } else {
            JSONArray rows = server.findAll("cart", "userId", user.optString("userId"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.optString("isSelected").equals("1")) {
                    items.put(item(server, row.optString("goodsId"), row.optString("goodsSpec"), row.optInt("goodsNum")));
                }
            }
        }
        double amount = 0;
        int goodsFlower = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            amount += item.optDouble("goodsPrice") * item.optInt("goodsNum");
            goodsFlower += item.optInt("goodsFlower") * item.optInt("goodsNum");
        }
        // An exchange is paid in flowers; bought goods in money.
        double goodsAmount = orderType == 4 ? 0 : amount;
        double postage = items.length() > 0 && amount < FREE_POSTAGE ? POSTAGE : 0;
        int deduction = (int) (postage * FLOWERS_A_YUAN);
        int surplus = user.optInt("surplusNum") - (orderType == 4 ? goodsFlower : 0);
        boolean deducted = useFlower && postage > 0 && surplus >= deduction;
        int flower = (orderType == 4 ? goodsFlower : 0) + (deducted ? deduction : 0);
        return new JSONObject()
                .put("orderType", String.valueOf(orderType))
                .put("goodsList", items)
                .put("goodsAmount", OrderApi.money(goodsAmount))
                .put("goodsPostage", OrderApi.money(postage))
                .put("goodsAmountDesc", orderType == 4 ? goodsFlower + "朵小红花兑换" : "")
                .put("orderAmount", OrderApi.money(goodsAmount + (deducted ? 0 : postage)))
                .put("orderUseFlower", String.valueOf(flower))
                .put("hasPostage", postage > 0 ? "1" : "0")
                .put("orderPostageDesc", postage > 0 ? "运费￥" + OrderApi.money(postage) : "包邮")
                .put("hasUseFlower", postage > 0 ? "1" : "0")
                .put("userFlowerNum", String.valueOf(user.optInt("surplusNum")))
                .put("orderDeductionNum", String.valueOf(deduction))
                .put("orderDeductionDesc", "可用" + deduction + "朵小红花抵扣运费");
    }

    static JSONObject item(AppServer server, String goodsId, String spec, int num) throws JSONException {
        JSONObject goods = server.find("goods", "goodsId", goodsId);
        return new JSONObject(goods.toString()).put("specName", spec).put("goodsNum", String.valueOf(num));
    }

    /**
     * Cart/submitOrder: flower (how many it uses), addressId, goodsId, goodsSpec, goodsNum (none:
     * the cart's selected goods), orderType. An unknown address is code 215; the flowers are taken
     * at once. An order with nothing to pay in money waits for shipping; the others wait unpaid.
     */
    static JSONObject submitOrder(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject address = call.server.find("addresses", "addrId", call.get("addressId"));
        if (address == null || !address.optString("userId").equals(user.optString("userId"))) {
            return AppServer.answer(215, "请选择收货地址");
        }
        int orderType = OrderApi.parseInt(call.get("orderType")) == 4 ? 4 : 3;
        int flower = OrderApi.parseInt(call.get("flower"));
        JSONObject info = price(call, user, orderType, flower > 0);
        JSONArray items = info.getJSONArray("goodsList");
        if (items.length() == 0) {
            return AppServer.answer(1, "您还没有选择商品哦!");
        }
        int used = info.optInt("orderUseFlower");
        if (used > user.optInt("surplusNum")) {
            return AppServer.answer(1, "您的小红花不足");
        }
        user.put("surplusNum", user.optInt("surplusNum") - used);
        JSONObject first = items.getJSONObject(0);
        String name = first.optString("goodsName") + (items.length() > 1 ? "等" + items.length() + "件商品" : "");
        JSONObject order = OrderApi.newOrder(call.server, user, orderType, name, info.optString("orderAmount"));
        int num = 0;
        for (int i = 0; i < items.length(); i++) {
            num += items.getJSONObject(i).optInt("goodsNum");
        }
        order.put("goodsList", items)
                .put("goodsImage", first.optString("goodsImage"))
                .put("goodsNum", String.valueOf(num))
                .put("goodsTotalPrice", info.optString("goodsAmount"))
                .put("orderPostage", info.optString("goodsPostage"))
                .put("orderFlower", String.valueOf(used))
                .put("addrInfo", new JSONObject(address.toString())
                        .put("addrDetail", address.optString("addrArea") + address.optString("addrDetail")).toString())
                .put("payType", "1");
        if (info.optDouble("orderAmount") == 0) {
            order.put("orderStatus", "1");
        }
        if (call.get("goodsId").isEmpty()) {
            JSONArray cart = call.server.table("cart");
            for (int i = cart.length() - 1; i >= 0; i--) {
                JSONObject row = cart.getJSONObject(i);
                if (row.optString("userId").equals(user.optString("userId")) && row.optString("isSelected").equals("1")) {
                    cart.remove(i);
                }
            }
        }
        return AppServer.answer(0, "订单创建成功", detail(order));
    }

    /** orderList: the user's goods orders, newest first; orderStatus 9 all; endTime, limit. */
    static JSONObject orderList(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        long endTime = OrderApi.parseLong(call.get("endTime"));
        String state = call.get("orderStatus");
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray orders = call.server.findAll("orders", "userId", user.optString("userId"));
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.optInt("orderType") >= 3 && OrderApi.matches(state, order.optString("orderStatus"))
                    && (endTime <= 0 || order.optLong("createTime") < endTime)) {
                found.add(detail(order));
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        int limit = call.get("limit").isEmpty() ? 10 : OrderApi.parseInt(call.get("limit"));
        return AppServer.answer(0, "", new JSONArray(found.subList(0, Math.min(limit, found.size()))));
    }

    /** goodsOrderInfo: orderId / orderSn. */
    static JSONObject goodsOrderInfo(Call call) throws JSONException {
        JSONObject order = mine(call);
        return order == null ? AppServer.answer(1, "订单不存在") : AppServer.answer(0, "", detail(order));
    }

    /** The order as the app shows it: its state's name, whether a refund asks for the express. */
    static JSONObject detail(JSONObject order) throws JSONException {
        int state = order.optInt("orderStatus");
        return new JSONObject(order.toString())
                .put("orderDesc", STATES[state])
                .put("isShowExpress", state == 1 ? "1" : "0")
                .put("goodsList", order.optJSONArray("goodsList").toString());
    }

    /** confirmOrder: a shipped order is received. */
    static JSONObject confirmOrder(Call call) throws JSONException {
        JSONObject order = mine(call);
        if (order == null || order.optInt("orderStatus") != 2) {
            return AppServer.answer(1, "该订单不能确认收货");
        }
        order.put("orderStatus", "4").put("finishTime", String.valueOf(OrderApi.now()));
        return AppServer.answer(0, "已确认收货");
    }

    /** buyAgain: a new unpaid order of the same goods. */
    static JSONObject buyAgain(Call call) throws JSONException {
        JSONObject old = mine(call);
        if (old == null) {
            return AppServer.answer(1, "订单不存在");
        }
        JSONObject user = call.user();
        JSONObject order = OrderApi.newOrder(call.server, user, old.optInt("orderType"), old.optString("goodsName"),
                OrderApi.money(old.optDouble("goodsTotalPrice") + old.optDouble("orderPostage")));
        for (String key : new String[]{"goodsList", "goodsImage", "goodsNum", "goodsTotalPrice", "orderPostage", "addrInfo", "payType"}) {
            order.put(key, old.opt(key));
        }
        order.put("orderFlower", "0");
        return AppServer.answer(0, "", detail(order));
    }

    /** expressInfo: orderId; the express company, number and its steps, newest first. */
    static JSONObject expressInfo(Call call) throws JSONException {
        JSONObject order = mine(call);
        if (order == null) {
            return AppServer.answer(1, "订单不存在");
        }
        JSONArray steps = order.optJSONArray("express");
        return AppServer.answer(0, "", steps == null ? new JSONArray() : steps)
                .put("orderNo", order.optString("orderSn"))
                .put("expressName", order.optString("expressName"))
                .put("expressNo", order.optString("expressNo"));
    }

    /**
     * submitRefund: orderId, orderSn, payType (the channel to pay back), userName, and for goods
     * sent back expressCompany and expressNumber (file: a picture). A paid order not yet received.
     */
    static JSONObject submitRefund(Call call) throws JSONException {
        JSONObject order = mine(call);
        int state = order == null ? -1 : order.optInt("orderStatus");
        if (state != 1 && state != 2) {
            return AppServer.answer(1, "该订单不能申请退款");
        }
        if (state == 2 && (call.get("expressNumber").isEmpty() || call.get("expressCompany").isEmpty())) {
            return AppServer.answer(1, "请完整填写快递信息!");
        }
        String time = String.valueOf(OrderApi.now());
        order.put("orderStatus", state == 1 ? "5" : "6")
                .put("refundOrderSn", "RF" + order.optString("orderSn"))
                .put("refundPayType", call.get("payType"))
                .put("refundUserName", call.get("userName"))
                .put("refundExpress", call.get("expressCompany") + " " + call.get("expressNumber"))
                .put("refundImage", call.get("file"))
                .put("refunds", new JSONArray().put(new JSONObject()
                        .put("refundDesc", "退款申请已提交，等待商家审核").put("refundTime", time)));
        return AppServer.answer(0, "退款申请已提交");
    }

    /** refundInfo: orderId, refundOrderSn; the refund's number and steps. */
    static JSONObject refundInfo(Call call) throws JSONException {
        JSONObject order = mine(call);
        JSONArray steps = order == null ? null : order.optJSONArray("refunds");
        return AppServer.answer(0, "", steps == null ? new JSONArray() : steps)
                .put("orderSn", order == null ? "" : order.optString("refundOrderSn"));
    }

    static JSONObject mine(Call call) {
        JSONObject user = call.user();
        return user == null ? null : OrderApi.mine(call, user);
    }
}
