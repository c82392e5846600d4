/*
 * Checks the payment result screen against the in-process AppServer: a paid flower order is
 * credited once, and an unpaid order is refused. Each test seeds the server and a login through
 * TestSupport. `open` then builds the screen from an OrderModel extra and sleeps past the screen's
 * delayed server query. The assertions poll because that query finishes asynchronously. Whether
 * the order counts as paid is decided only by the payStatus on the server record, and only the
 * first test changes it before the screen opens.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.CommonData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    @Test
    public void aPaidFlowerOrderGivesItsFlowersAndGoesBackToBuying() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        // The payment provider's word, which only a test gives: order 3002 (60 flowers) is paid.
        JSONObject order = server.find("orders", "orderId", "3002").put("payStatus", "1");
        PaySuccessActivity screen = open("3002", "KG202406053002", 0);

        TextView result = (TextView) screen.findViewById(R.id.pay_result);
        // waitFor polls until the asynchronous reply fills the text, and assertTrue fails the test
        // if it never does.
        assertTrue(TestSupport.waitFor(() -> result.length() > 0));
        assertEquals("支付成功", result.getText().toString());
        // The user holds 10 flowers beforehand (the unpaid test shows 10 left unchanged), so 10 +
        // 60 = 70 on the server and in the screen's preferences.
        assertEquals(70, server.find("users", "userId", "1001").optInt("surplusNum"));
        assertEquals("1", order.optString("orderStatus"));
        assertEquals(70, screen.preferences.getTotalFlower());

        // The top-bar back button starts the buying screen instead of only closing this one.
        screen.findViewById(R.id.topBar_left_layout).performClick();
        assertEquals(ShopBuyFlowerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidOrderIsNotCountedAsPaid() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        PaySuccessActivity screen = open("3002", "KG202406053002", 0);

        // On refusal a toast is the only visible effect. The result text stays empty, and neither
        // the order nor the flower count moves.
        assertTrue(TestSupport.waitFor(() -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((TextView) screen.findViewById(R.id.pay_result)).length());
        assertEquals("0", server.find("orders", "orderId", "3002").optString("orderStatus"));
        assertEquals(10, server.find("users", "userId", "1001").optInt("surplusNum"));
    }

    /** As ShopBuyFlowerActivity opens it after a payment: the order under "maps", bought from the shop tab. */
    private static PaySuccessActivity open(String orderId, String orderSn, int orderType) throws Exception {
        // Goods, count, pay type and origin are fixed; only orderId, orderSn and orderType come
        // from the caller.
        OrderModel order = new OrderModel();
        order.setGoodsId("2");
        order.setGoodsNum(1);
        order.setPayType(1);
        order.setOrderType(orderType);
        order.setOrderFrom(1);
        order.setOrderId(orderId);
        order.setOrderSn(orderSn);
        order.setGoodsName("60朵鲜花");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class);
        // The whole OrderModel goes as one extra; setup() runs create, start and resume, so the
        // screen reads it before the check below.
        intent.putExtra(CommonData.mapsKey, order);
        PaySuccessActivity screen = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        // The number is shown straight from the extra without a server call; the expected value is
        // fixed because both tests pass the same orderSn.
        assertEquals("KG202406053002", ((TextView) screen.findViewById(R.id.pay_no)).getText().toString());
        // The screen asks the server after two seconds.
        Thread.sleep(2000);
        return screen;
    }
}
