/*
 * Robolectric tests for the favourites list of user 1001, which starts with three saved articles
 * on the local server. Rows come from a LoadListView whose adapter count includes a load-more
 * footer, so counts are compared against the favourites plus getFooterViewsCount(). A tap opens
 * the article in WebViewActivity, and a long press followed by confirmation removes the favourite
 * on the server. The second test adds eight more rows to force a second page, then empties the
 * list to reach the empty view.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.view.LoadListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserCollectActivityTest {

    @Test
    public void favouritesOpenAndALongPressRemovesOne() throws Exception {
        AppServer server = TestSupport.server();
        // The token is stored because the article URL carries it.
        TestSupport.loggedIn().putString("token", "t1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectActivity.class).putExtra("title", "我的收藏");
        UserCollectActivity activity = Robolectric.buildActivity(UserCollectActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        // Three favourites plus the footer.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 3 + list.getFooterViewsCount()));

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        // The detail URL is built from the article id 501, the stored token and the user's
        // validateParam.
        assertEquals("http://app.example/app/Parenting/parentingDetail?id=501&token=t1&validateParam=vp-1001-2001",
                open.getStringExtra("url"));
        assertEquals(0, open.getIntExtra("type", -1));

        // The long-press listener is called directly, since the test has no row view; position 1
        // is the middle favourite.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 + list.getFooterViewsCount()));
        JSONArray left = server.findAll("collections", "userId", "1001");
        assertEquals(2, left.length());
        assertEquals("501", left.getJSONObject(0).getString("articleId"));
        // The favourites left are 501 and 701, so the removed one sat between them.
        assertEquals("701", left.getJSONObject(1).getString("articleId"));
    }

    @Test
    public void afterLoadingMoreAndRemovingEveryFavouriteATapOnTheEmptyPageSaysThereAreNone() throws Exception {
        AppServer server = TestSupport.server();
        // Eight added to the three seeded makes eleven favourites for user 1001.
        for (int i = 1; i <= 8; i++) {
            server.table("collections").put(new JSONObject().put("userId", "1001").put("articleId", "51" + i)
                    .put("articleType", "1").put("type", "亲子早教").put("title", "文章" + i).put("time", "171400000" + i));
        }
        TestSupport.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectActivity.class).putExtra("title", "我的收藏");
        UserCollectActivity activity = Robolectric.buildActivity(UserCollectActivity.class, intent).setup().get();
        final LoadListView list = (LoadListView) activity.findViewById(R.id.mLoadListView);
        // Only ten appear at first, so one page holds ten rows.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 10 + list.getFooterViewsCount()));
        // Selecting the last row and reporting an idle scroll is what makes the list load its next
        // page.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds the eleventh favourite.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 11 + list.getFooterViewsCount()));

        // Removes row 0 eleven times; after each removal the test waits until left rows remain,
        // for example 10 after the first and 0 after the last.
        for (int left = 10; left >= 0; left--) {
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
            final int count = left;
            assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == count + list.getFooterViewsCount()));
        }
        // The first child of the empty view is the tappable message area.
        final ViewGroup empty = (ViewGroup) ((ViewGroup) list.getEmptyView()).getChildAt(0);
        assertTrue(empty.isShown());
        // Tapping the empty page loads again, and with no favourites it shows "还没有收藏".
        empty.performClick();
        assertTrue(TestSupport.waitFor(() -> empty.isShown()
                && ((TextView) empty.findViewById(R.id.textViewMessage)).getText().toString().equals("还没有收藏")));
    }
}
