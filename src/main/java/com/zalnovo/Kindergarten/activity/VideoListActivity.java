/*
 * Shows the class video cameras in a list and opens the camera player when a row is tapped.
 * initView sets up the list and header, then always requests the camera list, whose reply reaches
 * handleCameras through VideoListCallback. The class header is hidden for role type 2. For other
 * roles it is filled from the intent map by bindHeader, or, without a map, checkJurisdiction posts
 * a request handled by VideoPayDeadlineCallback. openCamera copies a row's fields into an
 * EZCameraInfo for EZRealPlayActivity. onDestroy calls recycle, which drops the list data and view
 * references.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.HttpUtils;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.ui.realplay.EZRealPlayActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 班级视频
 *
 */
public class VideoListActivity extends BaseActivity{
	private Context context;
	private Button buyButton;
	private TextView nameView;
	private TextView classView;
	private TextView timeView;
	private ImageView portraitView;
	private ListView listView;
	private String title = "";

	private Vector<HashMap<String, Object>> cameraList;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	/**
	 * Class header data from the intent extra; null when the caller passed none.
	 */
	Map<String, Object> cameraData=null;//头部班级信息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.video_list_view);
		super.onCreate(savedInstanceState);
		initView();

	}

	private void initView() {
		context = VideoListActivity.this;
		title = getString(R.string.video_list_title);
		setTitle(title);
		cameraData=(Map<String, Object>) getIntent().getSerializableExtra(CommonData.mapsKey);
		buyButton = (Button) findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.mListView);
		// A transparent selector, so tapped rows show no highlight.
		listView.setSelector(new ColorDrawable(0));

		initEmptyLayout();
		// Must exist before initAdapter, which gives this first vector to the adapter.
		cameraList = new Vector<HashMap<String, Object>>();
		initAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

        nameView = (TextView)findViewById(R.id.tv_name);
        classView = (TextView)findViewById(R.id.tv_class);
        timeView = (TextView)findViewById(R.id.tv_time);
        portraitView = (ImageView)findViewById(R.id.portrait);
		 
		//角色类型为2时隐藏班级头部
		if (preferences.getRoleType() == 2) {
			findViewById(R.id.header_view).setVisibility(View.GONE);
		} else if(cameraData!=null){
			bindHeader();
		}else {
			checkJurisdiction();
		}

		// The camera list loads whichever header branch ran.
		loadCameras();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_buy:
			Intent intent = new Intent(this, ShopBuyVideoActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	final void loadCameras() {
		onShowLoading();
		RequestParams params = new RequestParams();
		// Sends no parameters.
		HttpUtils.post(context, params,UrlConstants.getCameraList, new VideoListCallback(this));
	}


	/**
	 * 绑定头部班级信息
	 */
	public void bindHeader() {
		String name = (String)cameraData.get("name");
		String kgName = (String)cameraData.get("kgName");
		String className =(String)cameraData.get("className");
		String payDeadline=preferences.getString("video_dead_time");
		if(TextUtils.isEmpty(payDeadline)){
			payDeadline =(String)cameraData.get("payDeadline");
		}
        	nameView.setText(name);
			classView.setText(kgName + " | " + className);
			timeView.setText("到期时间："+payDeadline);
			String headerUrl = (String)cameraData.get("headerUrl");
			// Without a header URL, the portrait keeps whatever image the layout gives it.
			if (CommonData.hasText(headerUrl)) {
				ImageLoaderHelper.getInstance(context).displayImage(headerUrl,
						portraitView, R.drawable.common_portrait_default);
			}
			
	}

	/**
	 * 处理返回摄像机列表
	 */
	void handleCameras(ApiResponse2 response) {
		// Replaces the field with the reply's vector, so openCamera indexes the same data the
		// adapter now shows.
		cameraList = response.getRecords();
		if (null != cameraList && cameraList.size() > 0) {
			adapter.setData(cameraList);
		} else {
			// Covers both a null and an empty record list.
			onShowEmpty("暂无视频列表", -1);
		}
	}

	

	public void initEmptyLayout() {
		mEmptyLayout = new StateViewManager(context, listView);
		mEmptyLayout.setErrorClickListener(new VideoListClickListener(this));
	}

	public void initAdapter() {
		// Sets the shared display options so images in list rows fall back to the default video
		// picture.
		options = ImageLoaderHelper.getInstance(context).getOptions(
				R.drawable.video_default_img);
		if (null == adapter) {
			adapter = new VideoListAdapter(this, context,
					R.layout.video_list_item, cameraList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The list has no header views, so the row position indexes cameraList directly.
		openCamera(position);
	}


	/**
	 * 进入摄像机预览页
	 */
	public void openCamera(int index) {
		// Positions past the end of the list are ignored.
		if(index<cameraList.size()){
			long start=System.currentTimeMillis();
			HashMap<String, Object> item = cameraList.get(index);
			EZCameraInfo mCameraInfo = new EZCameraInfo();
			Intent intent = new Intent(this, EZRealPlayActivity.class);
			mCameraInfo.setCameraId((String) item.get("cameraId"));
			mCameraInfo.setDeviceId((String) item.get("deviceId"));
			intent.putExtra("control", (String) item.get("control"));
			mCameraInfo.setDeviceSerial((String) item.get("deviceSerial"));
			// Numeric fields arrive as strings and are converted with parseIntOrZero before being
			// set on the camera info.
			mCameraInfo.setChannelNo(CommonData.parseIntOrZero((String) item.get("cameraNo")));
			mCameraInfo.setCameraName((String) item.get("cameraName"));
			mCameraInfo.setDefence(CommonData.parseIntOrZero((String) item.get("defence")));
			mCameraInfo.setEncryptStatus(CommonData.parseIntOrZero((String) item.get("isEncrypt")));
			mCameraInfo.setOnlineStatus(CommonData.parseIntOrZero((String) item.get("status")));
			// Overrides the status parsed on the line above, so every camera is passed as online.
			mCameraInfo.setOnlineStatus(1);//强制为在线状态
			mCameraInfo.setShareStatus(CommonData.parseIntOrZero((String) item.get("isShared")));
			mCameraInfo.setPicUrl((String) item.get("picUrl"));
			// The camera info travels under this extra key for EZRealPlayActivity to read.
			intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", mCameraInfo);
			startActivity(intent);
			// Logs in milliseconds how long building the intent and starting the activity took.
			AppUtils.logDebug("time===="+(System.currentTimeMillis()-start));
		}

	}

	
	/**
	 * 检查权限
	 */
	private void checkJurisdiction(){
		RequestParams params = new RequestParams();
		HttpUtils.post(context, params,UrlConstants.getJurisdiction, new VideoPayDeadlineCallback(this));

	}
	   @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        recycle();
	    }

	    @Override
	    public void recycle() {
	        mEmptyLayout = null;
	        portraitView.setImageDrawable(null);
			options=null;
			adapter.clear();
			if(cameraList!=null){
				cameraList.clear();
				cameraList=null;
			}
			listView.setAdapter(null);
	    }


}
