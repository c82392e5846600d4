/*
 * Comment entry screen that posts text to either an article comment endpoint or a record comment
 * endpoint, chosen by the static type read from the intent. initViews reads the target ids from
 * the extras. When EXTRA_TO_USER_ID is present, the comment becomes a reply: targetId is taken
 * from EXTRA_TO_ID, and the hint names the user being replied to. The emoticon button switches
 * between the soft keyboard and an emoticon panel. That panel is a two-page ViewPager, and each
 * page is a grid that ends with a delete entry. submitComment trims the text, rejects it when
 * empty, and sends different parameters for each type. BabyCommentResultCallback receives the
 * posted text.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.EmoticonPagerAdapter;
import com.zalnovo.Kindergarten.adapter.ExpressionAdapter;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.List;

public class BabyCommentActivity extends BaseActivity{

	public static final int TYPE_WONDERFUL 	= 100; // 精彩文章评论
	public static final int TYPE_RECORD 	= 101; // 宝贝日志评论
	
	public static final String EXTRA_TO_USER_ID = "toUsetId";
	public static final String EXTRA_TO_USER_NAME = "toUsetName";
	public static final String EXTRA_TO_ID = "toID";
	
	/**
	 * Static, so every instance shares it. Each onCreate overwrites it, with TYPE_WONDERFUL as the
	 * default.
	 */
	public static int type = 0;
	
	Context context;
	private String title = "";
	private boolean showingFaces = false;
	/** 精彩频道文章id */
	private String wonderfulId = "";
	
	private String recordId = "";
	
	private String targetId = "";
	
	private String toUserId = "";
	
	private String toUserName = "";
	
	private LinearLayout faceContainer;
	private ViewPager facePager;
	private InputMethodManager inputMethodManager;
	
	private ImageView emoticonButton;
	EditText editText;
	LinearLayout moreView;
	private List<String> emojis;
	
	/**
	 * Initial value shown in limitText.
	 */
	int maxLength = 100;
	private LinearLayout clearLayout;
	TextView limitText;
	
	private Handler handler = new BabyCommentHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.baby_wonderful_comment);
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		initViews();
	}

	private void initViews() {
		context = this;
		title = getString(R.string.wonderful_comment);
		setTitle(title);
		moreView = (LinearLayout)findViewById(R.id.more_view);
		moreView.setVisibility(View.GONE);
		faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		facePager = (ViewPager) findViewById(R.id.mViewPager);
		initFaces();
		editText = (EditText) findViewById(R.id.mEditText);
		editText.setOnClickListener(new BabyCommentCloseListener(this));
		initTextLimit();

		emoticonButton = (ImageView) findViewById(R.id.iv_emoticons);
		emoticonButton.setOnClickListener(this);
		
		wonderfulId = getIntent().getStringExtra("wonderful_id");
		targetId = getIntent().getStringExtra("recordId");
		
		Bundle extras = getIntent().getExtras();
		if(extras!=null && extras.containsKey(EXTRA_TO_USER_ID)){
			// In reply mode this replaces the targetId read from "recordId" just above.
			targetId = getIntent().getStringExtra(EXTRA_TO_ID);
			toUserId = getIntent().getStringExtra(EXTRA_TO_USER_ID);
			toUserName = getIntent().getStringExtra(EXTRA_TO_USER_NAME);
		}
		
		type = getIntent().getIntExtra("type", TYPE_WONDERFUL);
		recordId = getIntent().getStringExtra("id");
		// Falls back to the stored "classId" preference when the "id" extra is missing or empty.
		// The value is sent as classId for record comments.
		if(TextUtils.isEmpty(recordId)){
			recordId = preferences.getString("classId");
		}
		
		if(!TextUtils.isEmpty(toUserName)){
			editText.setHint("回复"+ toUserName + ":");
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_emoticons:
			if (showingFaces) {
				showingFaces = false;
				emoticonButton.setSelected(false);
				moreView.setVisibility(View.GONE);
				showKeyboard();
			} else {
				// The keyboard is hidden first, and message 0 reaches the handler 100 ms later.
				// The panel is not shown directly here.
				hideKeyboard();
				handler.sendEmptyMessageDelayed(0, 100L);
				showingFaces = true;
				emoticonButton.setSelected(true);
			}
			break;
		case R.id.topBar_right_layout:
			commit();
			break;
		default:
			break;
		}
	}

	
	public void commit(){
		// Any type other than the two constants does nothing.
		switch (type) {
		case TYPE_WONDERFUL:
			submitComment(UrlConstants.setWonderfulComment);
			break;
		case TYPE_RECORD:
			submitComment(UrlConstants.setRecordComment);
			break;

		default:
			break;
		}
	}
	
	private void hideKeyboard() {
		closeInputMethod(editText);
	}

	private void showKeyboard() {
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	
	public void initFaces() {
		emojis = CommonData.buildSmileyList(35);
		List<View> pages = new ArrayList<View>();
		View firstPage = createFaceGrid(1);
		View secondPage = createFaceGrid(2);
		// 把表情队列添加到Viewpager
		pages.add(firstPage);
		pages.add(secondPage);
		this.facePager.setAdapter(new EmoticonPagerAdapter(pages));

	}

	/**
	 * 初始化表情网格
	 * 
	 * @param page
	 *            表情页码
	 */
	private View createFaceGrid(int page) {
		// 加载表情GridView布局
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gridView = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> faces = new ArrayList<String>();
		if (page == 1) {
			// subList needs at least 20 emojis or it throws IndexOutOfBoundsException. With 35,
			// page 1 holds 20 faces plus delete (21 items) and page 2 holds 15 plus delete (16
			// items).
			faces.addAll(emojis.subList(0, 20));
		} else if (page == 2) {
			faces.addAll(emojis.subList(20, emojis.size()));
		}
		faces.add("delete_expression");
		ExpressionAdapter adapter = new ExpressionAdapter(this, 1, faces);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new BabyCommentItemClickListener(this,adapter));
		return view;
	}

	/**
	 * 提交评论内容
	 */
	public void submitComment(String url) {
		String comment = editText.getText().toString().trim();
		if (TextUtils.isEmpty(comment)) {
			AppUtils.showToast(context, getString(R.string.wonderful_comment_hint));
			return;
		}
		showLoading();
		RequestParams params = new RequestParams();
		params.put("content", comment);
		// Article comments send the reply user id under "toValidateParam". Record comments send
		// targetId, toUserId and recordId instead.
		if(type == TYPE_WONDERFUL){
			params.put("wonderfulId", wonderfulId);
			params.put("toValidateParam", toUserId);
		}else{
			params.put("id", targetId);
			params.put("toUserId", toUserId);
			params.put("classId", recordId);
		}
		RequestHelper.requestPost(context, params, url, new BabyCommentResultCallback(this,comment));
	}

	public void initTextLimit() {
		clearLayout = (LinearLayout) findViewById(R.id.text_clear);
		limitText = (TextView) findViewById(R.id.text_limit);
		limitText.setText("" + maxLength);

		clearLayout.setOnClickListener(new ClearInputClickListener(this));
		editText.addTextChangedListener(new CommentTextWatcher(this));
	}

}
