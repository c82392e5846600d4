package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    static final String BIRTHDAYS = "http://app.example/app/System/birthdayList?classId=11";

    @Test
    public void anArticleIsUncollectedAndCollectedAgain() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "http://app.example/app/Parenting/parentingDetail?id=501");
        intent.putExtra("id", "501");
        intent.putExtra("type", 0);
        intent.putExtra("coll", 1);
        intent.putExtra("position", 2);
        intent.putExtra("share_title", "如何培养孩子的阅读习惯");
        final WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("取消收藏", text(activity));

        activity.findViewById(R.id.collection_view).performClick();
        assertTrue(TestSupport.waitFor(() -> "收藏".equals(text(activity))));
        assertEquals(2, server.findAll("collections", "userId", "1001").length());
        activity.findViewById(R.id.collection_view).performClick();
        assertTrue(TestSupport.waitFor(() -> "取消收藏".equals(text(activity))));
        JSONObject favourite = server.findAll("collections", "userId", "1001").getJSONObject(2);
        assertEquals("501", favourite.getString("articleId"));
        assertEquals("如何培养孩子的阅读习惯", favourite.getString("title"));

        activity.findViewById(R.id.topBar_right_layout).performClick();
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());

        activity.findViewById(R.id.topBar_left_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("coll", -1));
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void aBirthdayLinkOpensTheClasssBirthdays() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "http://app.example/app/System/getHoliday?classId=11&studentId=2001");
        intent.putExtra("title", "节日日历");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, BIRTHDAYS);

        Intent birthdays = shadowOf(activity).getNextStartedActivity();
        assertEquals(UtilityBirthdayActivity.class.getName(), birthdays.getComponent().getClassName());
        final UtilityBirthdayActivity list = Robolectric.buildActivity(UtilityBirthdayActivity.class, birthdays).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.mListView);
        assertTrue(TestSupport.waitFor(() -> rows.getCount() == 2));
        View first = rows.getAdapter().getView(0, null, rows);
        assertTrue(((TextView) first.findViewById(R.id.birthday_time)).getText().toString().endsWith("日"));
    }

    @Test
    public void withoutANetworkTheErrorViewShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "http://app.example/app/babyguide");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webview).getVisibility());
        assertEquals(activity.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInterceptingBrowserRoutesItsLinks() throws Exception {
        TestSupport.loggedInAs("vp-1001-2001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewInterceptActivity.class);
        intent.putExtra("url", "http://app.example/app/bbs/bbsList?menuId=3");
        WebViewInterceptActivity activity = Robolectric.buildActivity(WebViewInterceptActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_circle_publish).getVisibility());
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.shouldOverrideUrlLoading(webView, BIRTHDAYS);
        assertEquals(UtilityBirthdayActivity.class.getName(), next(activity));
        client.shouldOverrideUrlLoading(webView, "http://app.example/app/Cart/cartList?x=1");
        assertEquals(ShoppingCardActivity.class.getName(), next(activity));
        client.shouldOverrideUrlLoading(webView, "http://app.example/app/bbs/bbsInfo?bbsId=7&PLuserInfo_Id=1003");
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleOtherUserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("1003", user.getStringExtra("userId"));
        client.shouldOverrideUrlLoading(webView, "http://app.example/app/bbs/bbsInfo?bbsId=7");
        assertEquals("http://app.example/app/bbs/bbsInfo?bbsId=7", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theBrowsersPagesAreServedFromTheStore() throws Exception {
        AppServer server = TestSupport.server();
        String holidays = page(com.zalnovo.Kindergarten.util.UrlConstants.getHoliday + "?classId=11&studentId=2001");
        assertTrue(holidays, holidays.contains("国庆节") && holidays.contains(BIRTHDAYS));
        assertTrue(page(com.zalnovo.Kindergarten.util.UrlConstants.getCourseInfo + "?cid=2").contains("亲子游泳课"));
        assertTrue(page(com.zalnovo.Kindergarten.util.UrlConstants.getStudentAttends + "?studentId=2003").contains("2024-09-02  缺席"));
        page(com.zalnovo.Kindergarten.util.UrlConstants.parentingDetail + "?id=502");
        assertEquals("87", server.find("parentings", "parentingId", "502").getString("viewNum"));
    }

    private static String page(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(WebViewActivity activity) {
        return ((TextView) activity.findViewById(R.id.collection_text)).getText().toString();
    }
}
