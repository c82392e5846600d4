/*
 * Tests the nearby shop list and a shop's comments. The first test waits for two shops, narrows
 * them with the distance popup to one, then searches by name in a separate screen. The second test
 * reads the comment and activity counts on a shop page, has an empty comment refused, posts one,
 * and then hands the result back so the page reloads its count. Row counting and text reading
 * reuse helpers from UserFlowerOrderActivityTest and ShopOrderTest.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** Shops near the location stand-in's position, nearest first; a shop's page and a comment on it. */
@RunWith(RobolectricTestRunner.class)
public class BusinessNearActivityTest {

    @Test
    public void nearbyShopsAreFilteredByDistanceAndFoundByName() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn();
        BusinessNearActivity near = Robolectric.buildActivity(BusinessNearActivity.class).setup().get();
        ListView list = (ListView) near.findViewById(R.id.mLoadListView);
        // Two shops are listed once loading finishes; the name and distance checks below read
        // those rows.
        assertTrue(TestSupport.waitFor(() -> UserFlowerOrderActivityTest.rows(list) == 2));
        assertEquals("童趣玩具店", ShopOrderTest.text(list.getChildAt(0), R.id.tv_title));
        // The distance is shown in km with one decimal place.
        assertEquals("6.7km", ShopOrderTest.text(list.getChildAt(1), R.id.tv_distance));

        near.findViewById(R.id.topBar_right_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content view is itself the ListView of distance choices.
        ListView distances = (ListView) popup.getContentView();
        // Choice 1 leaves one shop, and the top bar shows it as "1KM " with its trailing space.
        distances.performItemClick(distances.getChildAt(1), 1, 1);
        assertTrue(TestSupport.waitFor(() -> UserFlowerOrderActivityTest.rows(list) == 1));
        assertEquals("1KM ", ((TextView) near.findViewById(R.id.topBar_right_text)).getText().toString());

        near.findViewById(R.id.rl_edit).performClick();
        // TestSupport.next takes the activity that the near screen just started and builds it.
        BusinessSearchListActivity search = TestSupport.next(near);
        ((EditText) search.findViewById(R.id.serch_content)).setText("童鞋");
        // The search runs on the button click; typing alone does not start it.
        search.findViewById(R.id.serch).performClick();
        ListView found = (ListView) search.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> UserFlowerOrderActivityTest.rows(found) == 1));
        assertEquals("小脚丫童鞋", ShopOrderTest.text(found.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void aCommentNeedsTextAndThenShowsOnTheShopsPage() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class);
        intent.putExtra("id", "1");
        BusinessDetailActivity detail = Robolectric.buildActivity(BusinessDetailActivity.class, intent).setup().get();
        // The title carries the count, so "(2)" is the number of comments the server holds for
        // shop 1.
        assertTrue(TestSupport.waitFor(() -> ShopOrderTest.text(detail, R.id.business_comment).equals("用户评价(2)")));
        assertEquals("商家活动(2)", ShopOrderTest.text(detail, R.id.business_activity));

        detail.findViewById(R.id.topBar_right_layout).performClick();
        // Peek leaves the intent queued for TestSupport.next, and keeps it so the result can be
        // returned to the detail page with it.
        Intent asked = shadowOf(detail).peekNextStartedActivity();
        BusinessCommentActivity comment = TestSupport.next(detail);
        assertEquals("童趣玩具店", ShopOrderTest.text(comment, R.id.business_name));
        comment.findViewById(R.id.topBar_right_layout).performClick();
        // The empty comment is refused with a toast and nothing is sent.
        assertTrue(TestSupport.waitFor(() -> "请输入评价内容".equals(ShadowToast.getTextOfLatestToast())));

        ((EditText) comment.findViewById(R.id.et_comment_edittext)).setText("服务周到");
        comment.findViewById(R.id.topBar_right_layout).performClick();
        assertTrue(TestSupport.waitFor(comment::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        // Two stored comments plus the new one make 3 for shop 1.
        assertEquals(3, server.findAll("shopComments", "shopId", "1").length());

        // Null data is enough: the RESULT_OK alone makes the detail page reload and show 3.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(TestSupport.waitFor(() -> ShopOrderTest.text(detail, R.id.business_comment).equals("用户评价(3)")));
    }
}
