/*
 * A Robolectric test of the flowers screen for user vp-1001-2001: it loads the balance and the
 * history, then opens the rules and the exchange list. The test waits until the history rows and
 * the balance have both arrived, then calls the screen's methods directly. Choosing an exchange
 * row opens the goods page with type 2.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserFlowerActivityTest {

    @Test
    public void theBalanceHistoryAndExchangesShow() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFlowerActivity.class).putExtra("title", "我收到的鲜花");
        UserFlowerActivity activity = Robolectric.buildActivity(UserFlowerActivity.class, intent).setup().get();
        final ListView history = (ListView) activity.findViewById(R.id.mLoadListView);
        final TextView balance = (TextView) activity.findViewById(R.id.user_flower_current);
        // History and balance come from separate asynchronous loads, so both are awaited together:
        // three rows and a balance of 11.
        assertTrue(TestSupport.waitFor(() -> history.getAdapter().getCount() == 3 + history.getFooterViewsCount()
                && balance.getText().toString().equals("11")));
        // Row 0 is the newest entry, the daily login reward.
        assertEquals("每日登录奖励", ((java.util.Map<?, ?>) history.getAdapter().getItem(0)).get("showStr"));

        activity.user_folwer_rule(null);
        assertEquals(UserFlowerRuleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.user_exchange(null);
        // TestSupport.next builds the exchange list that the call just started.
        UserFlowerExchangeActivity exchanges = TestSupport.next(activity);
        final ListView list = (ListView) exchanges.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 + list.getFooterViewsCount()));
        list.performItemClick(null, 1, 1);
        Intent goods = shadowOf(exchanges).getNextStartedActivity();
        assertEquals(ShopItemActivity.class.getName(), goods.getComponent().getClassName());
        // Type 2 opens the goods page for a flower exchange.
        assertEquals(2, goods.getIntExtra("type", 0));
    }
}
