/*
 * Shows a paged list of users: the followed users when the intent's "type" extra is 0, and fans
 * otherwise. getFollowList is called for 10 users at a time. It takes "0" with cursor "0" for a
 * first page, or "1" with the last user's createTime for the next page. ConcernListCallback then
 * replaces or extends the users Vector that the adapter shows. Tapping a user opens
 * CircleOtherUserInfoActivity, and a RESULT_OK coming back from it reloads the first page.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.callback.ApiCallback2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;
import com.zalnovo.Kindergarten.view.LoadListView;

import java.util.HashMap;
import java.util.Vector;

public class CircleConcernOrFansActivity extends BaseActivity implements LoadListView.LoadListener {
	public View emptyView;
	protected BaseListAdapter<HashMap<String, Object>> adapter;
	private LoadListView loadListView;
	Context context;
	private ListView listView;
	String lastCreateTime = "0";

	int type;
	private Vector<HashMap<String, Object>> userList;
	private Vector<HashMap<String, Object>> users;
	private View headerView;
	private int pageOffset = 0;
	/**
	 * Request code used to recognise the return from the user info screen in onActivityResult.
	 */
	private int requestCode = 8;
	/**
	 * Index of the row that onFollowSuccess marks with status "1". It starts at -1.
	 */
	int clickedPosition = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.circle_listview);
		super.onCreate(savedInstanceState);
		context = this;
		
		// A missing extra gives -1. That takes the fans branch and is sent to the server as "-1".
		type = getIntent().getIntExtra("type", -1);
		
		if (type == 0){
			setTitleText("关注");
		} else {
			setTitleText("粉丝");
		}
		
		initHeader();
		listView = (ListView) findViewById(R.id.mListView);
		// Only the LoadListView is used, so the plain ListView from the shared layout is hidden.
		listView.setVisibility(View.GONE);

		loadListView = (LoadListView) findViewById(R.id.mLoadListView);
		loadListView.setVisibility(View.VISIBLE);
		loadListView.setInterface(this);
		loadListView.setOnItemClickListener(this);
		
		// initLoader must run after loadListView is found, because EmptyViewHelper wraps that
		// list.
		initLoader();

		users = new Vector<HashMap<String, Object>>();
		initAdapter();
		loadListView.setAdapter(adapter);

		// Initial request: 10 users, cursor "0", mode "0" for a first page.
		CircleApi.getInstance().getFollowList(context, String.valueOf(type), 10, lastCreateTime, "0", new ConcernListCallback());
	}
	
	
	private void initHeader(){
		headerView = View.inflate(context, R.layout.circle_view_heder, null);
	}
	

	public void initLoader() {
		emptyViewHelper = new EmptyViewHelper(this, loadListView);
		emptyViewHelper.setOnRefreshListener(new ConcernLoadListener(this));
		emptyViewHelper.setOnLoadMoreListener(new ConcernLoadMoreListener(this));
	}

	/**
	 * 关注粉丝列表返回值回调
	 * @param response
	 * @param isUpdate
	 */
	@SuppressWarnings("unchecked")
	public void onUserListLoaded(ApiResponse2 response, String isUpdate) {
		Vector<HashMap<String, Object>> responseUsers = response.getList();
		if (responseUsers != null && responseUsers.size() > 0) {
			// When isUpdate is "0" (a refresh), old rows are cleared before new ones are added.
			// With "1" the new rows are appended. An empty refresh shows the empty view, while an
			// empty further page leaves the list as it is.
			if (isUpdate.equals("0")) {
				users.clear();
			}
			users.addAll(responseUsers);
			adapter.setData(users);
		} else {
			if (isUpdate.equals("0")) {
				onShowEmpty();
			}
		}
		
		// onLoadFinish receives the raw response list, which may be null or empty.
		onLoadFinish(responseUsers, loadListView);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);

		Intent intent = new Intent(this, CircleOtherUserInfoActivity.class);
		// user_type is 0 for the followed list and 1 for any other type, while isFans carries the
		// raw type value.
		if (type == 0){
			intent.putExtra("user_type", 0);
		} else {
			intent.putExtra("user_type", 1);
		}
		
		intent.putExtra("userId", (String)users.get(position).get("userId"));
		intent.putExtra("userName", (String) users.get(position).get("userName"));
		intent.putExtra("avataruserHeadUrl", (String)users.get(position).get("avataruserHeadUrl"));
		intent.putExtra("status", (String)users.get(position).get("status"));
		intent.putExtra("isFans", type);
		startActivityForResult(intent, requestCode);
	}

	public void initAdapter() {
		if (adapter == null) {
			adapter = new CircleUserAdapter(this, context, R.layout.circle_concren_list_item, users);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode){
			if (resultCode == RESULT_OK){
				// A RESULT_OK return resets the load state and reloads from cursor "0", so changes
				// made on the user screen show up.
				loadListView.resetLoadState();
				lastCreateTime = "0";
				CircleApi.getInstance().getFollowList(context, String.valueOf(type), 10, lastCreateTime, "0", new ConcernListCallback());
			}
		}
	}

	public class ConcernListCallback extends ApiCallback2 {
		/**
		 * Chooses between the blocking showLoading and the in-list onShowLoading. The no-argument
		 * constructor leaves it false.
		 */
		private boolean showBlocking = false;

		public ConcernListCallback() {
			super();
		}

		public ConcernListCallback(boolean showBlocking) {
			super();
			this.showBlocking = showBlocking;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (showBlocking) {
				showLoading();
			} else {
				onShowLoading();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dissLoading();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onListSuccess(Object object) {
			super.onListSuccess(object);
			if (users == null) {
				users = new Vector<HashMap<String, Object>>();
			} else {
				users.clear();
			}
			// The response Vector replaces users, so later pages and item clicks work on it.
			users = (Vector<HashMap<String, Object>>) object;
			adapter.setData(users);
			adapter.notifyDataSetChanged();
			onLoadFinish(users, loadListView);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onMoreSuccess(Object object) {
			super.onMoreSuccess(object);
			Vector<HashMap<String, Object>> userList = (Vector<HashMap<String, Object>>) object;
			// The page is passed to onLoadFinish before it is appended to users.
			onLoadFinish(userList, loadListView);
			users.addAll(userList);
			adapter.setData(users);
		}

		@Override
		public void onListNull() {
			super.onListNull();
			onShowEmpty("暂无数据",-1);
		}

		@Override
		public void onComplete() {
			super.onComplete();
			loadListView.loadComplete();
		}
		
		@Override
		public void onFollowSuccess(String message) {
			super.onFollowSuccess(message);
			// The row at clickedPosition gets status "1" and the adapter redraws.
			users.get(clickedPosition).put("status","1");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		// The cursor is the last user's createTime. For example, with 20 users loaded it reads
		// users.get(19).
		lastCreateTime = (String) users.get(users.size() -1).get("createTime");
		if (TextUtils.isEmpty(lastCreateTime)) {
			lastCreateTime = "0";
		}
		CircleApi.getInstance().getFollowList(context, String.valueOf(type), 10, lastCreateTime, "1", new ConcernListCallback());
	}
}
