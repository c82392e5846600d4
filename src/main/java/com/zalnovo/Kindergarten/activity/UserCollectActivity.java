/*
 * Lists the user's saved articles page by page in a LoadListView and lets the user open or remove
 * them. loadCollections posts a page request whose callback hands the records to showCollections.
 * A requestTime of "0" marks a first page, which replaces the list; later pages are appended, with
 * the time field of the last loaded row sent as endTime. A long press stores selectedPosition and
 * asks for confirmation, and onClick then deletes through the URL that matches the row's
 * articleType. Opening a detail also records selectedPosition, so an un-collect reported back from
 * the web view removes that same row.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 我的收藏
 * 
 */
public class UserCollectActivity extends BaseActivity implements
		LoadListView.OnLoadListener {

	Context context;
	private String title = "";
	private String imagePath = "";
	private LoadListView loadListView;
	private ListView listView;
	/**
	 * The row being acted on; -1 means none, which onActivityResult checks before removing
	 * anything.
	 */
	int selectedPosition = -1;
	/**
	 * Sent as endTime; "0" asks for the newest page.
	 */
	String lastTime = "0";
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	private Vector<HashMap<String, Object>> items;
	// [亲子早教、教师课堂、在线课程]取消收藏的url
	private String[] delete_urls = {UrlConstants.userCollectionParenting,
			UrlConstants.userCollectionTeacher,
			UrlConstants.deleteResourceCollection };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = this;
		title = getIntent().getStringExtra("title");
		setTitle(title);
		listView = (ListView) findViewById(R.id.mListView);
		// The layout holds both a plain ListView and a LoadListView, and only the paging one is
		// shown here.
		listView.setVisibility(View.GONE);
		loadListView = (LoadListView) findViewById(R.id.mLoadListView);
		loadListView.setVisibility(View.VISIBLE);
		items = new Vector<HashMap<String, Object>>();
		initAdapter();
		loadListView.setAdapter(adapter);
		loadListView.setOnItemClickListener(this);
		loadListView.setOnItemLongClickListener(this);
		loadListView.setInterface(this);
		initEmptyLayout();
		// First load: type "0" and endTime "0".
		loadCollections("0", lastTime);
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		openDetail(position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		selectedPosition = position;
		// The position is kept in a field because the confirm click arrives later in onClick
		// without it.
		showDialog(getString(R.string.collect_del_content), true);
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirm_ok:
			deleteCollection(selectedPosition);
			break;
		}
	}

	/**
	 * 获取所有收藏列表
	 */
	void loadCollections(String type, String endTime) {
		onShowLoading();
		onShowLoading();
		RequestParams params = new RequestParams();
		params.put("limit", 10);
		params.put("endTime", endTime);
		params.put("type", type);

		String url = UrlConstants.myCollectionUrl;
		// The callback is built with "0" for type "0" and with endTime otherwise; showCollections
		// compares its requestTime with "0" to tell a first page from a later one.
		RequestHelper.requestPost(context, params, url,
				new UserCollectResultCallback(this, "0".equals(type) ? "0" : endTime));
	}

	public void showCollections(ApiResponse2 apiResponse, String requestTime) {
		Vector<HashMap<String, Object>> items2 = apiResponse.getRecords();
		if (items2 != null && items2.size() > 0) {
			// A first page replaces the list, so a reload does not duplicate rows; later pages
			// append.
			if (requestTime.equals("0")) {
				items.clear();
			}
			items.addAll(items2);
			adapter.setData(items);
		} else {
			// An empty later page leaves the rows as they are; only an empty first page shows the
			// empty message.
			if (requestTime.equals("0")) {
				onShowEmpty(getString(R.string.collection_content_null), -1);
			}
		}

		// onLoadFinish receives the page as returned, even when it is null or empty.
		onLoadFinish(items2, loadListView);
	}

	/**
	 * 查看详情
	 */
	public void openDetail(final int position) {
		this.selectedPosition = position;

		// 获得字符串格式的articlreId
		String articlreId = (String) items.get(position).get("articleId");
		// The row's type field, not its title, becomes the web view's title extra.
		String titleStr = (String) items.get(position).get("type");
		// articleType :（1=亲子早教，2=教师课堂，3=在线课程）
		int articleType = CommonData.parseIntOrZero((String) items.get(
				position).get("articleType"));
		// Any articleType other than 1, 2 or 3 keeps this teacher detail URL.
		String collectUrl = UrlConstants.teacherInforDetail;
		// 亲子早教
		if (articleType == 1) {
			collectUrl = UrlConstants.parentingDetail;
		} else if (articleType == 2) {
			collectUrl = UrlConstants.teacherInforDetail;
		} else if (articleType == 3) {
			collectUrl = UrlConstants.onlineResourceDetail;
		}

		PrefsManager preferences = this.preferences;
		String url = collectUrl + "?id=" + articlreId + "&token=" + preferences.getString("token") + "&validateParam=" + this.preferences.getValidateParam();
		imagePath = (String) items.get(position).get("imagePath");
		String description = (String) items.get(position).get("brief");
		String title = (String) items.get(position).get("title");

		Intent intent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("id", articlreId);
		// The type extra is zero-based: articleType 1 to 3 becomes 0 to 2.
		bundle.putInt("type", articleType - 1);
		bundle.putInt("coll", 1);
		bundle.putString("title", titleStr);
		// 在线课程不带分享信息
		if (articleType != 3) {
			bundle.putString("share_pic", imagePath);
			bundle.putString("share_title", title);
			bundle.putString("share_content", description);
		}
		bundle.putSerializable(CommonData.mapsKey,
				items.get(position));
		intent.putExtras(bundle);
		// Request code 2008 is matched in onActivityResult.
		startActivityForResult(intent, 2008);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2008:
				// A returned coll of 0, or no coll extra at all, means the article was uncollected
				// on the detail screen, so its row is removed.
				int collection = data.getIntExtra("coll", 0);
				// 被取消收藏
				if (collection == 0 && selectedPosition != -1) {
					removeItem(selectedPosition);
				}
				break;
			}
		}
	}

	private void deleteCollection(int position) {
		int articleType = CommonData.parseIntOrZero((String) items.get(
				position).get("articleType"));
		// articleType picks the delete URL by articleType - 1: type 1 uses index 0 (parenting), 2
		// uses index 1 (teacher) and 3 uses index 2 (online resource).
		String url = delete_urls[articleType - 1];
		RequestParams params = new RequestParams();
		params.put("id", (String) items.get(position).get("articleId"));
		params.put("collFlag", "del");

		RequestHelper.requestPost(context, params, url,
				new UserCollectDeleteCallback(this));
	}

	public void removeItem(final int position) {
		// The row is removed from both the Vector and the adapter, keeping their positions in
		// step.
		items.remove(position);
		adapter.removeItem(position);
		if (items.size() == 0) {
			onShowEmpty();
		}
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// The next page starts from the time of the last loaded row.
		lastTime = (String) items.get(items.size() - 1).get("time");
		loadCollections("1", lastTime);
	}

	public void initEmptyLayout() {

		// The error and empty views each get a listener that holds this activity.
		mEmptyLayout = new StateViewManager(this, loadListView);
		mEmptyLayout.setErrorClickListener(new UserCollectRefreshListener(this));
		mEmptyLayout.setEmptyClickListener(new UserCollectRetryListener(this));
	}

	public void initAdapter() {
		// Built only once, on items, which initViews creates before calling this.
		if (adapter == null) {
			adapter = new UserCollectAdapter(this, context,
					R.layout.information_list_item, items);
		}
	}
}
