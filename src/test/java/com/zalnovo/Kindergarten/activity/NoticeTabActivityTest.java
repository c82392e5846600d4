/*
 * Covers the tabbed notice centre NoticeTabActivity and the older NoticeActivity. A parent lists
 * and deletes kindergarten notices, the head moves between the education-bureau and system tabs,
 * and reading a notice clears the unread dot on its tab. The shared helpers rows() and title() are
 * also used by the other notice tests: rows() counts only data rows, and title() builds one row
 * view and reads its title. shownList() settles the main looper and then returns the list inside
 * whichever tab fragment is not hidden.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTabActivityTest {

    @Test
    public void aParentReadsTheKindergartenNoticesAndDeletesOne() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        NoticeTabActivity activity = Robolectric.buildActivity(NoticeTabActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        TestSupport.waitFor(() -> rows(list) == 2);

        // rl_teach is hidden for a parent; for the head (vp-1004) it is shown, as the next test
        // asserts.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_teach).getVisibility());
        assertEquals("本周五亲子运动会", title(list, 0));
        assertEquals("国庆节放假通知", title(list, 1));

        // The long-click listener is called directly with a null view at position 1, which is
        // notice 9001.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        // The row goes away only after the server confirms the delete, hence the wait.
        TestSupport.waitFor(() -> rows(list) == 1);

        assertEquals("本周五亲子运动会", title(list, 0));
        JSONObject receiver = server.find("notices", "noticeId", "9001").getJSONArray("receivers").getJSONObject(0);
        // The delete only marks this parent's receiver entry with deleted "1"; the notice record
        // stays.
        assertEquals("1", receiver.optString("deleted"));
    }

    /** Each tab lists its own source: the head's education-bureau tab and everyone's system tab. */
    @Test
    public void eachTabListsItsOwnKindOfNotice() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        NoticeTabActivity activity = Robolectric.buildActivity(NoticeTabActivity.class).setup().get();
        TestSupport.waitFor(() -> rows((ListView) activity.findViewById(R.id.mLoadListView)) == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_teach).getVisibility());

        activity.findViewById(R.id.rl_teach).performClick();
        // The tab click changes fragments, so the list is looked up again in the fragment now
        // visible.
        ListView edu = shownList(activity);
        TestSupport.waitFor(() -> rows(edu) == 2);
        assertEquals("秋季开学安全检查", title(edu, 0));

        activity.findViewById(R.id.rl_system).performClick();
        ListView system = shownList(activity);
        TestSupport.waitFor(() -> rows(system) == 2);
        assertEquals("新版本上线", title(system, 0));
    }

    /** The red dots follow the unread counts the server hands back after a notice is read. */
    @Test
    public void readingTheLastUnreadNoticeClearsItsTabsDot() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        NoticeTabActivity activity = Robolectric.buildActivity(NoticeTabActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        TestSupport.waitFor(() -> rows(list) == 2);
        // Before any reading, vp-1003 has unread notices on both the kindergarten and system tabs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_kg_point).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_system_point).getVisibility());

        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        NoticeDetailsActivity details = Robolectric.buildActivity(NoticeDetailsActivity.class, intent).setup().get();
        // noReadFlag fills only when the read request returns, and it holds the counts sent back
        // to the centre.
        TestSupport.waitFor(() -> !details.noReadFlag.isEmpty());
        details.findViewById(R.id.topBar_left_layout).performClick();
        // The details' result goes back to the centre by hand, and the centre sets each dot from
        // the counts it carries.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());

        // A cleared dot becomes INVISIBLE rather than GONE, so the layout keeps its space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_kg_point).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_system_point).getVisibility());
    }

    @Test
    public void theOlderNoticeScreenListsEverySource() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        // The older screen puts all sources in one list: six rows for the head, starting with an
        // activity-fund request.
        assertTrue(TestSupport.waitFor(() -> rows(list) == 6));
        assertEquals("小一班活动经费申请", title(list, 0));
        assertEquals("学前教育宣传月活动", title(list, 5));
    }

    private static ListView shownList(Activity activity) {
        // Running the main looper's pending tasks commits the fragment transaction from the tab
        // click before fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment that is not hidden wins; if every fragment is hidden, null is
        // returned and the caller fails on it.
        for (android.support.v4.app.Fragment fragment : ((NoticeTabActivity) activity).getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return (ListView) fragment.getView().findViewById(R.id.mLoadListView);
            }
        }
        return null;
    }

    static int rows(ListView list) {
        // A ListView with headers or footers wraps its adapter, whose count includes them; with 1
        // header, 1 footer and 4 in all, this gives 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String title(ListView list, int position) {
        // position is an adapter position with headers counted, unlike
        // ParentingActivityTest.title, which skips the header views.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.common_item_title)).getText().toString();
    }
}
