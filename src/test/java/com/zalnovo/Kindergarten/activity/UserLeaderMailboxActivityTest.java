/*
 * Robolectric tests of the head's mailbox, which switch the signed-in user between a parent
 * (vp-1001-2001) and the head (vp-1004) against one local server. The question text is stored in
 * the "mailbox" table, and the tests follow its read flags (leaderReaderFlag, readFlag) and its
 * deleteFlag there. open() builds the mailbox the way the Me tab does and waits for the expected
 * number of questions. A parent's list shows that parent's questions and a question form, while
 * the head's list shows every question and hides the form.
 */
package com.zalnovo.Kindergarten.activity;

import static com.zalnovo.Kindergarten.activity.UserRegistActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** A parent asks the head, the head reads and answers, the parent reads the answer and deletes a question. */
@RunWith(RobolectricTestRunner.class)
public class UserLeaderMailboxActivityTest {

    @Test
    public void aParentsQuestionIsAnsweredByTheHead() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        // The parent starts with two questions.
        UserLeaderMailboxActivity asker = open(2);
        // A single space counts as empty, and the form uses the same message as feedback.
        text(asker, R.id.mEditText, " ");
        asker.commit(null);
        assertEquals(asker.getString(R.string.user_feedabck_null), ShadowToast.getTextOfLatestToast());
        text(asker, R.id.mEditText, "六一儿童节有什么活动？");
        asker.commit(null);
        // Sending finishes the screen once the server has answered.
        assertTrue(TestSupport.waitFor(asker::isFinishing));

        TestSupport.loggedInAs("vp-1004");
        // The head sees seven questions, and the new one is in row 0.
        UserLeaderMailboxActivity head = open(7);
        // The head gets no question form.
        assertEquals(View.GONE, head.findViewById(R.id.ll_question).getVisibility());
        ((ListView) head.findViewById(R.id.mLoadListView)).performItemClick(null, 0, 0);
        final UserLeaderMailboxDetailActivity detail = TestSupport.next(head);
        // The detail heading takes its name from the parent who asked.
        assertEquals("王丽的提问", ((TextView) detail.findViewById(R.id.tv_question)).getText().toString());
        final JSONObject mail = server.find("mailbox", "questions", "六一儿童节有什么活动？");
        // The server marks the question as read by the head once its detail opens.
        assertTrue(TestSupport.waitFor(() -> mail.getString("leaderReaderFlag").equals("1")));
        text(detail, R.id.mEditText, "有亲子游园会，欢迎参加。");
        // The head's answer is sent from the detail screen.
        detail.commit(null);
        assertTrue(TestSupport.waitFor(detail::isFinishing));

        TestSupport.loggedInAs("vp-1001-2001");
        // The parent now has three questions: the two seeded plus the new one.
        UserLeaderMailboxActivity parent = open(3);
        ((ListView) parent.findViewById(R.id.mLoadListView)).performItemClick(null, 0, 0);
        UserLeaderMailboxDetailActivity answer = TestSupport.next(parent);
        assertEquals("有亲子游园会，欢迎参加。", ((TextView) answer.findViewById(R.id.expert_a_content)).getText().toString());
        // Once a question is answered, the parent's detail hides the answer box.
        assertEquals(View.GONE, answer.findViewById(R.id.ll_feedback).getVisibility());
        // The parent's reading sets readFlag on the same mailbox row.
        assertTrue(TestSupport.waitFor(() -> mail.getString("readFlag").equals("1")));
    }

    @Test
    public void aParentDeletesAQuestionByLongPress() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        UserLeaderMailboxActivity activity = open(2);
        final ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        // The long-press listener is called directly at position 1, then the dialog is confirmed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();

        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1 + list.getFooterViewsCount()));
        // Deleting only sets deleteFlag to "1", so the row stays on the server and is no longer
        // listed; mailboxId 2 is left untouched.
        assertEquals("1", server.find("mailbox", "mailboxId", "1").getString("deleteFlag"));
        assertFalse(server.find("mailbox", "mailboxId", "2").getString("deleteFlag").equals("1"));
    }

    /** The mailbox as the Me tab opens it, once its list holds that many questions. */
    static UserLeaderMailboxActivity open(final int questions) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLeaderMailboxActivity.class)
                .putExtra("title", "园长信箱").putExtra("type", 0);
        UserLeaderMailboxActivity activity = Robolectric.buildActivity(UserLeaderMailboxActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        // The expected count is the questions plus the load-more footer.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == questions + list.getFooterViewsCount()));
        return activity;
    }
}
