/*
 * Lets the user pick a location on a Baidu map and returns it to the caller. The caller's address
 * and coordinates set the starting map center, the address text and the search box. Typing is
 * watched by SearchKeyWatcher and suggestion results fill the drop-down. The search button
 * geocodes the typed address within the city from the last reverse geocode, and every location fix
 * reverse-geocodes the current coordinates. The save button returns the shown address and the
 * latitude and longitude with RESULT_OK. onDestroy stops location updates and releases the map and
 * search objects made during onCreate.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonUtils;

import java.util.Iterator;

public class TouristNearSchoolMapActivity extends BaseActivity implements OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener {

	private MapView mapView;
	private ImageView centerImage;
	private Button searchButton;
	private LatLng location;
	private Context context;
	/**
	 * Coordinate type given to the location client's options.
	 */
	private String coordType = "bd09ll";
	private Button saveButton;
	GeoCoder geoCoder = null;
	/**
	 * Defaults used only when the intent has no lat or lng extras; geocode results overwrite them,
	 * and saving returns them.
	 */
	double latitude = 39.963175;
	double longitude = 116.400244;
	private String address;
	/**
	 * Filled by a successful reverse geocode that has address detail, and passed as the city to
	 * geocode in doSearch; it stays empty until then.
	 */
	String city = "";
	// 创建搜索模块PoiSearch
	// POI搜索功能的类 即搜索某个店铺，酒店
	private PoiSearch poiSearch = null;
	SuggestionSearch suggestionSearch = null;
	BaiduMap baiduMap = null;
	private LocationReceiver locationListener;
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private LocationClient locationClient;
	/**
	 * Only the first location fix recenters the map.
	 */
	private boolean firstLocate = true;
	private LinearLayout addressLayout;
	private TextView addressText;
	/**
	 * When true, the next successful reverse geocode writes its address into addressText and
	 * clears the flag.
	 */
	boolean pendingAddress = false;
	// 搜索关键字输入窗口
	private AutoCompleteTextView searchInput = null;
	private ArrayAdapter<String> suggestionAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.tourist_near_school_view);
		super.onCreate(savedInstanceState);
		this.context = this;
		setTitleText("更换位置");
		// This local shadows the address field, which initMap fills from the same extra.
		String address = getIntent().getStringExtra("address");
		mapView = (MapView) findViewById(R.id.bmapView);
		addressLayout = (LinearLayout) findViewById(R.id.ll_map_address);
		centerImage = (ImageView) findViewById(R.id.center_image);
		searchButton = (Button) findViewById(R.id.serch);
		saveButton = (Button) findViewById(R.id.bt_save_address);
		searchButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// initMap must run before clearOverlay because it assigns baiduMap, and before initSearch
		// because it sets the address field that fills the search box.
		initMap();
		clearOverlay(null);
		addressLayout.setVisibility(View.VISIBLE);
		centerImage.setVisibility(View.VISIBLE);
		addressText = (TextView) findViewById(R.id.tv_address);
		addressText.setText(address);
		initSearch();
	}

	private void initSearch() {
		// POI搜索与联想搜索
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);
		searchInput = (AutoCompleteTextView) findViewById(R.id.searchkey);
		searchInput.setText(address);
		suggestionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
		searchInput.setAdapter(suggestionAdapter);
		searchInput.addTextChangedListener(new SearchKeyWatcher(this));
	}

	/*
	 * 初始化地图
	 */
	private void initMap() {
		baiduMap = mapView.getMap();
		// 获取附近幼儿园中编辑地址界面传送过来的地址以及经纬度
		latitude = getIntent().getDoubleExtra("lat", latitude);
		longitude = getIntent().getDoubleExtra("lng", longitude);
		CommonUtils.log("初始的 lat =" + latitude + "  lng = " + longitude);
		// 获取当前的地址
		address = getIntent().getStringExtra("address");
		location = new LatLng(latitude, longitude);
		// Centers on the passed-in point at zoom 14, both animated and set directly.
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(location, 14);
		baiduMap.animateMapStatus(update);
		baiduMap.setMapStatus(update);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new GeoCodeCallback());
		initLocation();
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		locationClient = new LocationClient(getApplicationContext());
		locationListener = new LocationReceiver();
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);
		option.setCoorType(coordType);
		// Requests a fix every 5000 ms, and each fix triggers another reverse geocode.
		option.setScanSpan(5000);
		// The location fix carries no address; the address text comes from the geocoder callbacks
		// instead.
		option.setIsNeedAddress(false);
		locationClient.setLocOption(option);
		locationClient.start();
		baiduMap.setOnMapStatusChangeListener(new MapCenterChangeListener(
				this));
	}

	/**
	 * 清除所有Overlay
	 */
	public void clearOverlay(View view) {
		baiduMap.clear();
	}

	/**
	 * 重置Overlay
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The client is stopped only if it was started. The search objects, the geocoder and then
		// the map view are released before super.onDestroy.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
		baiduMap.setMyLocationEnabled(false);
		clearOverlay(null);
		poiSearch.destroy();
		suggestionSearch.destroy();
		geoCoder.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 实现poi搜索的顾名思义 就是实现地图上的poi搜索
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or a not-found error shows a toast and stops here.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			CommonUtils.showToast(context, "未找到结果");
			return;
		}
		// On success the overlays are cleared and the stored address is shown again; no markers
		// are added.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			baiduMap.clear();
			addressText.setText(address);
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			addressText.setText(address);
			String strInfo = "在";
			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			Iterator<CityInfo> iterator = result.getSuggestCityList().iterator();
			while (iterator.hasNext()) {
				strInfo += iterator.next().city;
				strInfo += ",";
			}
			strInfo += "找到结果";
		}
	}

	/**
	 * 获取POI详情搜索结果
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			CommonUtils.showToast(context, "未找到结果");
		} else {
			CommonUtils.showToast(context, result.getName() + ": " + result.getAddress());
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null result or suggestion list leaves the previous suggestions in place.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		// The adapter is cleared and refilled, skipping suggestions whose key is null.
		suggestionAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null) {
				suggestionAdapter.add(info.key);
			}
		}
		suggestionAdapter.notifyDataSetChanged();
	}

	/**
	 * 监听定位，首次收到定位后，将地图中心移动到传入的位置
	 * 
	 */
	class LocationReceiver implements BDLocationListener {
		private boolean firstReceive = true;

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			if (mapView == null)
				return;
			// Built from the latitude and longitude fields rather than the received fix, so the
			// reverse geocode follows the passed-in or last geocoded coordinates.
			LatLng point = new LatLng(latitude, longitude);
			if (firstLocate) {
				firstLocate = false;
				// 将地图中心移到初始位置
				MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(TouristNearSchoolMapActivity.this.location);
				// 更新地图位置
				baiduMap.animateMapStatus(mapUpdate);
			}
			// 从新反地理编码
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		}

		public void ignoreLocation(BDLocation location) {
		}

	}

	/**
	 * 地图地理编码回调函数
	 */
	class GeoCodeCallback implements OnGetGeoCoderResultListener {
		// Geo搜索
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// On failure the coordinates and address keep their previous values.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				CommonUtils.showToast(context, "抱歉，未能找到结果");
				return;
			}
			baiduMap.clear();
			// A successful geocode replaces the shared coordinates that save returns, and takes
			// the address text from the search box.
			latitude = result.getLocation().latitude;
			longitude = result.getLocation().longitude;
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
			String strInfo = String.format("Geo搜索结果   纬度：%f 经度：%f", latitude, longitude);
			address = searchInput.getText().toString();
			addressText.setText(address);
		}

		// Reverse Geo搜索
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				CommonUtils.showToast(context, "抱歉，未能找到结果");
				return;
			}
			// The displayed text is kept as it is unless pendingAddress is set.
			address = addressText.getText().toString();
			addressText.setText(address);
			String listString = result.getAddress();
			CommonUtils.log("搜索结果" + listString);
			if (pendingAddress) {
				pendingAddress = false;
				addressText.setText(listString);
			}

			// The city is updated here for the next doSearch.
			if (result.getAddressDetail() != null) {
				city = result.getAddressDetail().city;
			}
		}
	}

	private void doSearch() {
		address = searchInput.getText().toString();
		CommonUtils.log("当前详细地址" + address);
		// Empty input shows a toast and sends no geocode request.
		if (TextUtils.isEmpty(address)) {
				CommonUtils.showToast(context, "请输入搜索地址");
				return;
		}
		CommonUtils.log(String.format("城市 %s ", city));
		clearOverlay(null);
		// Before any reverse geocode has succeeded, city is still "" when it is passed here.
		geoCoder.geocode(new GeoCodeOption().city(city).address(address));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.serch:
			doSearch();
			break;
		case R.id.bt_save_address:
			Intent intent = new Intent();
			// 点击保存之后，把详细的地址和经纬度返回给调用界面
			address = addressText.getText().toString();
			intent.putExtra("address", address);
			intent.putExtra("lat", latitude);
			intent.putExtra("lng", longitude);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
