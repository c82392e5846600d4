/*
 * Lists notices of one type in pages, requesting each page with the time of the last notice
 * already shown. Tapping a row opens NoticeDetailsNewActivity with request code 0, and its result
 * marks the remembered row read, or withdrawn when an "id" extra comes back. A long press confirms
 * deletion of a row, and types 2 and 3 get a button that clears unread marks. NoticeListCallback
 * receives the list and ignore-unread responses, replacing, extending or trimming notices and
 * feeding the adapter.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.CommentApi;
import com.zalnovo.Kindergarten.callback.ResponseCallback;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.view.AlertDialogBuilder;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;
import com.zalnovo.Kindergarten.view.LoadListView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class NoticeMessageActivity extends BaseActivity implements LoadListView.LoadListener {

	private static final String TAG = "NoticeMessageActivity";
	private LoadListView loadListView;
	private ListView listView;
	Context context;
	boolean hasLoaded = false;

	protected BaseListAdapter<HashMap<String, Object>> noticeAdapter;

	private Vector<HashMap<String, Object>> notices;
	// 记录点击列表的位置，用于标记消息为已读
	private int clickedPosition = -1;
	private String title = "";
	private int type;
	/**
	 * Paging cursor: "0" for the first page, otherwise the noticeTime of the last loaded notice.
	 */
	private String lastNoticeTime = "0";
	private int pageSize = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		initArguments();
		initViews();
	}

	private void initArguments() {
		context = this;
		title = getIntent().getStringExtra("title");
		setTitle(title);

		// 类型为 2 或 3 时，显示“忽略未读”字样
		type = getIntent().getIntExtra("type", 0);
		if (type == 2
				|| type == 3) {
			setRightView("忽略未读", -1);
		}
	}

	private void initViews() {

		listView = (ListView) findViewById(R.id.mListView);
		listView.setVisibility(View.GONE);

		loadListView = (LoadListView) findViewById(R.id.mLoadListView);
		loadListView.setDivider(null);
		loadListView.setInterface(this);
		loadListView.setOnItemLongClickListener(this);
		loadListView.setOnItemClickListener(this);
		loadListView.setVisibility(View.VISIBLE);

		initLoadHelper();
		initAdapter();
		loadListView.setAdapter(noticeAdapter);

		// Requests the first page, with "0" meaning not load-more and cursor "0".
		loadNotices("0", lastNoticeTime);
	}

	/**
	 * isLoadMore is "0" for a first page and "1" for the next one; both answers go to a new
	 * NoticeListCallback without the blocking indicator.
	 */
	private void loadNotices(String isLoadMore, String createTime) {
		CommentApi.getInstance().getNoticeList(context, type, createTime,
				isLoadMore, pageSize, new NoticeListCallback());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			// RESULT_OK is set right away, without waiting for the server's answer.
			CommentApi.getInstance().ignoreUnread(context, type,
					new NoticeListCallback(true));
			setResult(RESULT_OK);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);

		// Clicks past the end of the loaded data are ignored.
		if (notices == null || position >= notices.size())
			return;

		String state = (String) notices.get(position).get("noticeState");
		int stateInt = CommonUtils2.toInt(state);
		// State 2 marks a withdrawn notice (markWithdrawn writes the same value), and such a
		// notice is not opened.
		if (stateInt == 2) {
			CommonUtils.showTip(context, "此公告已被撤回", null);
		} else {
			// Remembered so onActivityResult can update this row.
			clickedPosition = position;
			String noticeId = (String) notices.get(position).get("noticeId");
			Intent intent = new Intent(context,
					NoticeDetailsNewActivity.class);
			intent.putExtra("id", noticeId);
			startActivityForResult(intent, 0);
		}
	}
	
	public void markRead(int position) {
		// A position of -1 means no row has been opened yet.
		if (notices == null || position >= notices.size() || position == -1)
			return;
		notices.get(position).put("read", "1");
		noticeAdapter.setData(notices);
	}

	public void markWithdrawn(int position, String noticeId) {
		if (notices == null || position >= notices.size() || position == -1)
			return;

		HashMap<String, Object> notice = notices.get(position);
		String id = (String) notice.get("noticeId");
		// The id check keeps a row that moved, after a reload or delete, from being flagged by
		// mistake.
		if (id.equals(noticeId)) {
			notice.put("noticeState", "2");
			noticeAdapter.setData(notices);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, even for positions past the data.
		if (notices == null || position >= notices.size())
			return true;

		final String noticeId = (String) notices.get(position).get("noticeId");
		String content = getString(R.string.notice_del_content);

		DeleteConfirmListener listener = new DeleteConfirmListener(this,
				noticeId, position);
		AlertDialogBuilder.create(context).setMessage(content).setOnConfirmListener(listener)
				.show();
		return true;
	}

	public void initLoadHelper() {
		emptyViewHelper = new EmptyViewHelper(this, loadListView);
		mEmptyLayout = emptyViewHelper;
	}

	public void initAdapter() {
		if (noticeAdapter == null) {
			noticeAdapter = new NoticeMessageAdapter(this, context, R.layout.notice_tab_list_item, notices);
		}
	}

	@Override
	public void onLoadMore() {
		// Expects at least one loaded notice, whose noticeTime becomes the cursor for the next
		// page.
		lastNoticeTime = (String) notices.get(notices.size() - 1).get(
				"noticeTime");
		CommonUtils.logDebug(TAG, "mLists" + notices.size());
		CommonUtils.logInfo("加载更多  " + "时间 = " + lastNoticeTime);
		loadNotices("1", lastNoticeTime);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK && requestCode == 0) {
			// An "id" extra comes back only when the detail screen closed after a failed request;
			// without it the notice was viewed and is marked read.
			if (data != null && data.hasExtra("id")) {
				String noticeId = data.getStringExtra("id");
				markWithdrawn(clickedPosition, noticeId);
			} else {
				markRead(clickedPosition);
			}
			setResult(RESULT_OK);
		}
	}

	public class NoticeListCallback extends ResponseCallback {
		/**
		 * True only for the ignore-unread call, which shows the blocking indicator.
		 */
		boolean showLoading = false;

		public NoticeListCallback() {
		}

		public NoticeListCallback(boolean showLoading) {
			this.showLoading = showLoading;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (showLoading) {
				showLoading();
			} else {
				onShowLoading();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (showLoading)
				dissLoading();
		}

		@Override
		public void onDelete(int postion, String id) {
			super.onDelete(postion, id);
			
			// Removes the row only when the id at that position still matches. Once the list is
			// empty, the first page is fetched again from cursor "0".
			if (notices != null && postion < notices.size()) {
				HashMap<String, Object> item = notices.get(postion);
				String cId = (String) item.get("noticeId");
				if (id.equals(cId)) {
					notices.remove(postion);
					noticeAdapter.removeItem(postion);
				}
			}
			
			if (notices != null && notices.size() == 0) {
				lastNoticeTime = "0";
				loadNotices("0", lastNoticeTime);
			}
		}

		@Override
		public void onLoaded() {
			super.onLoaded();
			hasLoaded = true;
			noticeAdapter.notifyDataSetChanged();
		}

		@Override
		public void onListNull() {
			super.onListNull();
			// An empty response shows the empty view with its message.
			onShowEmpty("暂无公告", R.drawable.ic_empty);
		}

		@Override
		public void onListSuccess(Object data) {
			super.onListSuccess(data);
			// A first page replaces notices outright, whereas onMoreSuccess appends.
			notices = (Vector<HashMap<String, Object>>) data;
			noticeAdapter.setData(notices);
		}

		@Override
		public void onMoreSuccess(Object data) {
			super.onMoreSuccess(data);
			notices.addAll((Collection<? extends HashMap<String, Object>>) data);
			noticeAdapter.setData(notices);
			loadListView.loadComplete();
		}

		@Override
		public void onComplete() {
			super.onComplete();
			loadListView.setLoadComplete();
		}
	}
}
