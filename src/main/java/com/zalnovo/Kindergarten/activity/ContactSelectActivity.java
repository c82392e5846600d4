/*
 * Lets the user tick contacts from a server-fetched list and hands the ticked ones back to the
 * caller. onCreate reads the title, builds the list with a select-all header, starts the request
 * and attaches a letter side bar with a floating letter overlay. handleResponse passes non-empty
 * records to showContacts, or shows the empty state. refreshList then keys and sorts the contacts,
 * merges the earlier picks from the "selected" extra, and rebuilds the letter index. Saving
 * returns getSelected under "map". The overlay that initOverlay adds to the WindowManager is
 * removed again in onDestroy.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.ContactAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.model.ContactUtils;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.view.MyLetterListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 选择联系人
 */
public class ContactSelectActivity extends BaseActivity {

	private ListView listView;
	private Context context;

	ContactUtils contactUtils;
	List<ContactModel> contactList;
	ContactAdapter adapter;

	private View headerView;
	ImageView checkImage; // 全选按钮


	private View overlayView;
	private TextView overlayText;
	/**
	 * Maps a side-bar letter to the list position the list jumps to; it is set in refreshList.
	 */
	private Map<String, Integer> indexer;
	private MyLetterListView letterListView;
	private HideOverlayTask hideOverlayTask;
	private Handler handler;

	private String title;

