/*
 * Buys through ShopBuyFlowerActivity and ShopBuyVideoActivity and checks that the order is created
 * but left unpaid. buy taps a row's buy button, picks a pay type from the popup list, and waits
 * for a toast ending in the unpaid-order text, because payment never completes here. newestOrder
 * takes the last row of the server's orders table and checks its owner and id. assertUnpaid then
 * checks that pay and order status are still "0" and that no further screen was started.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ShopBuyFlowerActivityTest {

    @Test
    public void buyingFlowersMakesAnOrderThatStaysUnpaid() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        // Row 1 with pay type 0 gives the 5.00 flower order of orderType "0". The balance still
        // reads 10 afterwards, so an unpaid order adds no flowers.
        Activity screen = buy(ShopBuyFlowerActivity.class, 1, 0);

        JSONObject order = newestOrder(server);
        assertEquals("0", order.optString("orderType"));
        assertEquals("2", order.optString("goodsId"));
        assertEquals("5.00", order.optString("orderAmount"));
        assertUnpaid(server, order, screen);
        assertEquals(10, server.find("users", "userId", "1001").optInt("surplusNum"));
    }

    @Test
    public void buyingVideoTimeMakesAnOrderThatStaysUnpaid() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        // Row 0 with pay type 1 gives the month of video time as orderType "2".
        Activity screen = buy(ShopBuyVideoActivity.class, 0, 1);

        JSONObject order = newestOrder(server);
        assertEquals("2", order.optString("orderType"));
        assertEquals("视频时长一个月", order.optString("goodsName"));
        assertUnpaid(server, order, screen);
    }

    /** Taps the row's buy button and the pay type in the popup. */
    private static Activity buy(Class<? extends Activity> type, int row, int payType) throws Exception {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.mListView);
        // Waits until row index `row` exists, that is until the child count exceeds it.
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() > row));
        list.getChildAt(row).findViewById(R.id.shop_buy).performClick();
        // The popup is found through the application's shadow. Its content has its own mListView
        // of pay types, looked up inside the popup and not in the screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView payTypes = (ListView) popup.getContentView().findViewById(R.id.mListView);
        payTypes.performItemClick(payTypes.getChildAt(payType), payType, payType);
        // String.valueOf turns a null toast (none shown yet) into "null", so endsWith does not
        // throw while polling.
        assertTrue(TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("订单未支付")));
        return screen;
    }

    private static JSONObject newestOrder(AppServer server) throws Exception {
        JSONArray orders = server.table("orders");
        // The last array entry is taken as the newest order. Both tests expect id 3013, which
        // holds only if TestSupport.server() seeds the same orders each time.
        JSONObject order = orders.getJSONObject(orders.length() - 1);
        assertEquals("1001", order.optString("userId"));
        assertEquals("3013", order.optString("orderId"));
        return order;
    }

    private static void assertUnpaid(AppServer server, JSONObject order, Activity screen) {
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("订单未支付"));
        assertEquals("0", order.optString("payStatus"));
        assertEquals("0", order.optString("orderStatus"));
        // getNextStartedActivity consumes the recorded start. Null here means the unpaid purchase
        // opened no next screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
