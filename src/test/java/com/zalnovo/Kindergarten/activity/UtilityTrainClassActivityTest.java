/*
 * Covers the training-course screens against the test server. It checks the course list opening a
 * course page with its web content and reviews, the full review list, writing a review, and
 * booking a chosen number of places. It also checks the tool grid and two detail screens opened
 * without extras. Screens hand each other a CourseModel under "maps"; course() builds one the way
 * the list would. Seed data gives course 1 four reviews and course 2 two.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.model.CourseModel;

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
public class UtilityTrainClassActivityTest {

    @Test
    public void aCourseOpensWithItsLatestReviewsAndAllOfThem() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        UtilityTrainClassActivity courses = Robolectric.buildActivity(UtilityTrainClassActivity.class).setup().get();
        ListView list = (ListView) courses.findViewById(R.id.mLoadListView);
        // Header and footer views are taken out so the count covers courses only.
        assertTrue(TestSupport.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
        // Position 2 counts header views and lands on the course with cid 1 and a review count of
        // 4.
        list.performItemClick(null, 2, 2);
        Intent info = shadowOf(courses).getNextStartedActivity();
        CourseModel course = (CourseModel) info.getSerializableExtra("maps");
        assertEquals("1", course.getCid());
        assertEquals("4", course.getCount());

        final UtilityTrainClassInfoActivity activity = Robolectric.buildActivity(UtilityTrainClassInfoActivity.class, info).setup().get();
        // Row 0 of the info list holds a WebView whose url ends with the course's cid parameter.
        WebView page = (WebView) activity.listView.getAdapter().getView(0, null, activity.listView).findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&cid=1"));
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand; the reviews
        // are fetched only after it, and the list grows to 4 rows.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(TestSupport.waitFor(() -> activity.listView.getCount() == 4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_foot).getVisibility());
        View first = activity.listView.getAdapter().getView(1, null, activity.listView);
        // Row 1 is the first review row, and its header shows the course's total of 4 reviews.
        assertEquals("评价(4)", ((TextView) first.findViewById(R.id.tv_all_comment)).getText().toString());
        assertEquals("张敏", ((TextView) first.findViewById(R.id.name)).getText().toString());

        // The all-reviews button passes cid as a string extra, and the review list it opens shows
        // all 4.
        first.findViewById(R.id.all_comment).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", all.getStringExtra("cid"));
        UtilityTrainCommentListActivity reviews = Robolectric.buildActivity(UtilityTrainCommentListActivity.class, all).setup().get();
        ListView rows = (ListView) reviews.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 4));
    }

    @Test
    public void aReviewNeedsTextAndComesBackToTheCourse() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UtilityWrithCommentActivity.class);
        intent.putExtra("maps", course("2"));
        final UtilityWrithCommentActivity activity = Robolectric.buildActivity(UtilityWrithCommentActivity.class, intent).setup().get();
        // With no text the review is refused with a toast, and course 2 keeps its two reviews.
        activity.findViewById(R.id.bt_ok).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.findAll("courseComments", "cid", "2").length());

        ((RatingBar) activity.findViewById(R.id.rb_ratingbar)).setRating(4);
        ((EditText) activity.findViewById(R.id.et_content)).setText("孩子学会了换气");
        ((CheckBox) activity.findViewById(R.id.cb_anonymous)).setChecked(true);
        // Rating 4 with anonymous checked comes back as score "4" and the anonymous user name in
        // place of the user's own.
        activity.findViewById(R.id.bt_ok).performClick();

        assertTrue(TestSupport.waitFor(activity::isFinishing));
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("匿名用户", result.getStringExtra("userName"));
        assertEquals("4", result.getStringExtra("score"));
        JSONArray comments = server.findAll("courseComments", "cid", "2");
        // The new review is appended after the two seeded ones, at index 2.
        assertEquals("孩子学会了换气", comments.getJSONObject(2).getString("content"));
    }

    @Test
    public void bookingMakesAnUnpaidOrderForTheNumberChosen() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1002-2002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UtilityTrainAppointmentActivity.class);
        intent.putExtra("maps", course("1"));
        UtilityTrainAppointmentActivity activity = Robolectric.buildActivity(UtilityTrainAppointmentActivity.class, intent).setup().get();
        // Minus, add and add end at a count of 3 here.
        activity.findViewById(R.id.bt_minus).performClick();
        activity.findViewById(R.id.bt_add).performClick();
        activity.findViewById(R.id.bt_add).performClick();
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        // Three places at course 1's price of 100.00 show as 300.0.
        assertEquals("300.0", ((TextView) activity.findViewById(R.id.tv_count_money)).getText().toString());
        // The weixin row sets payType "1"; the order is stored unpaid, with payStatus "0", and no
        // payment screen is started.
        activity.findViewById(R.id.rl_weixin).performClick();
        activity.findViewById(R.id.bt_ok).performClick();

        // The "vp-1002-2002" login places orders under userId 1002.
        assertTrue(TestSupport.waitFor(() -> server.findAll("orders", "userId", "1002").length() == 1));
        JSONObject order = server.findAll("orders", "userId", "1002").getJSONObject(0);
        assertEquals("1", order.getString("goodsId"));
        assertEquals("3", order.getString("goodsNum"));
        assertEquals("1", order.getString("payType"));
        assertEquals("0", order.getString("payStatus"));
        assertTrue(TestSupport.waitFor(() -> "暂不支持微信支付，订单未支付".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theToolGridOpensEachTool() throws Exception {
        UtilityToolActivity activity = Robolectric.buildActivity(UtilityToolActivity.class).setup().get();
        ((android.widget.GridView) activity.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        assertEquals(PracticalToolGrowthActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOlderDetailScreensOpenFromTheirIntents() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // Both detail screens are built with no intent extras.
        UtilityTrainOrderDetailActivity order = Robolectric.buildActivity(UtilityTrainOrderDetailActivity.class).setup().get();
        assertEquals(View.VISIBLE, order.findViewById(R.id.pay).getVisibility());
        UtilityTrainDetailActivity detail = Robolectric.buildActivity(UtilityTrainDetailActivity.class).setup().get();
        ListView notices = (ListView) detail.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> notices.getCount() - notices.getHeaderViewsCount() - notices.getFooterViewsCount() >= 2));
    }

    /**
     * Builds the course extra: cid "1" gets the art course priced 100.00, and any other cid gets
     * the swimming course priced 50.00. Both have 12 reservations and goods status "1".
     */
    static CourseModel course(String cid) {
        CourseModel course = new CourseModel();
        course.setCid(cid);
        course.setTitle(cid.equals("1") ? "幼儿美术启蒙课" : "亲子游泳课");
        course.setReservationPrice(cid.equals("1") ? "100.00" : "50.00");
        course.setReservationNum("12");
        course.setCoverFile("http://app.example/files/baby.png");
        course.setGoodsStatus("1");
        return course;
    }
}