	/**
	 * Picks passed in by the caller, keyed like the map getSelected builds;
	 * ContactUtils.getContactList merges them into the loaded list.
	 */
	private Map<String, ContactModel> selectedContacts; // 已选择

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.contact_view);
		super.onCreate(savedInstanceState);
		context = this;
		contactUtils = new ContactUtils(context);
		title = getIntent().getStringExtra("title");
		setTitle(title);

		setRightView("保存", -1);

		setupList();

		initOverlay();
	}

	private void setupList() {
		// Unchecked cast of the "selected" extra; the starting intent must carry extras, while the
		// map itself is passed as is to ContactUtils.getContactList.
		selectedContacts = (Map<String, ContactModel>) getIntent().getExtras().getSerializable("selected");

		headerView = LayoutInflater.from(context).inflate(R.layout.contact_header_view, null);
		checkImage = (ImageView) headerView.findViewById(R.id.contact_check);

		listView = (ListView) findViewById(R.id.mListView);
		// Color.alpha(0) yields 0, so the drawable is fully transparent and rows show no press
		// highlight.
		listView.setSelector(new ColorDrawable(Color.alpha(0)));
		// The header is added before setAdapter and takes ListView position 0, ahead of the first
		// contact.
		listView.addHeaderView(headerView);

		contactList = new ArrayList<>();
		adapter = new ContactAdapter(context, contactList);
		adapter.setSelectMode(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContactSelectItemClickListener(this));

		initEmptyLayout();

		loadContacts();

	}

	/**
	 * 加载通讯录列表
	 */
	final void loadContacts() {
		onShowLoading();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		String url = "";
		// Class type "1" asks for the class's parent list; any other value asks for the teacher
		// list with isContain "0".
		if (preferences.getString("classType").equals("1")) {
			url = UrlConstants.getClassGenearchList;
			params.put("classId", preferences.getString("classId"));
		} else {
			url = UrlConstants.getTeacherList;
			params.put("isContain", "0");
		}
		// The class id is sent in both branches.
		params.put("classId", preferences.getString("classId"));

		RequestHelper.requestPost(context, params, url, new ContactSelectCallback(this));
	}

	public void handleResponse(ApiResponse2 response) {
		Vector<HashMap<String, Object>> vector = response.getRecords();
		// A null or empty record set shows the empty-state message instead of the list.
		if (vector != null && vector.size() > 0) {
			showContacts(vector);
		} else {
			onShowEmpty(getString(R.string.contact_content_null), -1);
		}
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.topBar_right_layout: // 右侧保存按钮
			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", (Serializable) getSelected());
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * 显示
	 * 
	 * @param vector
	 *            包含每组信息的每个联系人
	 */
	public void showContacts(final Vector<HashMap<String, Object>> vector) {
		// The Handler is bound to the calling thread's looper, so the list is built after this
		// call returns.
		Handler mHandler = new Handler();
		Runnable update_thread = new ContactSelectLoadRunnable(this, vector);
		mHandler.post(update_thread);

	}

	/**
	 * 刷新
	 */
	public void refreshList() {
		// The side bar stays hidden (see initOverlay) until data is here and the index exists.
		letterListView.setVisibility(View.VISIBLE);
		contactList = contactUtils.getListKey(contactList);
		contactList = ContactUtils.getContactList(contactList, selectedContacts);
		// Read after getListKey so the letter positions match the list just rebuilt.
		indexer = contactUtils.getmIndexer();

		letterListView.setVisibility(View.VISIBLE);
		adapter.setContacts(contactList);
		adapter.notifyDataSetChanged();

		updateCheckAll();
	}

	/**
	 * 全选或消除全选
	 */
	public void selectAll(boolean selected) {
		for (int i = 0; i < contactList.size(); i++) {
			contactList.get(i).setSelected(selected);
		}

		// Only cached row icons are updated below, instead of calling notifyDataSetChanged.
		adapter.setContacts(contactList);
		updateItemChecks(selected);
		updateCheckAll();
	}

	/**
	 * 已选联系人集合
	 */
	public Map<String, ContactModel> getSelected() {
		Map<String, ContactModel> map = new HashMap<>();
		for (int i = 0; i < contactList.size(); i++) {
			ContactModel model = contactList.get(i);
			if (model.isSelected()) {
				// Key is user id, "_", role id, e.g. user 12 with role 3 gives "12_3"; a duplicate
				// key keeps the later model.
				map.put(model.getUser_id()+"_"+model.getRole_id(), contactList.get(i));
			}
		}
		AppUtils.logDebug("getSelected map===" + map.size());
		return map;
	}

	/**
	 * 更新全选按钮状态
	 */
	public void updateCheckAll() {
		// The header box is ticked only when the adapter's selected count equals the list size.
		if (adapter.getSelectedCount() == contactList.size()) {
			checkImage.setSelected(true);
		} else {
			checkImage.setSelected(false);
		}
	}

	/**
	 * 根据全选或消除全选设置列表中联系人图标
	 */
	public void updateItemChecks(boolean checkAll) {
		// Only row views the adapter has already cached are touched; rows built later read the
		// model's flag.
		Map<Integer, ImageView> views = adapter.getImageViews();
		for (Map.Entry<Integer, ImageView> entrySet : views.entrySet()) {
			ImageView view = views.get(entrySet.getKey());
			view.setSelected(checkAll);
		}
	}

	/**
	 * 初始化状态布局
	 */
	public void initEmptyLayout() {
		mEmptyLayout = new StateViewManager(this, listView);
		// Clicks on both the error view and the empty view get their own listeners.
		mEmptyLayout.setErrorClickListener(new ContactSelectClickListener(this));
		mEmptyLayout.setEmptyClickListener(new ContactSelectConfirmClickListener(this));
	}

	/**
	 * 初始化Overlay
	 */
	private void initOverlay() {
		// 侧边栏显示
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView);
		letterListView.setVisibility(View.GONE);
		letterListView.setOnTouchingLetterChangedListener(new LetterChangeListener());
		hideOverlayTask = new HideOverlayTask();
		handler = new Handler();
		overlayView = LayoutInflater.from(this).inflate(R.layout.contact_overlay, null);
		overlayText = (TextView) overlayView.findViewById(R.id.mTextView);
		overlayView.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so touches pass through the overlay to the list
		// beneath.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(overlayView, params);
	}

	@Override
	protected void onDestroy() {
		// The pending hide task is dropped before the overlay is removed, so it never runs on a
		// detached view.
		handler.removeCallbacks(hideOverlayTask);
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.removeView(overlayView);
		super.onDestroy();
	}

	// 移除Overlay任务
	private class HideOverlayTask implements Runnable {
		@Override
		public void run() {
			overlayView.setVisibility(View.GONE);
		}
	}

	/**
	 * 字母滑动时监听执行的动作
	 */
	private class LetterChangeListener implements MyLetterListView.LetterChangeListener {

		@Override
		public void onTouchingLetterChanged(String mLetter) {
			// A letter missing from the index still shows in the overlay but does not scroll the
			// list.
			if (indexer.get(mLetter) != null) {
				int position = indexer.get(mLetter);
				listView.setSelection(position);
			}
			overlayText.setText(mLetter);
			overlayView.setVisibility(View.VISIBLE);
			// Each touch restarts the 500 ms timer, so the overlay hides half a second after the
			// last letter change.
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 500);
		}
	}

}
