/*
 * Shows a course detail screen with a web page as the list header and a pageable notice list below
 * it. initViews builds the header WebView and the LoadListView, then makes the first notice
 * request. Each request goes through loadNotices to a TrainDetailCallback, and the result returns
 * through handleNoticeResponse. endTime is the paging cursor shared by these methods, and
 * selectedIndex picks the notice used by a delete request. onLoadMore moves the cursor to the last
 * loaded notice's createTime before asking for the next page.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 课程详情：顶部网页，下方通知列表
 */
public class UtilityTrainDetailActivity extends BaseActivity implements
		LoadListView.OnLoadListener {
	private Context context;
	private LoadListView loadListView;
	private ListView listView;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	private Vector<HashMap<String, Object>> noticeList;
	private WebView webView;
	private View headerView;
	private String title = "";
	/**
	 * Stays -1 until a notice is chosen; loadNotices refuses a delete request while it is -1.
	 */
	private int selectedIndex = -1;// 正在操作的通知索引

	/**
	 * Paging cursor sent as "endTime"; "0" for the first page, then the createTime of the last
	 * loaded notice.
	 */
	String endTime = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = UtilityTrainDetailActivity.this;
		setTitle("课程详情");
		
		headerView = LayoutInflater.from(context).inflate(
				R.layout.webview_header, null);
		webView = (WebView) headerView.findViewById(R.id.webview);
		initWebView();
		listView = (ListView) findViewById(R.id.mListView);
		listView.setVisibility(View.GONE);
		loadListView = (LoadListView) findViewById(R.id.mLoadListView);
		loadListView.setVisibility(View.VISIBLE);
		
		loadListView.setInterface(this);
		loadListView.setOnItemClickListener(this);
		loadListView.setOnItemLongClickListener(this);
		// The header must be added before setAdapter below, because older ListView versions reject
		// addHeaderView once an adapter is set.
		loadListView.addHeaderView(headerView);// 添加headerView
		initEmptyLayout();
		// The vector must exist before initAdapter, which hands this same instance to the adapter.
		noticeList = new Vector<HashMap<String, Object>>();
		initAdapter();
		loadListView.setAdapter(adapter);
		
		// Type "0" with endTime "0" asks for the first page of notices.
		loadNotices("0", UrlConstants.getNoticeList);

	}
	
		public void initWebView() {
			WebSettings settings = webView.getSettings();
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(false);
			settings.setBuiltInZoomControls(false);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(false);
			settings.setPluginState(WebSettings.PluginState.ON);
			webView.loadUrl("http://finance.sina.cn/china/gjcj/2015-10-26/detail-ifxizwti7183383.d.html?vt=4&pos=17");
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			TrainDetailChromeClient webChromeClient = new TrainDetailChromeClient(this);
			webView.setWebChromeClient(webChromeClient);
			webView.setWebViewClient(null);
		}
		

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 加载通知
	 */
	void loadNotices(String type, String url) {
		onShowLoading();
		RequestParams params = new RequestParams();
		params.put("limit", 10);
		params.put("endTime", endTime);
		params.put("type", type);
		
		if (url.equals(UrlConstants.deleteNotice)) {
			if (selectedIndex != -1 && selectedIndex < noticeList.size()) {
				String noticeId = (String) noticeList.get(selectedIndex).get( "noticeId");
				String receiptFlag = (String) noticeList.get(selectedIndex).get( "receiptFlag");
				params.put("noticeId", noticeId);
				params.put("receiptFlag", receiptFlag);
			} else {
				return;
			}
		}
		RequestHelper.requestPost(context, params, url,
				new TrainDetailCallback(this,url));
	}

	/**
	 * 处理通知
	 */
	public void handleNoticeResponse(ApiResponse2 response, String what) {
		Vector<HashMap<String, Object>> list = response.getRecords();
		if (null != list && list.size() > 0) {
			if (what.equals("0")) {
				noticeList.clear();
			}
			noticeList.addAll(list);
			adapter.setData(noticeList);
		} else {
			if (what.equals("0")) {
				onShowEmpty(getString(R.string.notify_content_null), -1);
			}
		}
		onLoadFinish(list,loadListView);
	}

	@Override
	public void onLoadMore() {
		if(noticeList.size()>0){	
			// For example, if the last notice has createTime "1445850000", the next request sends
			// endTime "1445850000" with type "1".
			endTime = (String) noticeList.get(noticeList.size() - 1).get("createTime");
			loadNotices("1", UrlConstants.getNoticeList);
		}
	}

	/**
	 * Wraps loadListView so the loading, empty and error states can replace it; taps on the error
	 * and empty states go to the two listeners.
	 */
	public void initEmptyLayout() {
		mEmptyLayout = new StateViewManager(this, loadListView);
		mEmptyLayout.setErrorClickListener( new TrainDetailNoticeListener(this));
		mEmptyLayout.setEmptyClickListener(new TrainDetailNoticeReloadListener(this));
		
	}

	public void initAdapter() {
		String noticeTo = getString(R.string.notice_from);
		// Created only once, so later calls keep the existing adapter bound to noticeList.
		if (null == adapter) {
			adapter = new TrainNoticeAdapter(this, context,  R.layout.notice_list_item, noticeList,noticeTo);
		}
	}


}
