/*
 * Runs order flows across the cart, order confirmation, order detail, order list, express and
 * refund screens against AppServer. Each test asserts both the texts the screens render and the
 * server rows their buttons change. Every test seeds with TestSupport.server() and loggedIn()
 * before building an activity. The Config qualifier gives all tests the same 360x800dp screen. The
 * two text helpers read a TextView's string from an activity or from a list row, and other test
 * classes reuse them.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** Goods bought from the cart, their order confirmed, paid (unpaid), cancelled; orders shipped and refunded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ShopOrderTest {

    @Test
    public void theCartsGoodsAreOrderedWithFlowersForThePostageAndTheOrderStaysUnpaid() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        ShoppingCardActivity cart = Robolectric.buildActivity(ShoppingCardActivity.class).setup().get();
        TextView commit = (TextView) cart.findViewById(R.id.shopping_commit);
        // The commit label carries the count 2, and the cart total is 89.00.
        assertTrue(TestSupport.waitFor(() -> commit.getText().toString().equals("结算(2)")));
        assertEquals("￥89.00", text(cart, R.id.shopping_price));
        commit.performClick();

        OrderConfirmActivity confirm = TestSupport.next(cart);
        // The confirmation total is 10 above the cart's 89.00 (postage). Ticking the flower box
        // brings it back to 89.00, so the 10 flowers cover those 10.
        assertTrue(TestSupport.waitFor(() -> text(confirm, R.id.order_total_price).equals("￥99.00")));
        // substring(6) skips a six-character label prefix, so only the address itself is compared.
        assertEquals("学院路20号3单元501", text(confirm, R.id.tv_address).substring(6));
        confirm.findViewById(R.id.order_cb_flower).performClick();
        assertTrue(TestSupport.waitFor(() -> text(confirm, R.id.order_total_price).equals("￥89.00")));
        assertEquals("10朵小红花", text(confirm, R.id.order_total_desc));
        confirm.findViewById(R.id.order_ok).performClick();
        // Waits for the confirm screen to finish, so that the order detail has been started before
        // TestSupport.next reads it.
        assertTrue(TestSupport.waitFor(confirm::isFinishing));

        OrderDetailActivity detail = TestSupport.next(confirm);
        assertEquals("待付款", text(detail, R.id.order_status));
        // The order is looked up by the sn the detail shows. Later asserts read this same object
        // without a new find, so they see the clicks' effects only if find returns the stored row.
        JSONObject order = server.find("orders", "orderSn", text(detail, R.id.order_sn));
        assertEquals("89.00", order.optString("orderAmount"));
        // The balance of 10 was spent on the postage (10 - 10 = 0), and one cart row is left for
        // the user.
        assertEquals(0, server.find("users", "userId", "1001").optInt("surplusNum"));
        assertEquals(1, server.findAll("cart", "userId", "1001").length());

        // The right button pays and only produces the unpaid toast. The left button cancels, which
        // sets orderStatus "3" and gives the 10 flowers back.
        detail.findViewById(R.id.order_right).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("订单未支付"));
        assertEquals("0", order.optString("payStatus"));
        detail.findViewById(R.id.order_left).performClick();
        assertTrue(TestSupport.waitFor(detail::isFinishing));
        assertEquals("3", order.optString("orderStatus"));
        assertEquals(10, server.find("users", "userId", "1001").optInt("surplusNum"));
    }

    @Test
    public void anOrderWithoutAddressIsRefused() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        // Replaces the addresses table with an empty array, so the user has no address.
        server.store.put("addresses", new org.json.JSONArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        // The url extra starts a direct purchase of goods 502 without the cart.
        intent.putExtra("url", "http://app.example/app/Cart/createOrder?goodsId=502&specName=&goodsNum=1");
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> text(confirm, R.id.order_total_price).length() > 0));
        // The add-address view is visible because no address exists.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.order_addr_new).getVisibility());

        confirm.findViewById(R.id.order_ok).performClick();
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The order count stays at the seeded 7, so pressing OK without an address creates no
        // order.
        assertEquals(7, server.findAll("orders", "userId", "1001").length());
    }

    @Test
    public void myOrdersShowTheExpressTakeTheGoodsAndAskARefund() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitForClock(() -> UserFlowerOrderActivityTest.rows(list) == 3));
        // Newest first: 3011 unpaid, 3012 shipped, 3010 to ship.
        assertEquals("查看物流", text(list.getChildAt(1), R.id.order_left));
        // Row 1 (order 3012, shipped) offers express tracking on the left and receipt confirmation
        // on the right.
        assertEquals("确认收货", text(list.getChildAt(1), R.id.order_right));

        list.getChildAt(1).findViewById(R.id.order_left).performClick();
        OrderShopExpressActivity express = TestSupport.next(orders);
        ListView steps = (ListView) express.findViewById(R.id.mListView);
        // The express screen lists three tracking steps.
        assertTrue(TestSupport.waitFor(() -> steps.getAdapter().getCount() == 3));
        assertEquals("SF1234567890", text(express, R.id.tv_expressNo));

        // Confirming receipt on the same row sets order 3012 to status "4".
        list.getChildAt(1).findViewById(R.id.order_right).performClick();
        assertTrue(TestSupport.waitFor(() -> "4".equals(server.find("orders", "orderId", "3012").optString("orderStatus"))));

        assertEquals("申请退款", text(list.getChildAt(2), R.id.order_left));
        list.getChildAt(2).findViewById(R.id.order_left).performClick();
        ShopRefundActivity refund = TestSupport.next(orders);
        // Order 3010 has not shipped, so the refund form hides its express section.
        assertEquals(View.GONE, refund.findViewById(R.id.refund_express_view).getVisibility());
        refund.findViewById(R.id.cb_alipay).performClick();
        refund.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestSupport.waitFor(refund::isFinishing));
        JSONObject refunded = server.find("orders", "orderId", "3010");
        assertEquals("5", refunded.optString("orderStatus"));
        // The refund sets status "5", and the checkbox ticked before submitting is stored as
        // refundPayType "0".
        assertEquals("0", refunded.optString("refundPayType"));
    }

    @Test
    public void theGoodsShowOnceAfterTheFlowerCheckboxIsToggled() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        intent.putExtra("url", "http://app.example/app/Cart/createOrder?goodsId=502&specName=&goodsNum=1");
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        // Direct purchase of goods 502 shows 35.00. The flower box takes 10 off, giving 25.00.
        assertTrue(TestSupport.waitFor(() -> text(confirm, R.id.order_total_price).equals("￥35.00")));
        confirm.findViewById(R.id.order_cb_flower).performClick();
        assertTrue(TestSupport.waitFor(() -> text(confirm, R.id.order_total_price).equals("￥25.00")));
        // Exactly one child in the goods container shows that toggling the box reloaded the order
        // without adding the goods view a second time.
        assertEquals(1, ((ViewGroup) confirm.findViewById(R.id.goods_fragment)).getChildCount());
    }

    @Test
    public void theGoodsShowOnceAfterTheReceiptIsConfirmedInTheOrderDetail() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderId", "3012");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Order 3012 is shipped, so the right button starts as receipt confirmation. After the
        // click it changes to buy-again.
        assertTrue(TestSupport.waitFor(() -> text(detail, R.id.order_right).equals("确认收货")));
        detail.findViewById(R.id.order_right).performClick();
        assertTrue(TestSupport.waitFor(() -> text(detail, R.id.order_right).equals("再次购买")));
        assertEquals("4", server.find("orders", "orderId", "3012").optString("orderStatus"));
        // Same single-child check for the detail's content after the reload that the receipt
        // triggers.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.id_content)).getChildCount());
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView. This overload takes an
     * activity, the other one takes a list row.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
