/*
 * Shows the kindergarten's position on a Baidu map using the coordinates and address passed in the
 * intent. A user with the "yuansuo" permission can switch to an edit mode, type a new address,
 * geocode it into new coordinates and post the result to the server. A LocationClient reports the
 * phone's position every 5000 ms into myLat and myLng, which the navigation launchers use as the
 * route start. The fields lat, lng and address hold the working values, while savedLat, savedLng
 * and savedAddress hold the committed ones that isAddressChanged compares against and cancel
 * restores. The map is cleared on each mode switch and the marker is re-added by resetOverlay
 * before showInfoWindow, which needs centerMarker.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.HttpUtils;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 跳转页面
 * 功能详细描述:园所地址
 */

public class SchoolMapActivity extends BaseActivity {

	private MapView mapView;
	BaiduMap baiduMap;
	Context context;
	private Button searchButton;
	private InfoWindow infoWindow;
	private Marker centerMarker;
	private ImageView centerImage;
	private String schoolName;
	private String address;
	/**
	 * The last committed values. isAddressChanged compares against them and the confirm_cancel
	 * branch copies them back into lat, lng and address.
	 */
	private double savedLat;
	private double savedLng;
	private String savedAddress;
	private EditText searchEdit;
	private LinearLayout addressLayout;
	/**
	 * Set once in initMap and used only to centre the first camera move.
	 */
	private LatLng centerLatLng;
	private LocationClient locationClient;
	private LocationReceiver locationReceiver;
	/**
	 * 设置定位模式
	 */
	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	/**
	 * 设置百度经纬度坐标系：gcj02表示经过国测局加密的坐标；bd09表示百度经纬度坐标；bd09ll表示百度经纬度坐标；BD09LL_TYPE=“bd09ll”
	 * GCJ02_TYPE=“gcj02” BD09_TYPE=“bd09”;
	 */
	private String coorType = "bd09ll";
	/**
	 * Created in initMap and shared by the address search and the reverse lookup on each location
	 * fix. It is destroyed in onDestroy.
	 */
	GeoCoder geoCoder =null;
	/**
	 * 用于显示markers图标
	 * */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	/**
	 * 默认纬度
	 */
	double lat = 39.963175;
	/**
	 * 默认经度
	 */
	double lng = 116.400244;
	/**
	 * Filled from the city part of each successful reverse geocode and passed as the city to
	 * geocodeSearch. It stays null until the first reverse result arrives.
	 */
	private String cityName;
	
