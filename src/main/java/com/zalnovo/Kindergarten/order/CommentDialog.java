/*
 * Shows a full-width comment dialog with a text box, a send button and a paged emoji grid, and
 * posts the text to one of two comment endpoints. readArguments fills the target ids and the
 * static currentType from a Bundle. onCreateView builds the views, shows the keyboard and
 * schedules message 0 on CommentHandler to show it again 200 ms later. The keyboard height
 * reported through ResizeLayout is stored in PrefsManager under "keyboard" and sizes the emoji
 * panel on later openings. Send runs commit and then submitComment; CommentResultCallback then
 * sends message 1 to hide the keyboard and dismiss, and hands the response extras to the
 * CommentCallback.
 */
package com.zalnovo.Kindergarten.order;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.emoji.EmojiData;
import com.zalnovo.Kindergarten.emoji.Emojicon;
import com.zalnovo.Kindergarten.emoji.EmojiconAdapter;
import com.zalnovo.Kindergarten.emoji.EmojiconEditText;
import com.zalnovo.Kindergarten.emoji.ResizeLayout;
import com.zalnovo.Kindergarten.http.FlowerHelper.RequestBuilder;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.view.viewpager.CirclePageIndicator;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CommentDialog extends DialogFragment implements View.OnClickListener,
		ResizeLayout.OnResizeListener {
	public interface SoftHeightListener {
		public void onSoftHeightChanged(int height);
	}

	public interface CommentCallback {
		public void onCommentSent(HashMap<String, Object> extras);
	}

	public interface EmojiToggleListener {
		public void onEmojiToggled(boolean currentPanelShown);
	}

	/**
	 * Values of currentType. commit picks the endpoint from them, and submitComment picks the
	 * parameter set: record comments use one set and any other type uses the other.
	 */
	public static final int TYPE_WONDERFUL_COMMENT = 100;
	public static final int TYPE_RECORD_COMMENT = 101;

	/**
	 * Bundle keys read by readArguments for a reply to a user; they must match the keys the caller
	 * puts into the Bundle.
	 */
	public static final String TO_ID_KEY = "toID";
	public static final String TO_USER_ID_KEY = "toUsetId";
	public static final String TO_USER_NAME_KEY = "toUsetName";

	/**
	 * Static, so every CommentDialog shares it and the last readArguments call decides the
	 * endpoint for all instances. The initial 0 matches neither type, so commit sends nothing
	 * until readArguments has run.
	 */
	public static int currentType = 0;

	private ResizeLayout resizeLayout;
	private RelativeLayout popupParent, emojiView;
	private ImageView emojiButton;
	EmojiconEditText editText;
	private ViewPager emojiPager;
	private CirclePageIndicator pageIndicator;
	Button sendButton;
	View rootView;
	private Activity activity;
	private LayoutInflater inflater;
	CommentCallback callback;

	/**
	 * Starts false. The toggleEmojiPanel call in onCreateView turns it true and shows the
	 * keyboard, so true means the keyboard was last asked to show.
	 */
	private boolean emojiShown = false;
	/**
	 * 0 means no height is known yet. onCreate loads the stored value, and onSoftHeightChanged
	 * records the first nonzero one.
	 */
	private int keyboardHeight = 0;
	/**
	 * Handles message 0, which shows the keyboard, and message 1, which hides it and dismisses the
	 * dialog.
	 */
	Handler handler = new CommentHandler(this);
	/**
	 * Request parameters filled by readArguments. toUserName also sets the reply hint in
	 * onCreateView, so it has to be set before the view is created.
	 */
	private String wonderfulId = "", commentId = "", toId = "", toUserId = "",
			toUserName = "";
	private PrefsManager preferences;

	/**
	 * Comes from the Context constructor, or from the host activity in onCreate when it is null.
	 * It is used for preferences, the emoji inflater, the input method service and requests.
	 */
	Context context;

	public CommentDialog() {
	}

	public CommentDialog(Context context) {
		this.context = context;
	}

	@Override
	public void onSoftPop(int currentHeight) {
	}

	@Override
	public void onSoftClose(int currentHeight) {
	}

	/**
	 * Records the keyboard height only once, when keyboardHeight is still 0 and the reported
	 * height is nonzero. Example: nothing is stored and the keyboard opens at 820 px, so the emoji
	 * panel becomes 820 px tall and 820 is saved; next time onCreate loads 820 and later reports
	 * are ignored.
	 */
	@Override
	public void onSoftHeightChanged(int softHeight) {
    AppUtils.log( "ResizeLayout==softHeight=" + softHeight);
		if (keyboardHeight == 0 && softHeight != 0) {
			keyboardHeight = softHeight;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, softHeight);
			emojiView.setLayoutParams(layoutParams);
			preferences.putInt("keyboard", keyboardHeight);
		}
	}

	/**
	 * Loads the stored keyboard height before onCreateView, which uses it to size the emoji panel.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.CommentDialogTheme);
		if (context == null) {
			context = getActivity();
		}
		preferences = PrefsManager.getInstance(context);
		keyboardHeight = preferences.getInt("keyboard");
	}

	/**
	 * Widens the dialog window to the full screen width while keeping its current height.
	 * Adjust-resize makes the layout shrink when the keyboard opens, so ResizeLayout can see the
	 * size change.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// 利用DisplayMetrics获取屏幕的尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 调用getWindow().setLayout方法
		getDialog().getWindow()
				.setLayout(dm.widthPixels,
						getDialog().getWindow().getAttributes().height);
		getDialog()
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void toggleSoftInput() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载对应的布局
		rootView = inflater.inflate(R.layout.comment_view, container);
		resizeLayout = (ResizeLayout) rootView.findViewById(R.id.mResizeLayout);
		popupParent = (RelativeLayout) rootView
				.findViewById(R.id.common_popup_parent);
		emojiView = (RelativeLayout) rootView.findViewById(R.id.emoji_view);
		emojiButton = (ImageView) rootView.findViewById(R.id.comment_emoji);
		emojiButton.setOnClickListener(this);
		sendButton = (Button) rootView.findViewById(R.id.comment_send);
		sendButton.setOnClickListener(this);
		// The button stays unclickable until CommentTextWatcher sees non-blank text.
		sendButton.setClickable(false);

		editText = (EmojiconEditText) rootView.findViewById(R.id.mEditEmojicon);
		editText.addTextChangedListener(new CommentTextWatcher(this));
		emojiPager = (ViewPager) rootView.findViewById(R.id.emojis_pager);
		pageIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.indicator);
		emojiPager.setAdapter(new EmojiPagerAdapter());
		pageIndicator.setViewPager(emojiPager);
		// emojiShown is false at this point, so this call shows the keyboard; the delayed message
		// 0 asks again 200 ms later.
		toggleEmojiPanel();
		handler.sendEmptyMessageDelayed(0, 200);
		rootView.setOnTouchListener(new CommentTouchListener(this));
		resizeLayout.setOnResizeListener(this);

		// With no stored keyboard height the panel uses the baby_emoji_height dimension; otherwise
		// it uses the stored height.
		if (keyboardHeight == 0) {
			int screenHeight = (int) getResources().getDimension(
					R.dimen.baby_emoji_height);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
			emojiView.setLayoutParams(layoutParams);
		} else {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
			emojiView.setLayoutParams(layoutParams);
		}
		// Only a reply to a named user gets a hint that carries the name.
		if (!TextUtils.isEmpty(toUserName)) {
			editText.setHint("回复" + toUserName + ":");
		}
		return rootView;
	}

	public void setCommentCallback(CommentCallback callback) {
		this.callback = callback;
	}

	/**
	 * Sets the alpha of the host activity's window. activity is taken from context only when
	 * context is an Activity.
	 */
	public void setWindowAlpha(float bgAlpha) {// 0.0-1.0
		if (activity == null && context instanceof Activity) {
			activity = (Activity) context;
		}
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * The emoji button toggles the keyboard. The send button posts the comment, and it only
	 * receives clicks once the text is non-blank.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_emoji:
			toggleEmojiPanel();
			break;
		case R.id.comment_send:
			commit();
			break;
		}
	}

	public void insertEmojicon(Emojicon emojicon) {
		insertEmojicon(editText, emojicon);
	}

	/**
	 * Removes text the way a typed delete key would, by dispatching a KEYCODE_DEL event to the
	 * EditText.
	 */
	public static void backspace(EditText editText) {
		KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0,
				0, 6);
		editText.dispatchKeyEvent(event);
	}

	/**
	 * Replaces the current selection with the emoji, or appends it when there is no cursor (start
	 * < 0). min and max make the order of the selection ends irrelevant: start 5 and end 2 replace
	 * characters 2 to 5. Null arguments do nothing.
	 */
	public static void insertEmojicon(EditText editText, Emojicon emojicon) {
		if (editText == null || emojicon == null) {
			return;
		}
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0) {
			editText.append(emojicon.getEmoji());
		} else {
			editText.getText().replace(Math.min(start, end),
					Math.max(start, end), emojicon.getEmoji(), 0,
					emojicon.getEmoji().length());
		}
	}

	/**
	 * Shows 4 pages, and page i is the grid of EmojiData.EMOJIS[i], so that array needs at least 4
	 * rows. Each page view is its own key object, which is why isViewFromObject compares by
	 * identity and destroyItem removes the object itself.
	 */
	public class EmojiPagerAdapter extends PagerAdapter {
		int pageCount = 4;
		int emojisPerPage = 27;
		/**
		 * The outer dialog, which EmojiItemClickListener reaches through this field to edit the
		 * text.
		 */
		final CommentDialog dialog = CommentDialog.this;
		private LayoutInflater inflater;
		private Emojicon[][] emojis = EmojiData.EMOJIS;

		public EmojiPagerAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.emojicon_grid, container,
					false);
			GridView gridView = (GridView) view
					.findViewById(R.id.Emoji_GridView);
			Emojicon[] data = emojis[position];
			EmojiconAdapter adapter2 = new EmojiconAdapter(view.getContext(),
					data, false);
			gridView.setAdapter(adapter2);
			container.addView(view);
			// The listener gets this page's array so it can tell which cell is the last one, the
			// delete cell.
			gridView.setOnItemClickListener(new EmojiItemClickListener(this,
					data));
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Both keyboard methods use context and editText, so they need onCreate and onCreateView to
	 * have run. They are called from toggleEmojiPanel and from CommentHandler.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	final void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Swaps only the button icon and the keyboard; no view's visibility changes here. When
	 * emojiShown is true, the next call hides the keyboard and shows the keyboard icon, and the
	 * call after that does the reverse.
	 */
	public void toggleEmojiPanel() {
		if (emojiShown) {
			// 隐藏走这里
			emojiButton.setImageResource(R.drawable.comment_icon_keyboard);
			emojiShown = false;
			hideKeyboard();
		} else {
			// 展示走这里
			emojiButton.setImageResource(R.drawable.comment_icon_emoji);
			emojiShown = true;
			showKeyboard();
		}
	}

	/**
	 * Any currentType other than the two constants sends no request.
	 */
	public void commit() {
		switch (currentType) {
		case TYPE_WONDERFUL_COMMENT:
			String wonderful_comment_url = UrlConstants.setWonderfulComment;
			submitComment(wonderful_comment_url);
			break;
		case TYPE_RECORD_COMMENT:
			String record_comment_url = UrlConstants.setRecordComment;
			submitComment(record_comment_url);
			break;
		}
	}

	/**
	 * toId is first taken from "recordId". It is replaced by "toID" only when the Bundle has a
	 * "toUsetId" key, and toUserId and toUserName are read in that case too. type defaults to
	 * TYPE_WONDERFUL_COMMENT, and commentId falls back to the stored "classId" when "id" is
	 * missing or empty. Preferences are loaded here, so this can run before onCreate.
	 */
	public void readArguments(Bundle mBundle) {
		preferences = PrefsManager.getInstance(context);
		wonderfulId = mBundle.getString("wonderful_id");
		toId = mBundle.getString("recordId");
		if (mBundle != null && mBundle.containsKey("toUsetId")) {
			toId = mBundle.getString(TO_ID_KEY);
			toUserId = mBundle.getString(TO_USER_ID_KEY);
			toUserName = mBundle.getString(TO_USER_NAME_KEY);
		}
		currentType = mBundle.getInt("type",
				CommentDialog.TYPE_WONDERFUL_COMMENT);
		commentId = mBundle.getString("id");
		if (TextUtils.isEmpty(commentId)) {
			commentId = preferences.getString("classId");
		}
	}

	/**
	 * Posts the trimmed text: a wonderful comment with wonderfulId and toUserId, a record comment
	 * with toId as id, toUserId and commentId as classId. On success CommentResultCallback closes
	 * the dialog.
	 */
	public void submitComment(String url) {
		// The text is trimmed the same way as in CommentTextWatcher's check, so the clickable send
		// path never posts blank text.
		String content = editText.getText().toString().trim();
		RequestBuilder builder = new RequestBuilder(context).setUrl(url)
				.addParam("content", content);
		if (currentType == TYPE_RECORD_COMMENT) {
			builder.addParam("id", toId).addParam("toUserId", toUserId).addParam("classId", commentId);
		} else {
			// Wonderful comments send toUserId under the parameter name toValidateParam.
			builder.addParam("wonderfulId", wonderfulId).addParam("toValidateParam", toUserId);
		}
		builder.setCallback(new CommentResultCallback(this)).execute();
	}
}
