/*
 * Shows a paged list of friends' circle posts. loadFriendNotes posts limit 10, an endTime cursor
 * and an update type to the friendBbs URL, with FriendNotesCallback handling the reply.
 * onNotesLoaded then merges the returned notes into friendNotes, which the adapter displays.
 * Tapping a note opens the bbsInfo page built from its noteId and menuId. A 2008 result updates
 * that note's collectionStatus.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.FriendNoteAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public class CircleFriendInfoActivity extends BaseActivity implements LoadListView.LoadListener {
	private Context context;
	private String titleText = "";

	private ListView listView;
	private String lastTime = "";

	private Vector<HashMap<String, Object>> friendNotes;
	private FriendNoteAdapter adapter;
	private LoadListView loadListView;
	String lastCreateTime = "0";

	private boolean hasMore = false;
	private static final String TAG = "CircleFriendInfoActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		titleText = getString(R.string.circle_friend);
		setTitleText(titleText);

		listView = (ListView) findViewById(R.id.mListView);
		listView.setVisibility(View.GONE);

		loadListView = (LoadListView) findViewById(R.id.mLoadListView);
		// Color.alpha(0) is 0, so the selector is fully transparent and rows show no pressed
		// highlight.
		loadListView.setSelector(new ColorDrawable(Color.alpha(0)));
		loadListView.setVisibility(View.VISIBLE);
		loadListView.setInterface(this);
		loadListView.setOnItemClickListener(this);

		initLoader();

		friendNotes = new Vector<HashMap<String, Object>>();
		adapter = new FriendNoteAdapter(context, friendNotes );
		loadListView.setAdapter(adapter);

		// First load: update type "0" with cursor "0".
		loadFriendNotes("0", lastCreateTime);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		openNoteDetail(position);
	}

	public void openNoteDetail(int position) {

		HashMap<String, Object> info = friendNotes.get(position);
		String noteId = (String) info.get("noteId");
		
		String menuId = (String) info.get("menuId");
		// For example, noteId "5" and menuId "2" give
		// bbsInfo?bbsId=5&validateParam=<value>&menuId=2.
		String urlString = UrlConstants.bbsInfo + "?bbsId=" + noteId + "&validateParam="
				+ preferences.getValidateParam() + "&menuId=" + menuId;
		CommonUtils2.openUrl(context, urlString);

	}

	void loadFriendNotes(final String isUpdate, String createTime) {
		// The loading state is shown before every request, including further pages.
		onShowLoading();
		RequestParams params = new RequestParams();
		int maxSize = 10;
		params.put("limit", maxSize);

		String url = UrlConstants.friendBbs;
		params.put("endTime", createTime);
		params.put("type", isUpdate);

		RequestHelper.requestPost(context, params, url, new FriendNotesCallback(this, isUpdate, createTime));
	}

	public void onNotesLoaded(String isUpdate, ApiResponse2 fragmentResp, String createTime) {
		Vector<HashMap<String, Object>> moreNotes = fragmentResp.getList();
		if (moreNotes != null && moreNotes.size() > 0) {
			// Cursor "0" marks a first page. Old notes are cleared first, and an empty first page
			// shows the empty view.
			if (createTime.equals("0")) {
				friendNotes.clear();
			}
			// When isUpdate is "0", new notes go to the front. Otherwise they are appended after
			// the existing ones.
			if (isUpdate == "0") {
				friendNotes.addAll(0, moreNotes);
			} else {
				friendNotes.addAll(moreNotes);
			}
			adapter.setData(friendNotes);
		} else {
			if (createTime.equals("0")) {
				onShowEmpty("暂无动态",-1);
			}
		}
		// onLoadFinish receives the returned list, which may be null or empty.
		onLoadFinish(moreNotes, loadListView);
	}

	@Override
	public void onLoadMore() {
		// The last note's createTime becomes the endTime cursor for the next request.
		lastCreateTime = (String) friendNotes.get(friendNotes.size() -1).get("createTime");
		loadFriendNotes("1", lastCreateTime);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2008: {
				int pos = intent.getIntExtra("position", -1);
				// The default -1 and the bounds check skip positions that are missing or out of
				// range. The coll flag is stored as text, so 1 becomes "1".
				if (pos != -1 && pos < friendNotes.size()) {
					int isCollected = intent.getIntExtra("coll", 0);
					friendNotes.get(pos).put("collectionStatus", isCollected + "");
				}
				break;
			}
			default:
				break;
			}
		}
	}
	/**
	 * The refresh and load-more listeners give EmptyViewHelper a way to start a reload.
	 */
	public void initLoader() {
		emptyViewHelper = new EmptyViewHelper(this, loadListView);
		emptyViewHelper.setOnRefreshListener(new FriendRefreshListener(this));
		emptyViewHelper.setOnLoadMoreListener(new FriendLoadMoreListener(this));
	}
}
