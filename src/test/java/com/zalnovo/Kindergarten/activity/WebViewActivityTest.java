/*
 * Robolectric tests for the in-app browser screens and for the pages the fake server serves to
 * them. WebViewActivity tests cover collecting an article, link routing through its WebViewClient,
 * and the offline error view. WebViewInterceptActivity tests hand URLs straight to the captured
 * client's shouldOverrideUrlLoading and read back the next started activity. Page tests fetch HTML
 * with page(), pull hrefs out with links() and tap them with follow(), so a chain of pages and
 * screens is walked without a real browser. Server tables are read afterwards to check the side
 * effects of serving a page.
 */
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
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Both browser screens are expected to turn this link into a UtilityBirthdayActivity start
     * instead of loading it. That is why two tests share it, and why the holidays page test looks
     * for it.
     */
    static final String BIRTHDAYS = "http://app.example/app/System/birthdayList?classId=11";

    @Test
    public void anArticleIsUncollectedAndCollectedAgain() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "http://app.example/app/Parenting/parentingDetail?id=501");
        intent.putExtra("id", "501");
        intent.putExtra("type", 0);
        // A "coll" of 1 opens the article as already collected, so the toggle's label first reads
        // as the uncollect text.
        intent.putExtra("coll", 1);
        intent.putExtra("position", 2);
        intent.putExtra("share_title", "如何培养孩子的阅读习惯");
        final WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Setup must load the url extra into the WebView straight away, with no tap needed.
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("取消收藏", text(activity));

        // After the first tap, the user's collections hold two rows. The second tap appends this
        // article, so it is read back at index 2 along with its id and share title.
        activity.findViewById(R.id.collection_view).performClick();
        assertTrue(TestSupport.waitFor(() -> "收藏".equals(text(activity))));
        assertEquals(2, server.findAll("collections", "userId", "1001").length());
        activity.findViewById(R.id.collection_view).performClick();
        assertTrue(TestSupport.waitFor(() -> "取消收藏".equals(text(activity))));
        JSONObject favourite = server.findAll("collections", "userId", "1001").getJSONObject(2);
        assertEquals("501", favourite.getString("articleId"));
        assertEquals("如何培养孩子的阅读习惯", favourite.getString("title"));

        // The right top-bar button must open a popup window, which is checked through the
        // application's shadow.
        activity.findViewById(R.id.topBar_right_layout).performClick();
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());

        // Leaving through the left button must finish with RESULT_OK. It hands back the current
        // collected state (1, after the re-collect) and the position passed in, so the caller can
        // update that row.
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
        // The client is called directly because Robolectric's WebView does not navigate on its
        // own. The birthday link must start UtilityBirthdayActivity rather than being loaded.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, BIRTHDAYS);

        Intent birthdays = shadowOf(activity).getNextStartedActivity();
        assertEquals(UtilityBirthdayActivity.class.getName(), birthdays.getComponent().getClassName());
        // The birthday screen is built from the captured intent, so whatever that intent carries
        // must be enough for it to load two rows.
        final UtilityBirthdayActivity list = Robolectric.buildActivity(UtilityBirthdayActivity.class, birthdays).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.mListView);
        assertTrue(TestSupport.waitFor(() -> rows.getCount() == 2));
        View first = rows.getAdapter().getView(0, null, rows);
        // The first row's date text is expected to end with the day character.
        assertTrue(((TextView) first.findViewById(R.id.birthday_time)).getText().toString().endsWith("日"));
    }

    @Test
    public void withoutANetworkTheErrorViewShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection. No server is started here
        // because nothing should be fetched.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "http://app.example/app/babyguide");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // With no network the error view shows, the WebView is hidden, and the network_unavailable
        // string is shown as a toast.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webview).getVisibility());
        assertEquals(activity.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInterceptingBrowserRoutesItsLinks() throws Exception {
        // No server is started because only routing is checked. A URL the client does not
        // intercept is just recorded by the shadow as the last one loaded.
        TestSupport.loggedInAs("vp-1001-2001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewInterceptActivity.class);
        intent.putExtra("url", "http://app.example/app/bbs/bbsList?menuId=3");
        WebViewInterceptActivity activity = Robolectric.buildActivity(WebViewInterceptActivity.class, intent).setup().get();
        // On the board list URL the publish button is expected to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_circle_publish).getVisibility());
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.shouldOverrideUrlLoading(webView, BIRTHDAYS);
        assertEquals(UtilityBirthdayActivity.class.getName(), next(activity));
        client.shouldOverrideUrlLoading(webView, "http://app.example/app/Cart/cartList?x=1");
        assertEquals(ShoppingCardActivity.class.getName(), next(activity));
        // A post link that carries PLuserInfo_Id opens the author's page, with that id passed as
        // the "userId" extra. The same post link without it is not intercepted and ends up loaded
        // in the WebView.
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
        // page() fetches from the server directly, so this HTML is checked without any activity.
        // The holidays page must contain the birthday link that the routing tests intercept.
        String holidays = page(com.zalnovo.Kindergarten.util.UrlConstants.getHoliday + "?classId=11&studentId=2001");
        assertTrue(holidays, holidays.contains("国庆节") && holidays.contains(BIRTHDAYS));
        assertTrue(page(com.zalnovo.Kindergarten.util.UrlConstants.getCourseInfo + "?cid=2").contains("亲子游泳课"));
        assertTrue(page(com.zalnovo.Kindergarten.util.UrlConstants.getStudentAttends + "?studentId=2003").contains("2024-09-02  缺席"));
        // Serving a parenting detail is expected to count a view, so that article's stored viewNum
        // reads 87 afterwards.
        page(com.zalnovo.Kindergarten.util.UrlConstants.parentingDetail + "?id=502");
        assertEquals("87", server.find("parentings", "parentingId", "502").getString("viewNum"));
    }

    @Test
    public void theHelpAndTheTermsOfUseShowTheirTexts() throws Exception {
        TestSupport.server();
        // loggedIn returns the prefs, so the token is stored before the user screen is built.
        TestSupport.loggedIn().putString("token", "t1");
        UserActivity me = Robolectric.buildActivity(UserActivity.class).setup().get();
        ((ListView) me.findViewById(R.id.mListView)).performItemClick(null, 3, 3);
        // Row 3 of the user menu is expected to open a browser whose loaded page holds the help
        // text. TestSupport.next builds the activity that was started.
        assertTrue(shown(TestSupport.next(me)).contains("小红花有什么用？"));

        UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        // The terms link on the registration screen opens a browser showing the terms text.
        regist.findViewById(R.id.read_user_info).performClick();
        assertTrue(shown(TestSupport.next(regist)).contains("三、隐私保护"));
    }

    @Test
    public void aBoardsPostShowsItsRepliesAndItsAuthorOpensTheAuthorsPage() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1002-2002");
        TouristHomeActivity home = Robolectric.buildActivity(TouristHomeActivity.class).setup().get();
        final ListView boards = (ListView) home.findViewById(R.id.mLoadListView);
        // This polls on laid-out child views rather than the adapter count, because the click
        // below passes the first child as the row view.
        assertTrue(TestSupport.waitFor(() -> boards.getChildCount() > 1));
        boards.performItemClick(boards.getChildAt(0), 0, 0);
        WebViewInterceptActivity browser = TestSupport.next(home);
        // The board's page is expected to list exactly two post links.
        List<String> posts = links(shown(browser));
        assertEquals(2, posts.size());

        // Opening the second post is expected to raise that note's stored viewNum to 37.
        follow(browser, posts.get(1));
        String post = shown(browser);
        assertTrue(post, post.contains("孩子晚上不肯睡觉怎么办？") && post.contains("李强：睡前讲个故事试试，我家很管用。"));
        assertEquals("37", server.find("bbsNotes", "noteId", "501").getString("viewNum"));
        // The first link on the post page opens the author's screen, whose title fills in only
        // after its own load, hence the wait.
        follow(browser, links(post).get(0));
        final CircleOtherUserInfoActivity author = TestSupport.next(browser);
        assertTrue(TestSupport.waitFor(() -> "王丽".equals(((TextView) author.findViewById(R.id.topBar_title)).getText().toString())));
        follow(browser, posts.get(0));
        // The first link on the first post's page is expected to open CircleMyNoteActivity instead
        // of the other-user screen.
        follow(browser, links(shown(browser)).get(0));
        assertEquals(CircleMyNoteActivity.class.getName(), next(browser));
        // An unknown post id is served as a page carrying a not-found message, not as a failed
        // request.
        assertTrue(page(UrlConstants.bbsInfo + "?bbsId=999").contains("帖子不存在"));
    }

    @Test
    public void aShopsGoodsOpenTheirPageWhoseLinksOpenTheCartAndTheOrder() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn();
        ShoppingCardActivity cart = Robolectric.buildActivity(ShoppingCardActivity.class).setup().get();
        // The shop name view is created only once the cart has loaded, so the test waits until it
        // exists.
        assertTrue(TestSupport.waitFor(() -> cart.findViewById(R.id.shop_name) != null));
        cart.findViewById(R.id.shop_name).performClick();
        WebViewInterceptActivity browser = TestSupport.next(cart);
        List<String> goods = links(shown(browser));
        assertEquals(2, goods.size());

        follow(browser, goods.get(1));
        String detail = shown(browser);
        assertTrue(detail, detail.contains("恐龙绘本") && detail.contains("￥25.00"));
        // On the goods page, link 0 leads to the cart and link 1 to order confirmation. Each is
        // followed from a fresh links() call on the same detail HTML.
        follow(browser, links(detail).get(0));
        assertEquals(ShoppingCardActivity.class.getName(), next(browser));
        follow(browser, links(detail).get(1));
        final OrderConfirmActivity confirm = TestSupport.next(browser);
        // The order total is read through ShopOrderTest's text helper. It must reach the expected
        // price once the confirmation screen has loaded.
        assertTrue(TestSupport.waitFor(() -> ShopOrderTest.text(confirm, R.id.order_total_price).equals("￥35.00")));
        assertTrue(page(UrlConstants.goodsDetail + "?goodsId=999").contains("商品不存在"));
    }

    @Test
    public void aBusinesssActivityOpensItsPage() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class).putExtra("id", "1");
        BusinessDetailActivity business = Robolectric.buildActivity(BusinessDetailActivity.class, intent).setup().get();
        final ListView activities = (ListView) business.findViewById(R.id.activity_listview);
        assertTrue(TestSupport.waitFor(() -> activities.getAdapter().getCount() == 2));
        // Position 1 is the business's second activity, whose page must show its name and price.
        activities.performItemClick(null, 1, 1);
        String page = shown(TestSupport.next(business));
        assertTrue(page, page.contains("绘本满100减20") && page.contains("活动价 ￥80.00"));
        assertTrue(page(UrlConstants.activityInfo + "?activityId=999").contains("活动不存在"));
    }

    @Test
    public void aCollectedOnlineCourseOpensItsPage() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn().putString("token", "t1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectActivity.class).putExtra("title", "我的收藏");
        UserCollectActivity collect = Robolectric.buildActivity(UserCollectActivity.class, intent).setup().get();
        final ListView list = (ListView) collect.findViewById(R.id.mLoadListView);
        // The load list adds footer views to its adapter, so the count is compared as three rows
        // plus those footers.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 3 + list.getFooterViewsCount()));
        list.performItemClick(null, 2, 2);
        // Position 2 is the third collected item, the online course, whose page text is checked.
        assertTrue(shown(TestSupport.next(collect)).contains("十节课带孩子认识颜色与线条。"));
        assertTrue(page(UrlConstants.onlineResourceDetail + "?id=999").contains("资源不存在"));
    }

    /** The HTML of the page the screen's browser loaded last. */
    private static String shown(Activity browser) throws Exception {
        // Fetches the URL the WebView shadow recorded last. The result therefore reflects the last
        // loadUrl, not any URL the client intercepted.
        return page(shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The links of a page, in order. */
    private static List<String> links(String html) {
        List<String> links = new ArrayList<String>();
        // Only double-quoted href values are captured, in page order. HTML with no such attribute
        // gives an empty list.
        Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        while (link.find()) {
            links.add(link.group(1));
        }
        return links;
    }

    /** A tap on the link in the screen's browser. */
    private static void follow(Activity browser, String url) {
        WebView webView = (WebView) browser.findViewById(R.id.webview);
        // Goes through the screen's own client, so its routing rules apply as they would on a tap.
        // A URL it lets through becomes the shadow's last loaded URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private static String page(String url) throws Exception {
        // The body is read whole and decoded as UTF-8 so the Chinese text survives. The stream is
        // closed even if reading throws, and a response the connection rejects throws and fails
        // the test.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static String next(Activity activity) {
        // Each call pops one intent from the shadow's queue. If nothing was started the result is
        // null and the chained call throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(WebViewActivity activity) {
        // The label of the collect toggle, used to tell the collected and uncollected states
        // apart.
        return ((TextView) activity.findViewById(R.id.collection_text)).getText().toString();
    }
}
