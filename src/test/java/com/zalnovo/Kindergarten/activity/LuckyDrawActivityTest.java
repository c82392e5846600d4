/*
 * Exercises the flower-paid lucky draw, the draw history and the ranking against AppServer tables
 * that each test edits first. The first test weights the prize table so that only one prize can
 * come up, spins, and checks the flower count, the stored lottery row and the phone-number
 * dialog's checks. The second cuts the flowers to one, so the draw offers to buy more and records
 * nothing. The third enters a phone number from the history screen and hands the result back, so
 * the row's sign hides. The last checks the ranking rows and the summary line for both scopes.
 * Each LuckyDrawActivity controller is destroyed at the end of its test.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.AppServer;

/** The lucky draw, paid in flowers; its history and the phone number a phone-card prize asks for; the ranking. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawActivityTest {

    @Test
    public void aDrawCostsTwoFlowersAndAPhoneCardTakesAValidNumber() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        // The wheel stops on the 10 yuan phone card.
        JSONArray prizes = server.table("lotteryPrizes");
        // Index 5 gets weight 1 and every other prize gets 0, so only that prize carries any
        // weight.
        for (int i = 0; i < prizes.length(); i++) {
            prizes.getJSONObject(i).put("weight", i == 5 ? 1 : 0);
        }
        ActivityController<LuckyDrawActivity> screen = Robolectric.buildActivity(LuckyDrawActivity.class).setup();
        LuckyDrawActivity draw = screen.get();
        TextView usable = (TextView) draw.findViewById(R.id.lucky_draw_usable);
        // Ten flowers is the starting balance; the draw below must leave 10 - 2 = 8, both on the
        // server and in this label.
        assertTrue(TestSupport.waitFor(() -> usable.getText().toString().equals("可用鲜花：10朵")));
        draw.findViewById(R.id.lucky_start).performClick();
        // Each poll moves the main looper's clock on by a second, so the spin's delayed steps run
        // until the prize dialog is showing.
        assertTrue(TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }));
        // The row the draw creates is looked up as 6003. The seed already holds two lottery rows
        // for this user, as the second test counts.
        JSONObject won = server.find("lotteries", "id", "6003");
        assertEquals("2", won.optString("lotteryType"));
        assertEquals(8, server.find("users", "userId", "1001").optInt("surplusNum"));
        assertEquals("可用鲜花：8朵", usable.getText().toString());

        Dialog prize = ShadowDialog.getLatestDialog();
        EditText phone = (EditText) prize.findViewById(R.id.lucky_phone);
        // An eleven-digit number starting with 12 must be refused with the phone-error toast. The
        // valid number entered next must be stored on the lottery row.
        phone.setText("12345678901");
        prize.findViewById(R.id.phone_commit).performClick();
        assertEquals(draw.getString(R.string.invite_phone_error), ShadowToast.getTextOfLatestToast());
        phone.setText("13912345678");
        prize.findViewById(R.id.phone_commit).performClick();
        // flower_view turning visible marks the dialog's success state after the number is saved.
        assertTrue(TestSupport.waitFor(() -> prize.findViewById(R.id.flower_view).getVisibility() == View.VISIBLE));
        assertEquals("13912345678", won.optString("lotteryMobile"));
        // Stops the wheel's lights, whose timer would otherwise run into the next test.
        screen.destroy();
    }

    @Test
    public void withTooFewFlowersTheDrawOffersToBuyThem() throws Exception {
        AppServer server = TestSupport.server();
        // Both the local total and the server's surplusNum are set to 1, below the draw's cost of
        // two.
        TestSupport.loggedIn().setTotalFlower(1);
        server.find("users", "userId", "1001").put("surplusNum", 1);
        ActivityController<LuckyDrawActivity> screen = Robolectric.buildActivity(LuckyDrawActivity.class).setup();
        LuckyDrawActivity draw = screen.get();
        draw.findViewById(R.id.lucky_start).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(draw.getString(R.string.lucky_flower_enough),
                ((TextView) dialog.findViewById(R.id.confirm_content)).getText().toString());
        // Confirming must start ShopBuyFlowerActivity with type 1. The lottery rows staying at the
        // seeded two shows that no draw was made.
        dialog.findViewById(R.id.confirm_ok).performClick();
        Intent buy = shadowOf(draw).getNextStartedActivity();
        assertEquals(ShopBuyFlowerActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(1, buy.getIntExtra("type", 0));
        assertEquals(2, server.findAll("lotteries", "userId", "1001").length());
        screen.destroy();
    }

    @Test
    public void aPhoneCardFromTheHistoryRefusesABadNumber() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        LuckyHistoryActivity history = Robolectric.buildActivity(LuckyHistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.mLoadListView);
        // Two history rows: only the first shows lucky_sign, being the phone-card prize that still
        // lacks a number.
        assertTrue(TestSupport.waitFor(() -> UserFlowerOrderActivityTest.rows(list) == 2));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.lucky_sign).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.lucky_sign).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // peek leaves the intent for TestSupport.next and keeps it for receiveResult, so the info
        // screen's result answers this request.
        Intent asked = shadowOf(history).peekNextStartedActivity();
        LuckyUserInfoActivity info = TestSupport.next(history);

        EditText phone = (EditText) info.findViewById(R.id.lucky_phone);
        phone.setText("12345678901");
        info.findViewById(R.id.lucky_commit).performClick();
        assertTrue(TestSupport.waitFor(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast())));
        phone.setText("13912345678");
        info.findViewById(R.id.lucky_commit).performClick();
        assertTrue(TestSupport.waitFor(info::isFinishing));
        assertEquals("13912345678", server.find("lotteries", "id", "6002").optString("lotteryMobile"));

        // Once the info screen's result is delivered by hand, the history must refresh until the
        // first row's sign is hidden.
        shadowOf(history).receiveResult(asked, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        assertTrue(TestSupport.waitFor(() -> list.getChildAt(0).findViewById(R.id.lucky_sign).getVisibility() == View.GONE));
    }

    @Test
    public void theRankingListsTheKindergartensChildrenByFlowers() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn();
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        ListView list = (ListView) rank.findViewById(R.id.mListView);
        // Requiring both the adapter count and the laid-out child count to be 3 ensures getChildAt
        // returns real rows.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3));
        assertEquals("王小明", ShopOrderTest.text(list.getChildAt(0), R.id.common_item_title));
        assertEquals("10", ShopOrderTest.text(list.getChildAt(0), R.id.common_item_num));
        assertTrue(TestSupport.waitFor(() -> ShopOrderTest.text(rank, R.id.common_item_num).equals("10")));
        // The summary reads 66% in both scopes; clicking rank_country below changes only the
        // kindergarten-wide wording to the country-wide one.
        assertEquals("已获得10朵鲜花，超过了全园66%的小朋友", ShopOrderTest.text(rank, R.id.common_item_content));

        rank.findViewById(R.id.rank_country).performClick();
        assertEquals("已获得10朵鲜花，超过了全国66%的小朋友", ShopOrderTest.text(rank, R.id.common_item_content));
        assertTrue(TestSupport.waitFor(() -> rank.findViewById(R.id.rank_country).isSelected()));
    }
}
