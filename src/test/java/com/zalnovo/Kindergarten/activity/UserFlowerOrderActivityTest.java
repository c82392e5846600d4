/*
 * Robolectric tests for the flower order list and the order search, both backed by the local
 * server's "orders" table. Each row shows buttons that depend on the order's state. The helpers
 * check which buttons are visible, click a button and confirm its dialog, and count rows without
 * the footer. Rows are read with getChildAt after each asynchronous reload, so every check first
 * waits for the list or the row text to change.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserFlowerOrderActivityTest {

    @Test
    public void anOrderIsPaidCancelledAndDeletedByItsRowsButtons() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        UserFlowerOrderActivity screen = Robolectric.buildActivity(UserFlowerOrderActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.mLoadListView);
        // The orders load asynchronously, so the test waits until both rows are shown.
        assertTrue(TestSupport.waitForClock(() -> rows(list) == 2));
        // Newest first: 3002 unpaid offers pay and cancel, 3001 paid offers buy again and delete.
        assertButtons(list.getChildAt(0), true, false, true, false);
        assertButtons(list.getChildAt(1), false, true, false, true);

        // Pay opens a popup window, found through the application's shadow, that lists the payment
        // types.
        list.getChildAt(0).findViewById(R.id.order_pay).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView payTypes = (ListView) popup.getContentView().findViewById(R.id.mListView);
        // The first payment type is chosen; in the test it ends without a payment.
        payTypes.performItemClick(payTypes.getChildAt(0), 0, 0);
        // The toast may carry a prefix, so only its ending is matched.
        assertTrue(TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("订单未支付")));
        // A failed payment creates no new order and leaves order 3002 unpaid.
        assertEquals(2, server.findAll("orders", "orderType", "0").length());
        assertEquals("0", server.find("orders", "orderId", "3002").optString("payStatus"));
        // No screen opens after a payment that does not go through.
        assertNull(shadowOf(screen).getNextStartedActivity());

        confirm(list.getChildAt(0), R.id.order_cancel);
        assertTrue(TestSupport.waitFor(() -> "已取消".equals(text(list.getChildAt(0), R.id.order_state))));
        // Cancelling sets orderStatus to "3", shown as 已取消.
        assertEquals("3", server.find("orders", "orderId", "3002").optString("orderStatus"));
        // A cancelled order then offers buy again and delete, the same buttons a paid order shows.
        assertButtons(list.getChildAt(0), false, true, false, true);

        // Row 1 is order 3001, which is removed from the server after its deletion is confirmed.
        confirm(list.getChildAt(1), R.id.order_del);
        assertTrue(TestSupport.waitFor(() -> rows(list) == 1));
        assertNull(server.find("orders", "orderId", "3001"));
    }

    @Test
    public void theSearchFindsOrdersByGoodsName() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn();
        UserOrderSearchActivity screen = Robolectric.buildActivity(UserOrderSearchActivity.class).setup().get();
        screen.findViewById(R.id.search_btn).performClick();
        // An empty search is refused with a toast.
        assertEquals(screen.getString(R.string.order_search_null), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.search_edit)).setText("60朵");
        screen.findViewById(R.id.search_btn).performClick();
        ListView list = (ListView) screen.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> rows(list) > 0));
        assertEquals(1, rows(list));
        // The single match is order 3002, shown by its order number.
        assertEquals("KG202406053002", text(list.getChildAt(0), R.id.order_no));
    }

    /** The orders shown, without the load-more footer. */
    static int rows(ListView list) {
        // Before the first load the list has no adapter, so this gives 0 instead of failing inside
        // a wait.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Clicks the row's button, then confirms the dialog that it opens.
     */
    private static void confirm(View row, int button) {
        row.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Checks the four buttons at once, each expected to be visible (true) or hidden (false).
     */
    private static void assertButtons(View row, boolean pay, boolean buy, boolean cancel, boolean delete) {
        assertEquals(pay, row.findViewById(R.id.order_pay).getVisibility() == View.VISIBLE);
        assertEquals(buy, row.findViewById(R.id.order_buy).getVisibility() == View.VISIBLE);
        assertEquals(cancel, row.findViewById(R.id.order_cancel).getVisibility() == View.VISIBLE);
        assertEquals(delete, row.findViewById(R.id.order_del).getVisibility() == View.VISIBLE);
    }
}
