/*
 * Drives the shop tab's flower exchange against the in-process AppServer. openGoods builds
 * ShopActivity, waits for its list, taps one goods cell in the second row's grid and returns the
 * ShopItemActivity it started. exchange taps that screen's exchange button and then the OK of the
 * confirm dialog. Each test then checks the server's users and converts tables and the screens to
 * see whether the exchange went through. Both tests call TestSupport.server() and loggedIn()
 * before building any activity, because openGoods asserts that the shop header shows a balance of
 * 10.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Test
    public void aParentExchangesGoodsForFlowers() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        // Keeps the dialog that exchange returns, because the same dialog later shows the result
        // text.
        ShopItemActivity item = openGoods(0);
        Dialog dialog = exchange(item);

        // openGoods asserted a balance of 10, so a balance of 2 means goods 0 cost 8 flowers (10 -
        // 8 = 2).
        assertTrue(TestSupport.waitFor(() -> server.find("users", "userId", "1001").optInt("surplusNum") == 2));
        // The flower exchange history (the Me tab's screen) shows it first.
        UserFlowerExchangeActivity history = Robolectric.buildActivity(UserFlowerExchangeActivity.class).setup().get();
        ListView exchanges = (ListView) history.findViewById(R.id.mLoadListView);
        // Three history rows and three converts records, against two in the refusal test, show
        // that this exchange added exactly one record.
        assertTrue(TestSupport.waitFor(() -> UserFlowerOrderActivityTest.rows(exchanges) == 3));
        assertEquals("儿童水彩笔", ShopOrderTest.text(exchanges.getChildAt(0), R.id.common_item_title));
        assertEquals(3, server.findAll("converts", "userId", "1001").length());
        TextView done = (TextView) dialog.findViewById(R.id.confirm_content_more);
        // The outcome text arrives asynchronously after OK, so the test waits for a non-empty text
        // before comparing it with the success string resource.
        assertTrue(TestSupport.waitFor(() -> done.length() > 0));
        assertEquals(item.getString(R.string.shop_exchange_success), done.getText().toString());
    }

    @Test
    public void tooFewFlowersAreRefused() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        exchange(openGoods(1));

        // Goods 1 costs more than the 10 flowers held, so only a toast appears. The balance (10)
        // and the converts count (2) stay at their seeded values.
        assertTrue(TestSupport.waitFor(() -> "您的鲜花不足，不能兑换该商品".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(10, server.find("users", "userId", "1001").optInt("surplusNum"));
        assertEquals(2, server.findAll("converts", "userId", "1001").length());
    }

    /** The shop tab's goods of the flower category, the way a tap on its grid opens them. */
    private static ShopItemActivity openGoods(int position) throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ListView list = (ListView) shop.findViewById(R.id.mListView);
        // Row index 1 is the flower category, so the list must hold at least two children before
        // getChildAt(1) is safe.
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() > 1));
        assertEquals("10", ((TextView) shop.findViewById(R.id.current_num)).getText().toString());
        assertEquals("鲜花兑换", ((TextView) list.getChildAt(1).findViewById(R.id.shop_sort_name)).getText().toString());
        GridView grid = (GridView) list.getChildAt(1).findViewById(R.id.shop_sort_gridView);
        // Uses the grid position as both position and id, which is what the item-click listener
        // receives from a real tap.
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShopItemActivity item = TestSupport.next(shop);
        // The wait result is ignored. It only lets the item's details load before exchange taps
        // the button.
        TestSupport.waitFor(() -> ((TextView) item.findViewById(R.id.shop_desc)).length() > 0);
        return item;
    }

    /** The goods' exchange button and the OK of the dialog it asks in, which then tells the result. */
    private static Dialog exchange(ShopItemActivity item) throws Exception {
        item.findViewById(R.id.shop_btn).performClick();
        // Assumes the exchange button shows its confirm dialog synchronously, so the latest dialog
        // is that one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_ok).performClick();
        return confirm;
    }
}
