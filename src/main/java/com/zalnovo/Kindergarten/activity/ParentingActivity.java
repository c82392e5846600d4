/*
 * Lists parenting articles in a paged LoadListView. For role typeOne it also fills a header with
 * the baby's name, age, tips and reference weight and height. Paging uses createTime as a cursor:
 * the first page sends endTime "0" and type "0", and each later page sends the last loaded item's
 * createTime and type "1". The items vector is shared with the adapter, and onListLoaded and
 * onBabyAgeLoaded apply a response to it and to the header. Tapping a row opens WebViewActivity
 * with request 2008, and the collection status it returns is written back into that row's map.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 家长园地
 */
public class ParentingActivity extends BaseActivity implements LoadListView.OnLoadListener {

	Context context;
	private String title = "";
	/**
	 * Backing rows for the adapter, handed over through setData. The vector is cleared and set to
	 * null in onDestroy.
	 */
	private Vector<HashMap<String, Object>> items;

	private LoadListView loadListView;
	private ListView listView;
	private RelativeLayout headView;
	private TextView babyNameView, babyAgeView, tipsView, boyWeightView, girlWeightView;

	String birthday = "";
	private String ifMaxMin, months, tips;
	/**
	 * "0" marks the first page. Only onLoadMore changes this field.
	 */
	private String lastTime = "0";
	/**
	 * Stays "24" until a baby-age response replaces it. That is always the case for roles other
	 * than typeOne, and intro passes it on as is.
	 */
	private String monthsNum = "24";
	protected BaseListAdapter2<HashMap<String, Object>> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.parenting_view);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		title = getString(R.string.parenting_title);
		setTitle(title);
		headView = (RelativeLayout) findViewById(R.id.parenting_head_view);
		listView = (ListView) findViewById(R.id.mListView);
		// The plain ListView from the shared layout is hidden, and only mLoadListView is used.
		listView.setVisibility(View.GONE);
		loadListView = (LoadListView) findViewById(R.id.mLoadListView);
		loadListView.setSelector(new ColorDrawable(Color.alpha(0)));
		loadListView.setVisibility(View.VISIBLE);
		loadListView.setInterface(this);
		loadListView.setOnItemClickListener(this);
		mEmptyLayout = new StateViewManager(this, loadListView);
		items = new Vector<HashMap<String, Object>>();
		initAdapter();
		loadListView.setAdapter(adapter);
		babyNameView = (TextView) findViewById(R.id.channel_baby_name);
		babyAgeView = (TextView) findViewById(R.id.channel_baby_age);
		tipsView = (TextView) findViewById(R.id.channel_tips);
		boyWeightView = (TextView) findViewById(R.id.parenting_text_boy);
		girlWeightView = (TextView) findViewById(R.id.parenting_text_girl);

		// Only role typeOne requests baby data. The header is made visible only in
		// onBabyAgeLoaded, so other roles never see it.
		if(PrefsManager.getInstance(context).getRoleType() == CommonData.typeOne) {
			loadBabyAge();
		}
		// The start cursor is passed on to the callback so that onListLoaded can tell a refresh
		// from a later page.
		loadList("0",lastTime);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		openDetail(position);
	}
	/**
	 * Builds the detail URL from parentingId, for example id "12" gives parentingDetail +
	 * "?id=12". The position goes into the bundle so that the 2008 result can find the same row
	 * again, and the row's whole map is passed as well.
	 */
	public void openDetail(int position) {
		String parentingId = (String) items.get(position).get("parentingId");
		String imagePath = (String) items.get(position).get("imagePath");
		String brief = (String) items.get(position).get("brief");
		int collection = CommonData.parseIntOrZero((String) items.get(position).get("collectionStatus"));
		String url = UrlConstants.parentingDetail + "?id=" + parentingId;
		Intent intent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("id", parentingId);
		bundle.putInt("type", 0);
		bundle.putInt("coll", collection);
		bundle.putString("title", title);
		bundle.putInt("position", position);
		bundle.putString("share_content", brief);
		bundle.putString("share_pic", imagePath);
		bundle.putString("share_title", (String) items.get(position).get("title"));
		bundle.putSerializable(CommonData.mapsKey, items.get(position));
		intent.putExtras(bundle);
		startActivityForResult(intent, 2008);
	}
	/**
	 * ifMaxMin, months and tips come only from onBabyAgeLoaded, so they are null here if that
	 * response has not arrived.
	 */
	public void intro(View view) {
		Intent intent = new Intent(context, ParentingDetailActivity.class);
		intent.putExtra("ifMaxMin", ifMaxMin);
		intent.putExtra("months", months);
		intent.putExtra("monthsNum", monthsNum);
		intent.putExtra("tips", tips);

		startActivity(intent);
	}
	public void showBirthdayPicker() {
		View timepickerview = View.inflate(this, R.layout.common_dialog_time, null);
		dateSelect(timepickerview, getString(R.string.user_birthday), birthday, new BirthdayPickedListener(this));
	}

	private void loadBabyAge() {
		onShowLoading();
		RequestParams params = new RequestParams();
		// The student comes from studentId in preferences.
		params.put("studentId", preferences.getString("studentId"));
		RequestHelper.requestPost(context, params, UrlConstants.getBabyAge, new ParentingInfoCallback(this));
	}

	public void onBabyAgeLoaded(ApiResponse2 response) {
		Map<String, Object> extras = response.getExtras();
		String studentName = (String) extras.get("studentName");
		String tipsName = (String) extras.get("tipsName");
		tips = (String) extras.get("tips");
		monthsNum = (String) extras.get("monthsNum");
		String manWH = (String) extras.get("manWH");
		String womenWH = (String) extras.get("womenWH");
		babyNameView.setText(studentName);
		babyAgeView.setText("(" + tipsName + ")");
		tipsView.setText(String.format(getString(R.string.parentint_tips), tips));

		// manWH and womenWH hold JSON objects with "w" and "h" keys. They are shown as weight over
		// height on two lines.
		Map manList = JsonParser.parseMap(manWH);
		Map womenList = JsonParser.parseMap(womenWH);
		boyWeightView.setText(manList.get("w") + "\n" + manList.get("h"));
		girlWeightView.setText(womenList.get("w") + "\n" + womenList.get("h"));
		ifMaxMin = (String) extras.get("ifMaxMin");
		// tipsName doubles as months, which the detail screen uses in its title.
		months = tipsName;
		headView.setVisibility(View.VISIBLE);
	}

	private void loadList(String isLoadMore, final String createTime) {
		onShowLoading();
		RequestParams params = new RequestParams();
		// Ten rows per page. endTime is the createTime cursor, and it is "0" for the first page.
		params.put("limit", 10);
		params.put("endTime", createTime);
		//参数   0=刷新  1=获取更多
		params.put("type", isLoadMore);
		RequestHelper.requestPost(context, params, UrlConstants.getParentingList,new ParentingKeyCallback(this, createTime));
	}
	public void onListLoaded(ApiResponse2 response, String endTime) {
		Vector<HashMap<String, Object>> list = response.getRecords();
		if (list != null && list.size() > 0) {
			if (items == null) {
				items = new Vector<HashMap<String, Object>>();
			}
			// An endTime of "0" means a refresh, so old rows are dropped before the new page is
			// added. For example, loading more after 10 rows with 10 new ones gives 20 rows, but a
			// refresh with 10 new ones gives 10.
			if(endTime.equals("0")){
				items.clear();
			}
			items.addAll(list);
			adapter.setData(items);
		} else {
			// An empty first page shows the empty state. An empty later page leaves the current
			// rows untouched. onLoadFinish runs in both cases.
			if (endTime.equals("0")) {
				onShowEmpty();
			}
		}
		onLoadFinish(list, loadListView);
	}
	@Override
	public void onLoadMore() {
		// Expects at least one loaded row, because the last row's createTime becomes the next
		// cursor.
		lastTime = (String) items.get(items.size() - 1).get("createTime");
		loadList("1", lastTime);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2008:
				int position = data.getIntExtra("position", -1);
				// The returned position is checked against the current size before the row's
				// collectionStatus is overwritten. A missing "coll" extra becomes 0.
				if (position != -1 && position < items.size()) {
					items.get(position).put("collectionStatus", "" + data.getIntExtra("coll", 0));
				}
				break;
			}
		}
	}

	public void initAdapter(){
		options = ImageLoaderHelper.getInstance(this).getDisplayOptions(R.drawable.wonderful_default_icon);
		String noticeFrom = context.getString(R.string.notice_from);
		// The adapter is built only once, but the image display options are set on every call.
		if (adapter == null) {
			adapter = new ParentingArticleAdapter(this, context, R.layout.parenting_list_item, items,noticeFrom);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown runs only while items is still set, which keeps it from running twice on the
		// nulled fields.
		if(items!=null){
			adapter.clear();
			items.clear();
			loadListView.setAdapter(null);
			items = null;
			adapter = null;
		}
		listView=null;
		context = null;
	}
}