	/**
	 * 手机位置
	 */
	private double myLat = 39.963175;
	/**
	 * 手机位置
	 */
	private double myLng = 116.400244;
	/**
	 * 编辑模式
	 */
	boolean editing =false;
	
	
//初始化地图
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.school_map_view);
		super.onCreate(savedInstanceState);
		this.context = this;
		setTitle(getString(R.string.school_address));

		// Only when preferences.hasPermission("yuansuo") is true does the top bar get the edit icon and become
		// clickable. Without it, toggleEdit can never be reached from the right button.
		if (preferences.hasPermission("yuansuo")) {

			setRightView("", R.drawable.school_write);
			setRightClickable(true);
		}

		mapView = (MapView) findViewById(R.id.bmapView);
		addressLayout = (LinearLayout) findViewById(R.id.ll_map_address);
		centerImage = (ImageView)findViewById(R.id.center_image);
		searchButton = (Button)findViewById(R.id.serch);
		// Clicks on the search button reach this activity's onClick through the R.id.serch case.
		searchButton.setOnClickListener(this);
		
		//初始为查看模式
		addressLayout.setVisibility(View.GONE);
		centerImage.setVisibility(View.GONE);
		// initMap must run first, because addMarker reads the lat and lng taken from the intent
		// and needs baiduMap assigned.
		initMap();
		addMarker();
	}
	
	private void  initMap(){
		baiduMap = mapView.getMap();
		// A missing extra keeps the field's default coordinate, so an intent without "lat" and
		// "lng" centres on the default point.
		lat = getIntent().getDoubleExtra("lat", lat);
		lng = getIntent().getDoubleExtra("lng", lng);
		AppUtils.log("初始的 lat ="+lat+"  lng = "+lng);
		schoolName = getIntent().getStringExtra("school_name");
		address = getIntent().getStringExtra("address");

		searchEdit = (EditText)findViewById(R.id.serch_content);
		searchEdit.setText(address);
		centerLatLng = new LatLng(lat,lng);
		// Centres on the school at zoom level 14.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(centerLatLng, 14);
		baiduMap.animateMapStatus(mapStatusUpdate);
		baiduMap.setMapStatus(mapStatusUpdate);
		geoCoder = GeoCoder.newInstance();
		// One listener handles both the forward search results and the reverse results triggered
		// by location fixes.
		geoCoder.setOnGetGeoCodeResultListener(new GeoCodeResultListener());
		

		//保存原来的地址以及经纬度
		savedLat = lat;
		savedLng = lng;
		savedAddress = address;
		// Must follow the baiduMap assignment, because initLocation registers the map status
		// listener on it.
		initLocation();
		
	}

	@Override
	protected void onPause() {
		// The MapView is told about pause and resume alongside the activity lifecycle.
		mapView.onPause();
		super.onPause();
	}


	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	/**
	 * 地址以及经纬度是否改变
	 * @return
	 */
	private boolean isAddressChanged(){
		// Returns false only when both coordinates are exactly equal (double ==) to the saved ones
		// and the trimmed search text equals savedAddress. For example, a search that moved lat
		// gives true even if the text is unchanged.
		if (savedLat == lat && savedLng == lng) {
			String latestAdress = searchEdit.getText().toString().trim();
			if (savedAddress.equals(latestAdress)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Copies the current working lat, lng and address into the saved fields, making them the new
	 * baseline for isAddressChanged.
	 */
	final void saveOriginal(){
		savedLat = lat;
		savedLng = lng;
		savedAddress = address;
	}
	
	/**
	 * 地址查询，定位类型
	 */
	private void initLocation(){
		locationClient = new LocationClient(getApplicationContext());
		locationReceiver = new LocationReceiver();
		// The receiver is registered before start so that it gets the first fix.
		locationClient.registerLocationListener(locationReceiver);
		//配置百度定位
		LocationClientOption option = new LocationClientOption();
		//可选，设置定位模式，默认高精度  LocationMode.Hight_Accuracy：高精度；  LocationMode. Battery_Saving：低功耗；  LocationMode. Device_Sensors：仅使用设备；  
		option.setLocationMode(locationMode); 
		//可选，设置百度经纬度坐标系：gcj02表示经过国测局加密的坐标；bd09表示百度经纬度坐标；bd09ll表示百度经纬度坐标；BD09LL_TYPE=“bd09ll”  GCJ02_TYPE=“gcj02” BD09_TYPE=“bd09”;
		option.setCoorType(coorType);
		//可选，设置发起定位请求的间隔，int类型，单位ms ,如果设置为0，则代表单次定位，即仅定位一次，默认为0
		option.setScanSpan(5000);
		 //可选，设置是否需要地址信息，此处不需要
		option.setIsNeedAddress(false); 
		//设置百度定位配置  
		locationClient.setLocOption(option);
		//开始定位
		locationClient.start();
		// Camera changes are reported to SchoolMapStatusListener, which is given this activity.
		baiduMap.setOnMapStatusChangeListener(new SchoolMapStatusListener(this));
	}
	
	
	//初始化标注位置
	public void addMarker() {
		// Adds a draggable marker at zIndex 9 at the current lat and lng and keeps it in
		// centerMarker for later info-window anchoring.
		LatLng latlng = new LatLng(lat, lng);
		AppUtils.log("后来的 lat =" + lat + "  lng = " + lng);
		OverlayOptions overlayOptions = new MarkerOptions()
				.position(latlng)
				.icon(markerIcon).zIndex(9).draggable(true);
		centerMarker = (Marker) baiduMap.addOverlay(overlayOptions);
		
		/** 创建信息窗口,显示信息 */
		
		List<BitmapDescriptor> giflist = new ArrayList<>();
		giflist.add(markerIcon);
		// The info window is only shown outside edit mode. Its y offset of -60 is applied relative
		// to the marker position.
		if(!editing){
			View view = View.inflate(context, R.layout.school_map_popup, null);
			TextView schoolTextView = (TextView)  view.findViewById(R.id.school_name);
			TextView addressTextView = (TextView)  view.findViewById(R.id.school_address);
			schoolTextView.setText(schoolName);
			addressTextView.setText(address);
			SchoolMapInfoWindowClickListener infoWindowClickListener = new SchoolMapInfoWindowClickListener(this);
			LatLng ll = centerMarker.getPosition();
			infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -60, infoWindowClickListener);
			baiduMap.showInfoWindow(infoWindow);
		}
	}
	
	/**
	 * Builds the same popup as addMarker, but with SchoolMapWindowClickListener. It reads
	 * centerMarker, so it must run after addMarker has re-added the marker.
	 */
	private void showInfoWindow(){
		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.school_map_popup,null);
		TextView schoolTextView = (TextView)  view.findViewById(R.id.school_name);
		TextView addressTextView = (TextView)  view.findViewById(R.id.school_address);
		schoolTextView.setText(schoolName);
		addressTextView.setText(address);
		SchoolMapWindowClickListener infoWindowClickListener = new SchoolMapWindowClickListener(this);
		LatLng ll =centerMarker.getPosition();
		infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),
				ll, -60, infoWindowClickListener);
		baiduMap.showInfoWindow(infoWindow);
	}
	
	final void openAmap(){
		
		Intent intent;
		try {
			
			 // The address and coordinates are concatenated into another map app's URI scheme. A
			 // URISyntaxException is only printed, so nothing opens in that case.
			 intent = Intent.getIntent("androidamap://viewMap?sourceApplication=智慧成长"+
					"+&poiname="+address+"&lat="+lat+"&lon="+lng+"&dev=0");   
			startActivity(intent);   
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	final void openTencentMap(){
		// A route-planning web page from the phone's last fix (myLat, myLng) to the school (lat,
		// lng), opened in the in-app web view.
		final String url = "http://apis.map.qq.com/uri/v1/routeplan?type=bus&from=我的位置&fromcoord="+myLat+","+myLng
				+"&to="+address+"&tocoord="+lat+","+lng
				+"&policy=1&referer=智慧成长";
		CommonData.openWebView((Context)SchoolMapActivity.this, "腾讯地图", url);
	}
	


	 /**
     * 发起路线规划
     */
    final void startBaiduNavi() {
        //创建算路节点
        LatLng startPt = new LatLng(myLat, myLng);
        LatLng endPt = new LatLng(lat, lng);
        NaviParaOption para = new NaviParaOption().startPoint(startPt).endPoint(endPt)
        		.startName("本地位置").endName(schoolName);
       // If the Baidu map app is installed, the SDK navigation opens from the phone position to
       // the school. Otherwise a web marker page for the school is opened with ACTION_VIEW.
       if(AppUtils.isAppInstalled("com.baidu.BaiduMap")){
    	   try {
   			BaiduMapNavigation.openBaiduMapNavi(para, this);
   		} catch (BaiduMapAppNotSupportNaviException e) {
   			// An unsupported-navigation exception is only printed, so the user sees nothing
   			// happen.
   			e.printStackTrace();
   		}
       }else {
    	   String destMark = "http://api.map.baidu.com/marker?location="+lat+","+lng+"&title="+schoolName+"&content="+schoolName+"&output=html&src=智慧成长";
    	   Intent intent = new Intent();
    	   intent.setAction("android.intent.action.VIEW");
		  Uri contentUrl = Uri.parse(destMark);
		  intent.setData(contentUrl);
		  startActivity(intent);
		}
    }
	
	
	/*
	 * 定位信息
	 */
    class LocationReceiver implements BDLocationListener{
       
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Ignores fixes that arrive after onDestroy has set mapView to null.
            if (bdLocation == null || mapView == null){
                return;
            }
            LatLng edu = new LatLng(lat, lng);
            MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(edu).zoom(18).build());
            LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            AppUtils.log("手机位置 latitude =:"+latLng.latitude+" longitude  "+latLng.longitude);
         
            // Only the phone position is stored here. The working lat and lng are not touched by
            // location fixes.
            myLat=latLng.latitude;
            myLng = latLng.longitude;
            // The reverse lookup runs on the school coordinates, not the phone's, so cityName is
            // the school's city. With a 5000 ms scan span this repeats on every fix.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(edu));
            
        }

        public void handleLocation(BDLocation bdLocation) {
        }
    }
    
    
    class GeoCodeResultListener implements OnGetGeoCoderResultListener{

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// On failure, lat and lng keep their previous values.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				//详细地址有误或不存在
				AppUtils.showToast(context, "抱歉，未能找到结果");  
				return;
			}
				// On success the map is cleared, lat and lng take the geocoded point, and the
				// camera moves there at the current zoom.
				baiduMap.clear();
				  // 完成地址解析，返回的结果，是经纬度信息
				lat =result.getLocation().latitude;
				lng = result.getLocation().longitude;
				baiduMap.setMapStatus( MapStatusUpdateFactory.newLatLng(result.getLocation()));;
			
		}

		/**
		 * 开启地图之后，定位手机位置，经纬度 位置反解析
		 */
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// A failed lookup shows a toast, and this can recur on each periodic fix.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				//详细地址有误或不存在
				AppUtils.showToast(context, "抱歉，未能找到结果");
			}else{
				
				// 获取地址信息
		        String address = result.getAddress();
		        AddressComponent component = result.getAddressDetail();
		        if (component != null) {
		           // Only the city from the address detail is kept, and only when the detail is
		           // non-null.
		           String city =  component.city;
		           cityName = city;
				}
			}
		}
    	
    }

	
   
     
	/**
	 * The View argument is not read, and the shown callers pass null. After this, centerMarker is
	 * null until addMarker runs.
	 */
	public void clearOverlay(View view) {
    	baiduMap.clear();
    	centerMarker = null;
    	
    }

    public void resetOverlay(View view) {
    	clearOverlay(null);
    	addMarker();
    }
    
    
    //编辑地址
    private void toggleEdit(){
    	// When already editing, this acts as save. An empty trimmed address shows a toast and
    	// stays in edit mode. Otherwise the marker is redrawn, view mode returns, the address is
    	// posted and the popup is shown.
    	if(editing){
    		
    		address = searchEdit.getText().toString().trim();
    		if(AppUtils.isEmpty(address)){
    			AppUtils.showToast(context, "请输入园所地址");
    			return ;
    		}
    		resetOverlay(null);
        	editing =false;
        	addressLayout.setVisibility(View.GONE);
        	centerImage.setVisibility(View.GONE);
        	setRightView("", R.drawable.school_write);
        	saveAddress(address, lat, lng);
        	
        	showInfoWindow();
        }else {
        	// Entering edit mode clears the map, shows the address panel and centre image, and
        	// turns the right button into a text button.
        	clearOverlay(null);
        	editing =true;
        	addressLayout.setVisibility(View.VISIBLE);
        	centerImage.setVisibility(View.VISIBLE);
        	setRightView("保存",-1);
        	
        }
    	
    }
    
    
	  //地理编码
	private void geocodeSearch(){
		address = searchEdit.getText().toString();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
        // Hides the soft keyboard before searching when the input method is active.
        if (imm.isActive()) { 
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
        }
		AppUtils.log("当前详细地址" + address);
		AppUtils.log(String.format("城市 %s ", cityName));
		clearOverlay(null);
		// cityName can still be null if no reverse result has arrived yet.
		geoCoder.geocode(new GeoCodeOption()
        .city(cityName)
        .address(address));
	}
	
	
	/**
	 * 退出系统布局跳转
	 */
	private void handleBack(){
		// There are three outcomes. Editing with changes asks whether to save. Editing without
		// changes just leaves edit mode. When not editing, the activity finishes, even if values
		// differ from the saved ones.
		boolean isAddressChanged = isAddressChanged();
    	if(isAddressChanged&&editing){
    		// The dialog's buttons come back to onClick as confirm_ok or confirm_cancel.
    		showDialog("是否保存已修改的内容？", true);
    	}else if(!isAddressChanged&&editing){
    		 cancelEdit();
    	}else {
			SchoolMapActivity.this.finish();
		}
	}
	
	/**
	 * 最终保存按钮 判断
	 */
	private void confirmSave(){
		address = searchEdit.getText().toString().trim();
		// An empty address closes the dialog but stays in edit mode.
		if(AppUtils.isEmpty(address)){
			AppUtils.showToast(context, "请输入园所地址");
			dismissDialog();
			return ;
		}
		// cancelEdit redraws the marker and popup with the new address before the result is stored
		// and posted.
		cancelEdit();
		saveResult();
		saveAddress(address, lat, lng);
		dismissDialog();
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_ok:
			confirmSave();
			break;
		case R.id.confirm_cancel:
			// The saved values are restored before cancelEdit, so the marker is redrawn at the old
			// position with the old text.
			lat = savedLat;
			lng = savedLng;
			address = savedAddress;
			searchEdit.setText(savedAddress);
			cancelEdit();
			dismissDialog();
			break;
		case R.id.topBar_left_layout:
			handleBack();
			break;
		case R.id.topBar_right_layout:
			toggleEdit();
			break;
		case R.id.serch:
			geocodeSearch();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Leaves edit mode. The marker is re-added by resetOverlay before showInfoWindow because the
	 * popup anchors on centerMarker.
	 */
	private void cancelEdit(){
		editing =false;
    	resetOverlay(null);
    	addressLayout.setVisibility(View.GONE);
    	centerImage.setVisibility(View.GONE);
    	setRightView("", R.drawable.school_write);
    	showInfoWindow();
	}
	
	final void saveResult(){
		// The position is stored with longitude first. For example, lng 116.400244 and lat
		// 39.963175 give "116.400244,39.963175".
		preferences.putString("kgPosition", lng+","+lat);
		preferences.putString("kgAddress", address);
		
		Intent intent = new Intent();
		intent.putExtra("kgPosition", lng+","+lat);
		intent.putExtra("kgAddress", address);
		// The caller receives the same two values in the result intent when this activity
		// finishes.
		setResult(RESULT_OK,intent);
	}
	
	/***
	 * 根据地址，经纬度设置幼儿园地址
	 */
	public void saveAddress(String address,double lat,double lng) {
		// Posts the address and coordinates to setKgAddress. The response goes to
		// SchoolMapLocationCallback, which is given this activity.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("kgAddress", address);
		params.put("kgLat", Double.valueOf(lat));
		params.put("kgLng", Double.valueOf(lng));
		HttpUtils.post(context,params,UrlConstants.setKgAddress,new SchoolMapLocationCallback(this));
	}
	
	public void showNaviChooser(){
		CommonPopupWindow  popupWindow = new CommonPopupWindow(context, null);
		popupWindow.hideTitle();
		// The same installed-app flag builds the item list and configures the choice listener.
		boolean hasAMap = AppUtils.isAppInstalled("com.autonavi.minimap");
		popupWindow.showSelectableItems(CommonData.buildMapItems(hasAMap, true), new SchoolMapChoiceListener(this,hasAMap));
		popupWindow.showAtLocation((View) findViewById(R.id.parent_view),Gravity.CENTER, 0, 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is handled and consumed. Key repeats fall
		// through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		AppUtils.log("map==="+locationClient.isStarted());
		// The location client is stopped so that no more fixes arrive. The map, geocoder and
		// marker icon are then released.
		if(locationClient!=null&&locationClient.isStarted()){
			locationClient.stop();
			locationClient = null;
		}
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		geoCoder.destroy();
		super.onDestroy();
		 markerIcon.recycle();
		 context = null;
	}

	
}
