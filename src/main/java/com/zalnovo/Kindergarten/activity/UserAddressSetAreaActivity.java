/*
 * Lets the user drill down through four area levels on one list screen and returns the chosen ids
 * to the caller. It starts at level "0" with parent id "0". Each tap stores the tapped area's id
 * in the slot for its level, appends the area's name, and requests the next level's children using
 * the tapped id as the parent. AreaListCallback puts each fetched list into the adapter. A tap on
 * a level-3 item ends the screen with RESULT_OK, returning all four ids and the joined names; a
 * slot the user never overwrites keeps the value read from the intent.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.callback.ApiCallback2;
import com.zalnovo.Kindergarten.util.CommonUtils2;

import java.util.HashMap;
import java.util.Vector;

/**
 * 地区选择
 */
public class UserAddressSetAreaActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
	
	private Context context;
	private ListView listView;
	
	protected BaseListAdapter<HashMap<String, Object>> adapter; //列表适配器
	
	public static final String SELECTED_EXTRA = "selected";
	private String title="";
	private Vector<HashMap<String,Object>> areaList;
	/**
	 * areaId and areaLevel hold the parent id and level for the next request. Both start at "0",
	 * so the first call asks for the top level.
	 */
	private String areaId="0";
	private String areaLevel="0";
	/**
	 * Names are joined with no separator; tapping "A" and then "B" gives "AB".
	 */
	private String areaNames="";
	private HashMap<String,Object> initialAddress;
	
	String provinceId="";
	String cityId="";
	String districtId="";
	String streetId="";
	int level=0;
	
	private int selectedPosition=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init() {
		context = this;
		title = "地区选择";
		setTitle(title);
		
		// If the extra is absent, the four id slots stay "" until a tap fills them.
		initialAddress = (HashMap<String, Object>) getIntent().getSerializableExtra(CommonUtils2.EXTRA_DATA);
		if (initialAddress!=null) {
			provinceId=(String)initialAddress.get("addrProvince");
			cityId = (String) initialAddress.get("addrCity");
			districtId = (String) initialAddress.get("addrDistrict");
			streetId = (String)initialAddress.get("addrStreet");
		}
		listView = (ListView) findViewById(R.id.mListView);
		createAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		CircleApi.getInstance().getAreaList(context,areaLevel,areaId, new AreaListCallback());
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedPosition = position;
		// areaList is replaced on every callback, so position always indexes the list currently on
		// screen.
		areaId = (String)areaList.get(position).get("areaId");
		areaLevel=(String)areaList.get(position).get("areaLevel");
		// Integer.valueOf throws if the server sends a level that is not a number.
		level=Integer.valueOf(areaLevel);
		String areaName=(String)areaList.get(position).get("areaName");
		areaNames=areaNames+areaName;
		
		// A level outside 0..3 fills no slot, but the code below still fetches the next level.
		switch (level) {                                                     
		case 0:
			provinceId=areaId;
			break;
		case 1:
			cityId=areaId;
			break;
		case 2:
			districtId = areaId;
			break;
		case 3:
			streetId = areaId;
			break;
		}
		                                          
		if (areaLevel.equals("3")) {
			 Intent intent = new Intent();
			 intent.putExtra("other",areaNames);
			 intent.putExtra("addrProvince", provinceId);
			 intent.putExtra("addrCity", cityId);
			 intent.putExtra("addrDistrict", districtId);
			 intent.putExtra("addrStreet", streetId);
			 setResult(RESULT_OK, intent);
			 finish();
		}else {
			// For example, tapping a level-1 city with id "X" requests level "2" with parent "X".
			areaLevel=String.valueOf(level+1);			 
			CircleApi.getInstance().getAreaList(context,areaLevel,areaId, new AreaListCallback());
		}
	}
	
	public class AreaListCallback extends ApiCallback2 {

		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
		@Override
		public void onListSuccess(Object object) {
			super.onListSuccess(object);
			// This replaces the previous level's list; the adapter was built while areaList was
			// still null, so setData is what gives it rows.
			areaList = (Vector<HashMap<String,Object>>) object;
			adapter.setData(areaList);
		}

		@Override
		public void onListNull() {
			super.onListNull();
		}
	}
	
	public void createAdapter() {
		// When called from init, areaList is still null because no fetch has returned yet.
		adapter = new AreaAdapter(this, context, R.layout.user_address_set_area, areaList);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		context = null;
		if (areaList != null) areaList.clear();
	}
	
	
}
