/*
 * Shows the chat conversation history. On creation it sets the title and a right-hand icon, then
 * asks ContactUtils for chat contacts through a ChatContactCallback bound to this activity.
 * showConversationList swaps a new ConversationListFragment into the id_content container. Between
 * onResume and onStop the activity is registered with EMChatManager for new-message,
 * offline-message and conversation-list-changed events, and each of these events triggers a list
 * refresh on the UI thread.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.ConversationListFragment;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.model.ContactUtils;

public class ChatHistoryActivity extends BaseFragmentActivity implements EMEventListener {
	private Context context;
	Handler handler = new Handler();

	ConversationListFragment conversationFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.chat_history_view);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setTopBarTitle("聊天记录");
		// The right-hand icon's layout is handled in onClick and opens the contact list.
		setRightText("", R.drawable.icon_tab5_n);
		context = this;
		loadChatContacts();
	}

	/**
	 * 显示列表
	 */
	public void showConversationList(){
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		conversationFragment = new ConversationListFragment();
		// replace removes any fragment already in id_content, so repeated calls do not stack
		// conversation lists.
		transaction.replace(R.id.id_content, conversationFragment, "detail");
		// commitAllowingStateLoss lets the commit proceed even after the activity state has been
		// saved, at the cost of that change possibly not being restored.
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			Intent intent = new Intent(this, ContactActivity.class);
			intent.putExtra("title", getString(R.string.chat_contact));
			intent.putExtra("contact", 11);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onStop() {
		// Unregistering here pairs with registerEvents in onResume, so events reach this activity
		// only while it is in the foreground.
		unregisterEvents();
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerEvents();
	}

	private void registerEvents() {
		// pushActivity and the popActivity call in unregisterEvents keep DemoHelper's foreground
		// list in step with the listener registration.
		DemoHelper.getInstance().pushActivity(this);
		// register the event listener when enter the foreground
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventConversationListChanged });
	}

	private void unregisterEvents() {
		// unregister this event listener when this activity enters the background
		EMChatManager.getInstance().unregisterEventListener(this);

		// 把此activity 从foreground activity 列表里移除
		DemoHelper.getInstance().popActivity(this);
	}

	private void refreshList() {
		// 刷新会话列表
		runOnUiThread(new RefreshChatRunnable(this));
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage:
			EMMessage message = (EMMessage) event.getData();
			// A new message is handed to the notifier before the list is refreshed. Offline
			// messages and list changes only refresh.
			DemoHelper.getInstance().getNotifier().onNewMsg(message);
			refreshList();
			break;
		case EventOfflineMessage:
			refreshList();
			break;
		case EventConversationListChanged:
			refreshList();
			break;
		default:
			break;
		}
	}
	
	public void loadChatContacts(){
		ContactUtils contactUtils = new ContactUtils(context);
		contactUtils.getChatContact(new ChatContactCallback(this));
	}
}
