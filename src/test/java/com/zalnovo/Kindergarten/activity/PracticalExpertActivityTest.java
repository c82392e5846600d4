/*
 * Follows a parent through the expert question screens: asking, refusing an empty question,
 * listing past questions and reading an answer. Screens are chained by building each activity from
 * the intent its caller started, so it gets exactly the extras the real caller put there. Results
 * between screens are handed over with receiveResult, because separately built Robolectric
 * activities do not pass results on their own. Lists and posts load asynchronously, so checks poll
 * with TestSupport.waitFor. The last test logs in as another user, whose list shows the
 * empty-content message.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PracticalExpertActivityTest {

    @Test
    public void aParentAsksAndAnEmptyQuestionIsRefused() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        PracticalExpertConsultActivity consult = Robolectric.buildActivity(PracticalExpertConsultActivity.class).setup().get();
        // Click handlers are called directly with a null View; this one starts the question
        // screen, whose intent is taken next.
        consult.expert_commit(null);
        Intent ask = shadowOf(consult).getNextStartedActivity();
        final PracticalExpertQuestionsActivity activity = Robolectric.buildActivity(PracticalExpertQuestionsActivity.class, ask).setup().get();

        // With the content empty, commit only shows the prompt_edit_null toast.
        activity.commit(null);
        assertEquals(activity.getString(R.string.prompt_edit_null), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.expert_content)).setText("孩子总是挑食怎么办？");
        activity.commit(null);

        // A successful post finishes the screen; the wait covers the asynchronous request.
        assertTrue(TestSupport.waitFor(activity::isFinishing));
        assertEquals(activity.getString(R.string.practical_expert_success), ShadowToast.getTextOfLatestToast());
        // The new question is looked up under experta_id "3", next after the two this user already
        // has in the list test.
        assertEquals("孩子总是挑食怎么办？", server.find("expertQuestions", "experta_id", "3").getString("q_content"));
    }

    @Test
    public void readingAnAnswerMarksItRead() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        PracticalExpertConsultActivity consult = Robolectric.buildActivity(PracticalExpertConsultActivity.class).setup().get();
        consult.expert_history(null);
        PracticalExpertListActivity list = Robolectric.buildActivity(PracticalExpertListActivity.class,
                shadowOf(consult).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.mLoadListView);
        // Footer views are left out of the count, so 2 means two question rows.
        assertTrue(TestSupport.waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 2));
        // Row 1 is answered and unread, so its sign is shown. Row 0 keeps its read marker
        // INVISIBLE.
        View answered = rows.getAdapter().getView(1, null, rows);
        assertEquals(View.VISIBLE, answered.findViewById(R.id.expert_item_sign).getVisibility());
        assertEquals(View.INVISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.expert_item_read).getVisibility());

        // The list opens the detail for a result, so the intent is taken from
        // getNextStartedActivityForResult.
        rows.performItemClick(null, 1, 1);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        final PracticalExpertDetailActivity detail = Robolectric.buildActivity(PracticalExpertDetailActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.expert_a_view).getVisibility());
        // stateChanged turns true once the read flag has been posted; only then is the server
        // record checked.
        assertTrue(TestSupport.waitFor(() -> detail.stateChanged));
        assertEquals("1", server.find("expertQuestions", "experta_id", "1").getString("readFlag"));

        detail.findViewById(R.id.topBar_left_layout).performClick();
        // The detail's result intent is given to the list by hand. The list then sets readFlag "1"
        // in row 1's map and hides the sign.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals("1", ((HashMap<?, ?>) rows.getAdapter().getItem(1)).get("readFlag"));
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.expert_item_sign).getVisibility());
    }

    @Test
    public void withoutQuestionsTheListSaysSo() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1002-2002");
        final PracticalExpertListActivity list = Robolectric.buildActivity(PracticalExpertListActivity.class).setup().get();
        // innerText joins all text in the window, so the message counts wherever it appears on the
        // screen.
        assertTrue(TestSupport.waitFor(() -> shadowOf(list.getWindow().getDecorView()).innerText()
                .contains(list.getString(R.string.expert_content_null))));
    }
}
