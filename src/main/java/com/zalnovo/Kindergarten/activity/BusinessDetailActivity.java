/*
 * Shows one shop's detail page: name, address, rating, photo and description, with its activities
 * and comments in two lists. On create it reads the shop id and an optional prefilled shop map
 * from the intent, draws that map at once if present, and requests the full detail through
 * OrderApi.getShopDetail. ShopInfoListener then feeds the shop info to showShopInfo and the
 * comment and activity vectors to their adapters. shopInfo holds the last drawn map and is what
 * tel, openMap and the comment screen read. A child screen returning RESULT_OK for request 2001
 * triggers a fresh detail request.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.callback.HttpCallback;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.model.UserInfo;
import com.zalnovo.Kindergarten.view.AlertDialogBuilder;
import com.zalnovo.Kindergarten.view.ExpandableTextView;
import com.zalnovo.Kindergarten.view.MyListView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class BusinessDetailActivity extends BaseActivity {

	Context context;
	private TextView nameView;
	private TextView addressView;
	private ExpandableTextView descriptionView;
	private ImageView photoView;
	private ImageView phoneView;
	private RatingBar ratingBar;
	private TextView commentCountView;
	private TextView commentMoreView;
	private TextView activityTitleView;
	private TextView activityMoreView;
	private MyListView activityListView;
	private MyListView commentListView;
	private LinearLayout briefLayout;
	private LinearLayout activitiesLayout;
	private LinearLayout commentLayout;

	private String shopId;
	private HashMap<String, Object> shopMap;
	private HashMap<String, Object> shopInfo;
	String shopTel;

	protected BaseListAdapter<HashMap<String, Object>> activityAdapter;
	protected BaseListAdapter<HashMap<String, Object>> commentAdapter;
	private Vector<HashMap<String, Object>> commentList;
	private Vector<HashMap<String, Object>> activityList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so whatever the base class does in its onCreate
		// already sees this content view.
		setContentView(R.layout.business_detail);
		super.onCreate(savedInstanceState);
		restoreState(savedInstanceState);
		initPageData();
		initViews();
	}

	private void initPageData() {
		context = this;
		shopId = getIntent().getStringExtra("id");
		// The extra is optional; when the caller sent none, shopMap is null and the early draw is
		// skipped.
		shopMap = (HashMap<String, Object>) getIntent().getSerializableExtra(CommonUtils2.EXTRA_INFO);
		activityList = new Vector<HashMap<String, Object>>();
		commentList = new Vector<HashMap<String, Object>>();

		setTitleText(getString(R.string.business_title));
		// The title-bar right view is the entry to writing a comment; onClick routes
		// topBar_right_layout to BusinessCommentActivity.
		setRightView(getString(R.string.business_comment), -1);
	}

	private void initViews() {
		activitiesLayout = (LinearLayout) findViewById(R.id.activities_view);
		commentLayout = (LinearLayout) findViewById(R.id.comment_view);

		briefLayout = (LinearLayout) findViewById(R.id.business_brief_layout);
		nameView = (TextView) findViewById(R.id.business_name);
		addressView = (TextView) findViewById(R.id.business_address);
		phoneView = (ImageView) findViewById(R.id.business_phone);
		descriptionView = (ExpandableTextView) findViewById(R.id.expand_text_view);
		photoView = (ImageView) findViewById(R.id.business_photo);
		ratingBar = (RatingBar) findViewById(R.id.business_ratingbar);

		commentCountView = (TextView) findViewById(R.id.business_comment);
		commentMoreView = (TextView) findViewById(R.id.business_comment_more);
		activityTitleView = (TextView) findViewById(R.id.business_activity);
		activityMoreView = (TextView) findViewById(R.id.business_activity_more);

		addressView.setOnClickListener(this);
		commentMoreView.setOnClickListener(this);
		activityMoreView.setOnClickListener(this);
		photoView.setOnClickListener(this);
		phoneView.setOnClickListener(this);

		activityListView = (MyListView) findViewById(R.id.activity_listview);
		commentListView = (MyListView) findViewById(R.id.comment_listview);

		// Both adapters must exist before setAdapter and before any detail callback calls setData
		// on them.
		initActivityAdapter();
		initCommentAdapter();

		activityListView.setAdapter(activityAdapter);
		commentListView.setAdapter(commentAdapter);
		// Only activity rows are clickable; comment rows have no item listener.
		activityListView.setOnItemClickListener(this);

		// The detail request is issued before the prefilled map is drawn. The map gives the page
		// content right away, and onShopInfo later overwrites the same views and shopInfo with the
		// server copy.
		OrderApi.getInstance().getShopDetail(context, shopId, new ShopInfoListener());

		if (shopMap != null && shopMap.size() > 0) {
			showShopInfo(shopMap);
		}
	}
	/**
	 * The null check keeps a single adapter instance, so a repeated call only rebuilds the image
	 * options.
	 */
	public void initActivityAdapter() {
		DisplayImageOptions options = ImageLoaderHelper.getInstance(this).getListOptions(R.drawable.wonderful_default_icon);
		if (activityAdapter == null) {
			activityAdapter = new ActivityListAdapter(this, context, R.layout.utility_near_activity_list_item, activityList, options);
		}
	}

	public void initCommentAdapter() {
		// Stores the portrait placeholder options in the inherited options field rather than a
		// local variable.
		options = ImageLoaderHelper.getInstance(this).getDefaultOptions(R.drawable.common_portrait_default);
		if (commentAdapter == null) {
			commentAdapter = new CommentListAdapter(this, context, R.layout.business_comment_list_item, activityList);
		}
	}

	/**
	 * The three screens opened with request code 2001 share it, so returning RESULT_OK from any of
	 * them refreshes the page; the gallery is started without a result.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.business_phone:
			tel();
			break;
		case R.id.business_address:
			openMap();
			break;
		case R.id.business_photo:
			Intent intent1 = new Intent(context, BusinessGalleryActivity.class);
			intent1.putExtra("id", shopId);
			startActivity(intent1);
			break;
		case R.id.business_comment_more:
			Intent intent2 = new Intent(context, BusinessCommentListActivity.class);
			intent2.putExtra("id", shopId);
			startActivityForResult(intent2, 2001);
			break;
		case R.id.topBar_right_layout:
			Intent intent3 = new Intent(context, BusinessCommentActivity.class);
			intent3.putExtra("id", shopId);
			// shopInfo is null here until showShopInfo has run, so an early tap sends no shop map.
			intent3.putExtra(CommonUtils2.EXTRA_INFO, shopInfo);
			startActivityForResult(intent3, 2001);
			break;
		case R.id.business_activity_more:
			Intent intent4 = new Intent(context, BusinessActivityListActivity.class);
			intent4.putExtra("id", shopId);
			startActivityForResult(intent4, 2001);
			break;
		default:
			break;
		}
	}

	/**
	 * 拨打电话
	 */
	public void tel() {
		// Reads the number fresh from shopInfo when available; otherwise it keeps whatever
		// showShopInfo last stored in shopTel.
		if (shopInfo != null) {
			shopTel = (String) shopInfo.get("shopTel");
		}
		if (TextUtils.isEmpty(shopTel)) {
			CommonUtils.showToast(context, "号码为空");
		} else {
			// A dialog with the number is shown first, and PhoneDialogListener handles the
			// confirm.
			AlertDialogBuilder.create(context).setMessage(getString(R.string.phone_content, shopTel)).setConfirmText(getString(R.string.phone_ok)).setOnConfirmListener(new PhoneDialogListener(this)).showCancel(true).show();
		}
	}

	/**
	 * 在地图中查看商家位置
	 */
	public void openMap() {
		// These fixed coordinates are used only while shopInfo is null. Otherwise both values are
		// parsed from strings, and a missing or non-numeric shopLat or shopLng makes parseDouble
		// throw.
		double lat = 39.963175;
		double lng = 116.400244;
		if (shopInfo != null) {
			lat = Double.parseDouble((String) shopInfo.get("shopLat"));
			lng = Double.parseDouble((String) shopInfo.get("shopLng"));
		}
		Intent intent = new Intent(context, SchoolMapActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		// Name and address come from the views rather than shopInfo, so the map shows exactly what
		// the page displays.
		intent.putExtra("school_name", nameView.getText().toString());
		intent.putExtra("address", addressView.getText().toString());
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// position indexes activityList directly, the same vector the activity adapter was last
		// given in onActivityList.
		String activityId = (String) activityList.get(position).get("activityId");
		String title = (String) activityList.get(position).get("activityTitle");
		// The token is appended straight after UrlConstants.activityInfo, so that base must end
		// where a token value is expected. For example, token "abc" and id "7" give activityInfo +
		// "abc&activityId=7".
		String url = UrlConstants.activityInfo + UserInfo.getInstance().getUserToken() + "&activityId=" + activityId;
		Intent intent = new Intent(context, WebViewInterceptActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed child screens leave the page as it is; only RESULT_OK for 2001
		// refetches shop, comments and activities.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2001:
				OrderApi.getInstance().getShopDetail(context, shopId, new ShopInfoListener());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示商家信息
	 * 
	 * @param info
	 *            商家信息
	 */
	public void showShopInfo(Map<String, Object> info) {
		// The cast needs a HashMap; another Map type throws ClassCastException.
		shopInfo = (HashMap<String, Object>) info;
		String shopName;
		String title = (String) info.get("shopTitle");
		// A non-empty shopTitle wins over shopName; for example, title "" with name "A" shows "A".
		if (TextUtils.isEmpty(title)) {
			shopName = (String) info.get("shopName");
		} else {
			shopName = title;
		}
		String desc = (String) info.get("shopDesc");
		// The brief section is hidden entirely when there is no description, rather than showing
		// an empty expandable text.
		if (TextUtils.isEmpty(desc)) {
			briefLayout.setVisibility(View.GONE);
		} else {
			briefLayout.setVisibility(View.VISIBLE);
		}
		nameView.setText(shopName);
		addressView.setText((String) info.get("shopAddress"));
		descriptionView.setText(desc);

		// starNum arrives as a string; for example, "4.5" gives 4.5 stars, and a missing value
		// makes parseFloat throw.
		float rate = Float.parseFloat((String) info.get("starNum"));
		String imgUrl = (String) info.get("shopImg");
		shopTel = (String) info.get("shopTel");

		ratingBar.setRating(rate);
		ImageLoaderHelper.getInstance(context).displayImage(imgUrl, photoView, R.drawable.wonderful_default_icon);
	}

	/**
	 * One callback object serves the whole detail request: onStart and onFinish bracket the
	 * loading indicator, and the shop, comment and activity results arrive through separate
	 * overrides.
	 */
	public class ShopInfoListener extends HttpCallback {
		@Override
		public void onStart() {
			super.onStart();
			BusinessDetailActivity.this.showLoading();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			BusinessDetailActivity.this.dissLoading();
		}

		@Override
		public void onShopInfo(Map<String, Object> info) {
			super.onShopInfo(info);
			showShopInfo(info);
		}

		@Override
		public void onCommentList(int total, Vector<HashMap<String, Object>> lists) {
			super.onCommentList(total, lists);
			// The field is replaced by the server vector, not merged, so each refresh shows only
			// the latest list.
			commentList = lists;
			commentAdapter.setData(commentList);
			// Visibility is driven by the server total, not lists.size(). For example, total 5
			// shows the section titled with 5 and the "more" link, while total 3 shows no link.
			if (total > 0) {
				commentLayout.setVisibility(View.VISIBLE);
				commentCountView.setText(getString(R.string.business_comment_title, total));
				if (total > 3) {
					commentMoreView.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onActivityList(int total, Vector<HashMap<String, Object>> lists) {
			super.onActivityList(total, lists);
			activityList = lists;
			CommonUtils.log("ShopListener", "mLists===" + activityList.size());
			activityAdapter.setData(activityList);

			// Same rule as comments: the section appears for total above 0, and the "more" link
			// for total above 3.
			if (total > 0) {
				activitiesLayout.setVisibility(View.VISIBLE);
				activityTitleView.setText(getString(R.string.business_activity_title, total));
				if (total > 3) {
					activityMoreView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		restoreState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the shop id is saved; all other content is fetched again from the server.
		outState.putString("shopId", shopId);
	}

	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("shopId")) {
			shopId = savedInstanceState.getString("shopId");
		}
	}
}
