/*
 * Chat screen built on BaseActivity. initViews wires the input box, a two-page emoticon pager
 * filled by createEmoticonNames and createFacePage, and a list of 20 mock rows from CommonData
 * shown through ChatMessageAdapter. The bottom input bar starts hidden; clicking a row reveals it
 * with the extra panel and forces the keyboard up. The emoticon icons toggle the face panel, and
 * back closes the panel before leaving. Sending parses the input with EmojiParser into nameText
 * and appends a MessageJson that goes to messageHelper, not to the list's adapter.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.widget.ExpandGridView;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.ChatListAdapter;
import com.zalnovo.Kindergarten.adapter.EmoticonPagerAdapter;
import com.zalnovo.Kindergarten.adapter.ExpressionAdapter;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.message.MessageJson;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.EmojiParser;
import com.zalnovo.Kindergarten.view.PasteEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/** 聊天界面 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	//底部按键布局
	private LinearLayout bottomBar;
	
	//View
	PasteEditText inputEdit;
	View sendButton;

	LinearLayout faceContainer;
	View moreView;
	private ViewPager facePager;
	private List<String> emoticonNames;
	private ClipboardManager clipboardManager;
	ImageView emoticonsNormalIcon;
	ImageView emoticonsCheckedIcon;

	RelativeLayout editLayout;
	private Handler handler = new ChatHandler(this);
	private InputMethodManager inputMethodManager;

	/**
	 * Sent messages pile up here for the life of the activity, and the whole list is handed to
	 * messageHelper each time.
	 */
	private ArrayList<MessageJson> messages;
	/**
	 * Not set on any ListView in this class.
	 */
	private ChatListAdapter messageHelper;
	private ListView listView;
	private TextView nameText;
	private Context activityContext;



	private Vector<HashMap<String, Object>> historyMessages;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_view);
		initViews();
	}

	public void initViews() {
		// Kept for initAdapter, which runs later in this method.
		activityContext = this;
		messages = new ArrayList<MessageJson>();
		messageHelper = new ChatListAdapter(getApplicationContext());

		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Keeps the soft keyboard hidden when the window opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		listView = (ListView) findViewById(R.id.list);
		
		inputEdit = (PasteEditText) findViewById(R.id.et_sendmessage);
		editLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
		sendButton = findViewById(R.id.btn_send);
		facePager = (ViewPager) findViewById(R.id.vPager);
		faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		emoticonsNormalIcon = (ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonsCheckedIcon = (ImageView) findViewById(R.id.iv_emoticons_checked);
		// Normal icon visible and checked icon invisible marks the face panel as closed; onClick,
		// editClick and onBackPressed keep this pair in step.
		emoticonsNormalIcon.setVisibility(View.VISIBLE);
		emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		emoticonsCheckedIcon.setOnClickListener(this);
		emoticonsNormalIcon.setOnClickListener(this);
		moreView = findViewById(R.id.more);

		editLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);

		nameText = (TextView) findViewById(R.id.name);
		// Creates smiley_1 to smiley_35. Page 1 gets the first 20 and page 2 the remaining 15, each with a
		// delete icon appended, for 21 and 16 cells.
		emoticonNames = createEmoticonNames(35);

		List<View> views = new ArrayList<View>();
		View gv1 = createFacePage(1);
		View gv2 = createFacePage(2);

		views.add(gv1);
		views.add(gv2);
		
		facePager.setAdapter(new EmoticonPagerAdapter(views));

		// Focus goes to the surrounding layout, so the input box doesn't start focused.
		editLayout.requestFocus();
		inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
		inputEdit.setOnClickListener(new InputClickListener(this));
		inputEdit.addTextChangedListener(new InputTextWatcher(this));

		historyMessages = CommonData.buildMockPhotoItems(20);

		// This lookup replaces the R.id.list one above, so the adapter and item listener go on
		// mListView.
		listView = (ListView) findViewById(R.id.mListView);
		initAdapter();
		listView.setAdapter(adapter);
		
		bottomBar = (LinearLayout) findViewById(R.id.bar_bottom);
		// Stays hidden until a list row is clicked.
		bottomBar.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_emoticons_normal: // 点击显示表情框
			// Opening shows both moreView and faceContainer and hides the keyboard; closing hides
			// both again.
			moreView.setVisibility(View.VISIBLE);
			emoticonsNormalIcon.setVisibility(View.INVISIBLE);
			emoticonsCheckedIcon.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.VISIBLE);
			hideKeyboard();
			break;
		case R.id.iv_emoticons_checked: // 点击隐藏表情框
			emoticonsNormalIcon.setVisibility(View.VISIBLE);
			emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
			faceContainer.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
			break;
		case R.id.btn_send:
			// The raw text, not the parsed spannable, is what goes into the MessageJson.
			String s = inputEdit.getText().toString();
			Spannable name = EmojiParser.parse(getApplicationContext(), s);
			nameText.setText(name, TextView.BufferType.SPANNABLE);
			MessageJson msg = new MessageJson();
			msg.setType("0");
			msg.setMessage(s);
			messages.add(msg);
			// The full list is passed each time, not only the new message.
			messageHelper.updateItems(messages);
			break;

		default:
			break;
		}
	}

	public void editClick(View v) {
		// Acts only when the panel is open: it hides moreView and restores the icons, leaving
		// faceContainer as it was.
		if (moreView.getVisibility() == View.VISIBLE) {

			moreView.setVisibility(View.GONE);
			emoticonsNormalIcon.setVisibility(View.VISIBLE);
			emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		}
	}

	private View createFacePage(int page) {

		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gridview = (ExpandGridView) view
				.findViewById(R.id.gridview);

		List<String> s = new ArrayList<String>();
		// Both subList calls need at least 20 names or they throw IndexOutOfBoundsException; a
		// page number other than 1 or 2 gets only the delete icon.
		if (page == 1) {
			// 第一页
			s.addAll(emoticonNames.subList(0, 20));
		} else if (page == 2) {
			s.addAll(emoticonNames.subList(20, emoticonNames.size()));

		}
		// 最后一个删除图标
		s.add("delete_expression");

		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(
				this, 1, s);

		gridview.setAdapter(expressionAdapter);
		// Each page gets its own adapter and click listener.
		gridview.setOnItemClickListener(new ExpressionItemClickListener(this,
				expressionAdapter));
		return view;

	}

	/**
	 * Numbering starts at 1: i=3 gives smiley_1, smiley_2, smiley_3. Zero or a negative i gives an empty list.
	 */
	public List<String> createEmoticonNames(int i) {
		List<String> names = new ArrayList<String>();
		for (int j = 1; j <= i; j++) {
			names.add("smiley_" + j);
		}
		return names;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
		imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open panel and restores the icons; only with the panel closed does
		// it leave the screen.
		if (moreView.getVisibility() == View.VISIBLE) {
			moreView.setVisibility(View.GONE);
			emoticonsNormalIcon.setVisibility(View.VISIBLE);
			emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		} else {
			super.onBackPressed();
		}

	}

	public void initAdapter() {
		// Built once, and depends on historyMessages and activityContext, which initViews sets
		// before calling it.
		if (adapter == null) {
			adapter = new ChatMessageAdapter(this, activityContext,
					R.layout.notice_list_item, historyMessages);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Runs BaseActivity's handler first, then opens the input bar and panel and raises the
		// keyboard.
		super.onItemClick(parent, view, position, id);
		bottomBar.setVisibility(View.VISIBLE);
		moreView.setVisibility(View.VISIBLE);
		showKeyboard();
		
	}

}
