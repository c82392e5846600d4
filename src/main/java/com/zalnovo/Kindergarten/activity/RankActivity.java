/*
 * Shows a flower ranking screen with a school tab and a country tab, the user's own name, portrait
 * and flower count, and a share action in the top bar. initViews wires the views, builds the
 * adapter over the rankings vector and starts the first loads; onRankingLoaded puts the returned
 * records into the adapter, and onMyRankingLoaded keeps the user's own counts in fields and stores
 * surplus as the total flower count in preferences. updateContent builds the summary line from
 * those fields and the stored total, choosing the text by tabIndex. recycle, run from onDestroy,
 * drops the image, the adapter data and the list's adapter.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.ShareHelper;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class RankActivity extends BaseActivity {

	private ListView listView;
    
	private Context context;

	private ImageView portraitView;

	/*
	 * The adapter class used for binding data to each item view
	 */
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	
	private Vector<HashMap<String, Object>> rankings;
    
    private TextView schoolTab, countryTab;
    
    private TextView nameView;
    private TextView flowerView;
//   详细
    private TextView contentView;
    
    private String title = "";
    
    /* identify which tab is selected */
    private int tabIndex = 0;
    
    private String shareUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.rank_view);
        super.onCreate(savedInstanceState);
        initViews();
    }
    
    private void initViews(){

    	context = this;
    	
        title = getString(R.string.rank_title);
        
        // 初始化标题栏
  		setTitle(title);
  		setRightView("",R.drawable.school_share);
  		
  		// 列表数据适配
      	listView = (ListView) findViewById(R.id.mListView);
//      	在点击排行榜项目时,选择器不起作用
      	listView.setSelector(new ColorDrawable(0));
      	
      	// listView must already be found here, because the StateViewManager is built around it.
      	initEmptyLayout();
      	
      	rankings = new Vector<HashMap<String,Object>>();
      	
      	// rankings must be created first, since the adapter is built with that vector.
      	initAdapter();
 	
      	listView.setAdapter(adapter);
      	
	    schoolTab = (TextView) findViewById(R.id.rank_school);
        countryTab = (TextView) findViewById(R.id.rank_country);
        // 姓名
        nameView = (TextView) findViewById(R.id.common_item_title);
        flowerView = (TextView) findViewById(R.id.common_item_num);
        // 详细
        contentView = (TextView) findViewById(R.id.common_item_content);
        schoolTab.setOnClickListener(this);
        countryTab.setOnClickListener(this);
        // 头像
        portraitView = (ImageView) findViewById(R.id.portrait);
        
        // updateTabs ends with its own loadRanking call, so with the call below the ranking list
        // is requested twice during creation.
        updateTabs();
        
        loadUserInfo();
        
        loadRanking();
        
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// surplus starts at 0, so the first resume always requests the user's ranking: a stored
    	// total of 12 differs from 0, and a stored 0 passes the second test. Once
    	// onMyRankingLoaded has set surplus to 12 and stored 12, later resumes skip the request
    	// until the stored total changes or is 0.
    	final int tempTotalFlower = preferences.getTotalFlower();
    	// Refreshes the summary from the stored total before any new data arrives.
    	updateContent();
    	/* if total flowers change */
    	if(tempTotalFlower != surplus || tempTotalFlower == 0){
    		// 积分综合积分排名
    		loadMyRanking();
    	}
    	
    }
    
    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	switch (v.getId()) {
	    	case R.id.topBar_right_layout:
	    		// 分享
	    		Bundle data = new Bundle();
				// The share data is a fixed title, content and picture text plus shareUrl, which
				// stays empty until onMyRankingLoaded supplies one.
				data.putString("share_title", "智慧成长");
				data.putString("share_url", shareUrl);
	    		data.putString("share_content", " 锄禾日当午，汗滴禾下土。红花朵朵开，点我数一数。");
	    		data.putString("share_pic", "排行榜");
	    		new ShareHelper(this).setShareData(data);
	    		break;
	    	case R.id.rank_school:
	    		// Tapping the tab that is already selected does nothing, so no extra ranking
	    		// request is sent.
	    		if(tabIndex != 0){
		    		tabIndex = 0;
		    		updateContent();
		    		updateTabs();
	    		}
	    		break;
	    	case R.id.rank_country:
	    		if(tabIndex != 1){
	    			tabIndex = 1;
	    			updateContent();
	    			updateTabs();
	    		}
	    		break;
        }
    }
    
    private boolean isCountry = false;
    
    /**
     * isCountry must be set before loadRanking runs at the end, because the request reads it.
     */
    public void updateTabs(){
    	if(tabIndex == 0){
    		schoolTab.setBackgroundResource(getResources().getColor(R.color.Transparent));
    		countryTab.setBackgroundResource(R.drawable.rank_bg_right_selector);
    		schoolTab.setSelected(true);
    		countryTab.setSelected(false);
    		isCountry = false;
    	}else{
    		schoolTab.setBackgroundResource(R.drawable.rank_bg_left_selector);
    		schoolTab.setSelected(false);
    		countryTab.setSelected(true);
    		countryTab.setBackgroundResource(getResources().getColor(R.color.Transparent));
    		isCountry = true;
    	}
    	
    	loadRanking();
    	
    }
    
    /**
     * Asks for up to 50 records; the country flag is only added for the country tab, so the school
     * request carries just the limit.
     */
    final void loadRanking() {
    	showLoading();
		RequestParams params = new RequestParams();
		// 数据条数
		params.put("limit", 50);
		if (isCountry)
			params.put("isCountru", Boolean.valueOf(isCountry));
		
        RequestHelper.requestPost(context, params,
            UrlConstants.getRanking, new RankDataCallback(this));
        
    }
    
    private void loadMyRanking(){
    	RequestParams params = new RequestParams();
    	
		// The class id comes from preferences and is sent as stored, even when it is empty.
		final String classGuid = preferences.getString("classId");
		params.put("classId", classGuid);
		
    	RequestHelper.requestPost(context, params,
    			UrlConstants.getMyRanking, new RankSimpleCallback(this));
    	
    }
    
    private int surplus = 0;
    
    /**
     * responding the success callback of the asynchronous Http request
     *
     * @param response
     *         the Http response wrapped by ApiResponse
     */
    final void onMyRankingLoaded(ApiResponse2 response) {
    	// Each value is cast to String, so a missing key gives null; a null or non-numeric surplus
    	// makes parseInt throw, which is caught and leaves surplus and the stored total unchanged.
    	Map<String, Object> extras = response.getExtras();
		String count = (String) extras.get("flowerNum");
		
		countText = (String) extras.get("count");
		surplusText = (String) extras.get("surplus");
		
		kgCountText = (String) extras.get("kgcount");
		
		try{
			surplus = Integer.parseInt(surplusText);
			
			/* store the total number of flowers */
			preferences.setTotalFlower(surplus);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		// 排名
		final String ranking = (String) extras.get("ranking");
		// The share URL from this response is what the next share tap sends.
		shareUrl = (String) extras.get("shareUrl");
		flowerView.setText(count);
		updateContent();
    }
    
    /**
     * Until the user's ranking arrives the tab texts use these defaults, so the country tab shows
     * " %" and the school tab shows "%".
     */
    private String countText = " ";
    
    private String kgCountText = "";
    
    private String surplusText = "";
    
    /**
     * The first format argument is the percent text and the second is the stored total, e.g.
     * kgCountText "15" and a total of 12 fill rank_content_kg with "15%" and "12"; both tabs read
     * the total from preferences, not from surplus.
     */
    public void updateContent(){
    	switch (tabIndex) {
		case 0:
			String contentKg = getResources().getString(R.string.rank_content_kg);
			contentView.setText(String.format(contentKg, kgCountText + "%", "" + preferences.getTotalFlower()));
			break;
	    case 1:
	    	String content = getResources().getString(R.string.rank_content);
			contentView.setText(String.format(content, countText + "%", "" + preferences.getTotalFlower()));
	    	break;
		default:
			break;
		}
    }
    
    /**
     * The portrait is only requested when a head URL is stored; otherwise the image view keeps
     * what the layout gives it.
     */
    public void loadUserInfo(){
		/* obtain this user's name */
		final String USER_NAME = preferences.getString("userName");
		nameView.setText(USER_NAME);
		
		final String PORTRAIT_URL = preferences.getString("userHeadUrl");
		/* the corresponding head url */
		if(CommonData.hasText(PORTRAIT_URL)){
			/* obtain the instance of ImageLoader then set this image URL for it */
			ImageLoaderHelper.getInstance(context).displayImage( PORTRAIT_URL, portraitView, R.drawable.common_portrait_default);
		}
    	
    }
    
    
    /**
     * responding the success callback of the asynchronous Http request
     *
     * @param response
     *         the Http response wrapped by ApiResponse
     */
    final void onRankingLoaded(ApiResponse2 response) {
    	
    	/* get the records wrapped by this response */
		rankings = response.getRecords();
		// rankings now points at the response's record list, which is the vector recycle later
		// clears.
		adapter.setData(rankings);
    }
    
    /**
     * this method initializes the layout group to each list view
     *
     */
	public void initEmptyLayout() {
		mEmptyLayout = new StateViewManager(context, listView);
		mEmptyLayout.setErrorClickListener(new RankClickListener(this));
	}
	
	/**
	 * Opens the user's flower screen and records the event_flower analytics event.
	 */
	public void user_flower(View v) {
		startActivity(new Intent(context,UserFlowerActivity.class));
		AnalyticsHelper.recordEvent("event_flower");	
	}
	
	/**
	 * The three icon resources go to the adapter in this order together with the display options
	 * set below; the adapter is only built once, so later calls keep the first one.
	 */
	public void initAdapter(){
		/* three integer values representing the resource ID of icons */
		int[] rankIcons = new int[] {
				R.drawable.rank_jinpai, 
				R.drawable.rank_yinpai, 
				R.drawable.rank_tongpai };
		
		/* declare a option object for specifying the image shown */
		options = ImageLoaderHelper.getInstance(context).getDisplayOptions(R.drawable.common_portrait_default);
		if (null == adapter) {
			adapter = new RankAdapter(this, context,
					R.layout.rank_list_item, rankings, rankIcons);
		}
	}
	
	public void luckyDraw(View v){
		startActivity(new Intent(context, LuckyDrawActivity.class));
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	recycle();
    }
    
    /**
     * Runs after super.onDestroy; listView and portraitView come from initViews, and the adapter
     * is released before the vector is cleared and the list is detached from it.
     */
    @Override
	public void recycle() {
		/* free the space for the loading state view */
    	mEmptyLayout = null;
    	
    	portraitView.setImageDrawable(null);
    	options = null;
    	
    	adapter.release();
    	
    	if(null != rankings){
    		rankings.clear();
    		rankings = null;
    	}
    	
    	listView.setAdapter(null);

	}
	
}
