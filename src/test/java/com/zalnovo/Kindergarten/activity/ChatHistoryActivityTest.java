/*
 * Checks the chat flow through EMChatManager: signing in with the app's account, a sent message
 * joining the conversation list, and the unread count that shows in a row's title until the chat
 * is opened. signIn logs in with the account as the user name and the MD5 of the account as
 * password, the same pair the app's loginDetection is given. send fills and taps the chat screen's
 * input bar found by child position, then checks that the message appears last in the list. list
 * and row read conversation rows through the adapter.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.EMChatUtils;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.application.MyApplication;
import com.zalnovo.Kindergarten.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Chat through the IM stand-in: sign-in with the app's account, conversations, sending, unread counts. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryActivityTest {

    @Test
    public void theAppSignsTheUserInToChatWithTheAccountItKeeps() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        // Logging out first means the sign-in below starts with no current user, so the asserts
        // show what loginDetection did.
        EMChatManager.getInstance().logout();
        new EMChatUtils(RuntimeEnvironment.getApplication()).loginDetection("vp-1003", Md5Util.md5("vp-1003"));

        assertTrue(TestSupport.waitFor(() -> "聊天登录成功".equals(ShadowToast.getTextOfLatestToast())));
        // The chat user and the id the application keeps must both be the account name.
        assertEquals("vp-1003", EMChatManager.getInstance().getCurrentUser());
        assertEquals("vp-1003", MyApplication.getInstance().getHxId());
    }

    @Test
    public void aSentMessageJoinsTheConversationListAndIsUnreadUntilOpened() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        signIn("vp-1001-2001");
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, new Intent()).setup().get();
        // The result of waitFor is not asserted; the refresh below needs the fragment to exist.
        TestSupport.waitFor(() -> history.conversationFragment != null);

        send("vp-1004", "陈园长好");
        // Keeps the two sends apart in time so the later conversation can be ordered first, as the
        // asserts below expect.
        Thread.sleep(5);
        send("vp-1003", "张老师您好，明天孩子请假一天。");
        // The messages were sent from other ChatActivity instances, so the list is refreshed to
        // pick them up.
        history.conversationFragment.refresh();
        ListView conversations = list(history);
        // Row 0 is the conversation with vp-1003, the later send, showing its name and last
        // message; row 1 is vp-1004.
        assertEquals("张敏", row(conversations, 0, android.R.id.text1));
        assertEquals("张老师您好，明天孩子请假一天。", row(conversations, 0, android.R.id.text2));
        assertEquals("陈静", row(conversations, 1, android.R.id.text1));

        // Switches to the teacher's account, who received the parent's message.
        TestSupport.loggedInAs("vp-1003");
        signIn("vp-1003");
        int unread = EMChatManager.getInstance().getConversation("vp-1001-2001").getUnreadMsgCount();
        // At least the one message sent above is unread on the teacher's side.
        assertTrue(unread >= 1);
        ChatHistoryActivity teacher = Robolectric.buildActivity(ChatHistoryActivity.class, new Intent()).setup().get();
        TestSupport.waitFor(() -> teacher.conversationFragment != null);
        // An unread count is shown after the name in parentheses, for example "王丽 (1)".
        assertEquals("王丽 (" + unread + ")", row(list(teacher), 0, android.R.id.text1));

        // Opening the chat with the parent marks that conversation read, so after refresh the
        // count is gone from the title.
        Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "vp-1001-2001")).setup();
        teacher.conversationFragment.refresh();
        assertEquals("王丽", row(list(teacher), 0, android.R.id.text1));
    }

    private static void signIn(String account) {
        new EMChatUtils(RuntimeEnvironment.getApplication()).login(account, Md5Util.md5(account));
    }

    /** Types the text in the conversation with the account and sends it. */
    private static void send(String account, String text) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", account)).setup().get();
        // The chat screen's root is the first child of the content view; child 1 is the message
        // list and child 2 the input bar, whose child 0 is the text field and child 1 the send
        // button.
        ViewGroup screen = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup inputBar = (ViewGroup) screen.getChildAt(2);
        ((EditText) inputBar.getChildAt(0)).setText(text);
        inputBar.getChildAt(1).performClick();
        ListView messages = (ListView) screen.getChildAt(1);
        // The newest message is the adapter's last item and is shown as "我: " followed by the
        // text.
        assertEquals("我: " + text, messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));
    }

    private static ListView list(ChatHistoryActivity history) {
        // The list is the first child of the fragment's root view.
        return (ListView) ((ViewGroup) history.conversationFragment.getView()).getChildAt(0);
    }

    private static String row(ListView list, int position, int id) {
        // getView with a null convertView inflates a fresh row from the adapter, so the text is
        // read even if that row is not on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
