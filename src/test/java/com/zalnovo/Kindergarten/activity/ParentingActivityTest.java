/*
 * Checks the parenting screens: ParentingActivity shows the child's age and growth header above a
 * list of articles, and ParentingDetailActivity lists month guides for an age picked from a popup.
 * Articles open in WebViewActivity for a result, and the collection state that comes back updates
 * the row in the list. Both screens load asynchronously, so the tests poll with
 * TestSupport.waitFor. The local rows() and title() helpers skip header and footer views.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ParentingActivityTest {

    @Test
    public void aParentSeesTheChildsAgeAndTheArticlesAndOpensOne() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        final ParentingActivity activity = Robolectric.buildActivity(ParentingActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        // The header and the article list come in separately, so both are waited for together.
        assertTrue(TestSupport.waitFor(() -> rows(list) == 3
                && activity.findViewById(R.id.parenting_head_view).getVisibility() == View.VISIBLE));
        assertEquals("王小明", ((TextView) activity.findViewById(R.id.channel_baby_name)).getText().toString());
        // Only the start of the growth text is checked, since the rest depends on the child's
        // figures.
        assertTrue(((TextView) activity.findViewById(R.id.parenting_text_boy)).getText().toString().startsWith("体重"));

        // Clicking position 2 opens article 501: its detail URL plus "?id=501", with type 0 and
        // coll 1, where coll is the article's current collection state.
        list.performItemClick(null, 2, 2);
        Intent article = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(UrlConstants.parentingDetail + "?id=501", article.getStringExtra("url"));
        assertEquals(0, article.getIntExtra("type", -1));
        assertEquals(1, article.getIntExtra("coll", -1));

        // The web screen returns coll 0 and the row position 2, and the list updates that row's
        // collectionStatus to "0".
        shadowOf(activity).receiveResult(article, Activity.RESULT_OK, new Intent().putExtra("coll", 0).putExtra("position", 2));
        HashMap<?, ?> row = (HashMap<?, ?>) list.getAdapter().getItem(2);
        assertEquals("0", row.get("collectionStatus"));
    }

    @Test
    public void theMonthGuideFollowsTheAgeChosen() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // The intent names the screen explicitly and carries the age label and its month count: 5
        // years 9 months gives 5 × 12 + 9 = 69.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ParentingDetailActivity.class);
        intent.putExtra("months", "5岁9个月");
        intent.putExtra("monthsNum", "69");
        intent.putExtra("tips", "");
        intent.putExtra("ifMaxMin", "0");
        final ParentingDetailActivity activity = Robolectric.buildActivity(ParentingDetailActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mListView);
        assertTrue(TestSupport.waitFor(() -> rows(list) == 2));
        // For 69 months the first guide is the social-interaction one.
        assertEquals("社会交往", title(list));

        // The top-right button opens a popup whose mListView lists the ages to choose from.
        activity.findViewById(R.id.topBar_right_layout).performClick();
        ListView ages = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mListView);
        // Choosing popup row 6 reloads the guide list asynchronously and sets the page title to
        // the 2-years-6-months label.
        ages.performItemClick(null, 6, 6);
        assertTrue(TestSupport.waitFor(() -> "语言发展".equals(title(list))));
        assertEquals("2岁6个月宝宝", ((TextView) activity.findViewById(R.id.topBar_title)).getText().toString());
    }

    private static String title(ListView list) {
        // getHeaderViewsCount() is added so the first data row is read, not a header view.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.datail_item_title)).getText().toString();
    }

    private static int rows(ListView list) {
        // ListView.getCount includes header and footer views, so they are taken away to leave only
        // the data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
