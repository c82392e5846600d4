/*
 * Shows a header banner above a list of resource rows built from a string array, and sends each
 * tapped row to a destination chosen by its position. setContentView runs before super.onCreate,
 * so the layout exists while the base class runs, and initViews runs after both. initViews builds
 * the row data once and hands it to the adapter made in initAdapter. Row 0 opens a fixed web page
 * and records an analytics event, row 1 opens a web page whose query carries the stored token and
 * validateParam, and every later row starts UtilityTrainClassActivity.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.MyImageView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.List;

public class UtilityResourceActivity extends BaseActivity {

	private String title="";
	private MyImageView headerImage;
	private ListView listView;
	private String[] items;
	/**
	 * Row maps read by position in onItemClick; each must carry a "title" entry.
	 */
	private List<HashMap<String, Object>> data;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	private Context context;
	private Bitmap bitmap = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.utility_resource_view);
		
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = this;
		title = getString(R.string.utility_resource);		
		setTitle(title);
		items = getResources().getStringArray(R.array.utility_resource_item);
		initHeaderImage();
		
		boolean noAuth = false;
		if(preferences.getRoleType()==2){
		}
		data = CommonData.buildResourceItems(items, noAuth);
		listView = (ListView) findViewById(R.id.mListView);
		listView.setOnItemClickListener(this);
		initAdapter();
		listView.setAdapter(adapter);
	}

	public void initHeaderImage() {
		headerImage = (MyImageView) findViewById(R.id.header_image);
		headerImage.setImage(getApplicationContext(), "resource", R.drawable.resource_banner, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row title also becomes the title of the opened web page.
		String title = (String) data.get(position).get("title");
		
		if(position==0){			
			CommonData.openWebView(context, title, UrlConstants.babyGuideUrl);
			AnalyticsHelper.recordEvent("event_ad");
		}else if(position==1){
			String token = preferences.getString("token"); 
			String validateParam = preferences.getValidateParam(); 			
			StringBuffer url = new StringBuffer();
			// The list address is followed directly by token=...&validateParam=..., so
			// UrlConstants.onlineResourceList is expected to end with the character that starts or
			// continues a query string.
			url.append(UrlConstants.onlineResourceList).append("token="+token).append("&");			
			url.append("validateParam="+validateParam);
			CommonData.openWebView(this, title, url.toString());	
		}else{
			Intent it = new Intent(this,UtilityTrainClassActivity.class);
			startActivity(it);
		}
	}

	public void initAdapter() {
		// Creates the adapter only once, so a later call keeps the first adapter and the data it
		// was given.
		if (adapter == null) {
			adapter = new ResourceGridAdapter(this, context,
					R.layout.utility_resource_item, data);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles a held bitmap only if it has not already been recycled, then drops the
		// reference.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}

}
