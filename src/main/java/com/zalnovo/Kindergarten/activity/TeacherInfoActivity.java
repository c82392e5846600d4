/*
 * A paged list of teacher information articles, loaded ten at a time, where each row opens in a
 * web view. loadList sends type "0" with end time "0" to refresh, or type "1" with the last item's
 * createTime to load the next page. onListLoaded takes that same createTime back and clears the
 * list only on a refresh. Detail pages start with request code 2008, and the collection state they
 * return is written into the matching row. The "adtype" extra decides whether the back button and
 * the left top-bar area are used.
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
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 幼师资讯
 * 
 */
public class TeacherInfoActivity extends BaseActivity implements LoadListView.OnLoadListener {
	private Context context;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	private LoadListView loadListView;
	private ListView listView;
	private Vector<HashMap<String, Object>> dataList;
	private String title = "";
	private String imagePath = "";
	/**
	 * 最后一条的创建时间
	 */
	String lastCreateTime = "0";
	private static final String TAG = "TeacherInfoActivity";
	private boolean fromAd = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and isAdd are set before super.onCreate, so both are in place when the base
		// class's onCreate runs.
		setContentView(R.layout.common_listview);
		isAdd = false;
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		title = getString(R.string.teacher_info_title);
		setTitle(title);
		isBack = true;
		fromAd = getIntent().getBooleanExtra("adtype", false);
		AppUtils.log(TAG, "幼师资讯 " + fromAd);
		// From an ad, isBack is false and the left top-bar area is shown; otherwise isBack stays
		// true and that area is hidden.
		if (fromAd) {
			isBack = false;
			topBar_left_layout.setVisibility(View.VISIBLE);
		} else {
			topBar_left_layout.setVisibility(View.GONE);
		}
		listView = (ListView) findViewById(R.id.mListView);
		// The layout contains both list types; the plain ListView is hidden and the paging
		// LoadListView is used.
		listView.setVisibility(View.GONE);
		loadListView = (LoadListView) findViewById(R.id.mLoadListView);
		// Color.alpha(0) is 0, so the selector is a fully transparent ColorDrawable and pressed
		// rows show no highlight.
		loadListView.setSelector(new ColorDrawable(Color.alpha(0)));
		loadListView.setVisibility(View.VISIBLE);
		// Registers this activity as the load listener, so onLoadMore runs when the list asks for
		// another page.
		loadListView.setInterface(this);
		loadListView.setOnItemClickListener(this);
		initEmptyLayout();

		dataList = new Vector<HashMap<String, Object>>();
		initAdapter();
		loadListView.setAdapter(adapter);
		loadList("0", lastCreateTime);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		super.onItemClick(parent, convertView, position, id);
		// The click position is used directly as an index into dataList.
		openDetail(position);
	}

	/**
	 * 跳转详情页面
	 * 
	 * @param position
	 */
	public void openDetail(final int position) {
		String id = (String) dataList.get(position).get("teacherinforId");
		imagePath = (String) dataList.get(position).get("imagePath");
		String description = (String) dataList.get(position).get("brief");
		// collectionStatus arrives as a string and is turned into an int here, for example "1"
		// becomes 1.
		int isCollect = CommonData.parseIntOrZero((String) dataList.get(position).get("collectionStatus"));
		// An id of "42" gives teacherInforDetail + "?id=42".
		String url = UrlConstants.teacherInforDetail + "?id=" + id;
		AppUtils.debug("有事咨询 " + url);
		Intent intent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("id", id);
		bundle.putInt("type", 1);
		bundle.putInt("coll", isCollect);
		bundle.putString("title", title);
		// The position travels with the request so the result can find the same row again.
		bundle.putInt("position", position);
		bundle.putString("share_pic", imagePath);
		bundle.putString("share_content", description);
		bundle.putString("share_title", (String) dataList.get(position).get("title"));
		bundle.putSerializable(CommonData.mapsKey, dataList.get(position));
		intent.putExtras(bundle);
		startActivityForResult(intent, 2008);

	}

	/**
	 * 加载数据
	 * 
	 * @param type
	 *            0是刷新，1是加载更多
	 * @param createTime
	 *            上一页最后一条的创建时间，刷新时为"0"
	 */
	void loadList(String type, String createTime) {
		onShowLoading();
		RequestParams requestParams = new RequestParams();
		// Page size is 10; endTime is the createTime boundary of the previous page.
		requestParams.put("limit", 10);
		requestParams.put("endTime", createTime);
		requestParams.put("type", type);
		RequestHelper.requestPost(context, requestParams,
				UrlConstants.getTeacherInforList,
				new TeacherInfoResultCallback(this, createTime));
	}

	/**
	 * 列表数据加载完毕
	 */
	public void onListLoaded(ApiResponse2 result, String createTime) {
		Vector<HashMap<String, Object>> vector = result.getRecords();
		if (vector != null && vector.size() > 0) {
			// "0" means this response answers a refresh, so older rows are discarded before the
			// new ones are appended.
			if (createTime.equals("0")) {
				dataList.clear();
			}
			dataList.addAll(vector);
			adapter.setData(dataList);
		} else if (createTime.equals("0")) {
			// An empty result shows the empty state only on a refresh; an empty extra page leaves
			// the list as it is.
			onShowEmpty(getString(R.string.teacherinfo_content_null), -1);
		}
		// Runs in every case, including a null or empty page, so the list's loading state is
		// always ended.
		onLoadFinish(vector, loadListView);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// The list must be non-empty here; the last row's createTime becomes the endTime for the
		// next page.
		lastCreateTime = (String) dataList.get(dataList.size() - 1).get("createTime");
		loadList("1", lastCreateTime);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2008:
				int position = data.getIntExtra("position", -1);
				// Skips the default of -1 and positions past the end, for example after a refresh
				// has shortened the list.
				if (position != -1 && position < dataList.size()) {
					// Stored back as a string, for example 1 becomes "1", in the same form
					// openDetail parses.
					dataList.get(position).put("collectionStatus", data.getIntExtra("coll", 0) + "");
				}
				break;
			}
		}
	}

	public void initEmptyLayout() {
		mEmptyLayout = new StateViewManager(this, loadListView);
		mEmptyLayout.setErrorClickListener(new TeacherInfoRefreshListener(this));
		mEmptyLayout.setEmptyClickListener(new TeacherInfoLoadListener(this));
	}

	public void initAdapter() {
		// 图片
		options = ImageLoaderHelper.getInstance(this).getOptions(R.drawable.wonderful_default_icon);
		if (adapter == null) {
			adapter = new TeacherInfoAdapter(this, context, R.layout.information_list_item, dataList);
		}
	}

}
