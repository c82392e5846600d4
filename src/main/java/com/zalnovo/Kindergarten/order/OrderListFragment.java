/*
 * Shows a paged list of orders filtered by one order status and lets the user open an order's
 * detail. onCreateView builds the list, its state view and the adapter, then calls loadOrders with
 * cursor "0". Each request carries an OrderResultCallback that hands the response and its cursor
 * back to onOrdersLoaded, which replaces or extends the shared orders Vector. Scrolling to the end
 * calls onLoadMore, which uses the last order's createTime as the next cursor. An OK result from
 * the detail screen restarts from cursor "0".
 */
package com.zalnovo.Kindergarten.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.ConfirmDialogFragment;
import com.zalnovo.Kindergarten.activity.UtilityTrainOrderDetail;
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

public class OrderListFragment extends ConfirmDialogFragment implements
		AdapterView.OnItemClickListener, LoadListView.OnLoadListener {
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	private LoadListView listView;
	private Vector<HashMap<String, Object>> orders;
	private int pageNumber = 1;
	/**
	 * Paging cursor sent as endTime; "0" means start from the newest orders and replace the list.
	 */
	String lastCreateTime = "0";
	/**
	 * Static, so it is shared by every instance and overwritten by newInstance and by each
	 * onCreate.
	 */
	private static Context context;
	private static final int REQUEST_DETAIL = 0x00;
	private static final int REQUEST_OTHER = 0x01;
	private int savedPosition = -1;
	/**
	 * Sent as the orderStatus filter; it is "9" when the fragment has no arguments.
	 */
	private String orderStatus = "9";
	private String actionName="";
	private String extraOne="";
	private String extraTwo="";
	private String extraThree="";
	private int maxLength = 0;
	private int defaultType = 2;
	private int defaultFlag = 0;
	private static final String ACTION_KEY = "action";
	private static final String STATE_KEY = "state";
	private static final String POSITION_KEY = "position";
	private int defaultIndex = 0;
	private Handler handler = null;

	public OrderListFragment() {
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public static OrderListFragment newInstance(Context ctext, int pos) {
		context = ctext;
		return new OrderListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		AppUtils.logDebug("Fragment onCreate" + orderStatus);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(ACTION_KEY)) {
				actionName = savedInstanceState.getString(ACTION_KEY);
			}
			if (savedInstanceState.containsKey(STATE_KEY)) {
				orderStatus = savedInstanceState.getString(STATE_KEY);
			}
			if (savedInstanceState.containsKey(POSITION_KEY)) {
				savedPosition = savedInstanceState.getInt(POSITION_KEY);
			}
		}
		
		// This runs after the saved state is read, so arguments take precedence. Without
		// arguments, orderStatus returns to "9" even if a saved value was restored.
		initArguments();
	}
	
	private void initArguments() {
		Bundle args = getArguments();
		// The status filter is read from the argument stored under POSITION_KEY, not STATE_KEY.
		orderStatus = args != null ? args
				.getString(POSITION_KEY) : "9";
		actionName = args != null ? args.getString(ACTION_KEY) : actionName;
	}
	
	private BroadcastReceiver receiver = new ActionReceiver(this);
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.common_listview_layout, null);
		
		listView = (LoadListView) rootView.findViewById(R.id.mLoadListView);
		
		rootView.findViewById(R.id.mListView).setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.setDivider(null);
		listView.setInterface(this);
		initListView();
		
		orders = new Vector<HashMap<String, Object>>();
		
		initAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		lastCreateTime = "0";
		loadOrders("0", lastCreateTime);

		return rootView;
	}
	/**
	 * Each call asks for at most 10 orders older than the cursor. The fixed orderType,
	 * refundStatus and payStatus values are sent with every request.
	 */
	void loadOrders(String loadType,String lastCrateTime)//0是刷新，1是加载更多
	{
		onShowLoading();
		RequestParams params = new RequestParams();
		params.put("goodsName","");
		params.put("limit",10);
		params.put("endTime",lastCrateTime);
		params.put("orderType",1);
		params.put("refundStatus",9);
		params.put("orderStatus",orderStatus);
		params.put("payStatus",9);
		params.put("type", loadType);
		
		// The cursor is bound into the callback, so the reply is handled against the request that
		// produced it even if lastCreateTime has changed since.
		RequestHelper.requestPost(context, params, UrlConstants.getNewOrderList,new OrderResultCallback(this,lastCrateTime));
	}
	public void onOrdersLoaded(ApiResponse2 response,String lastCrateTime)
	{
		// Whether the list is replaced depends on the cursor, not on loadType. With cursor "0" a
		// 10-row reply replaces the list, and a later 4-row reply for an older cursor grows it to
		// 14. An empty reply for cursor "0" clears the rows and shows the empty view. An empty
		// reply for any other cursor changes only the load state.
		Vector<HashMap<String, Object>> list = response.getRecords();
		if (list != null && list.size() > 0) {
			if (lastCrateTime.equals("0"))
						orders.clear();
			orders.addAll(list);
			adapter.setItems(orders);
		}
		else if(lastCrateTime.equals("0"))
		{
			adapter.clear();
			onShowEmpty(this.context.getString(R.string.training_content_null), -1);
		}
		updateLoadState(list,listView);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_KEY, orderStatus);
		outState.putInt(POSITION_KEY, savedPosition);
		outState.putString(ACTION_KEY, actionName);
	}

	@Override
	public void onLoadMore() {
		// With no orders yet there is no cursor, so no request is made.
		if(orders != null && orders.size() > 0)
		{
			int size = orders.size();
			size = size - 1;
			lastCreateTime = (String) orders.get(size).get("createTime");
			loadOrders("1", lastCreateTime);
		}
	}

	
	public void initListView() {
		// This must run after listView is assigned, since the state view wraps it.
		statusView = new StateViewManager(context, listView);
		statusView.setErrorClickListener(new RetryClickListener(this));
		statusView.setEmptyClickListener(new EmptyViewClickListener(this));
		onShowEmpty();
	}
	public void initAdapter() {
		DisplayImageOptions displayOptions = ImageLoaderHelper.getInstance(
				getActivity()).getDisplayOptions(R.drawable.wonderful_default_icon);
		int redColor = getActivity().getResources().getColor(R.color.red);
		int greyColor = getActivity().getResources().getColor(R.color.grey_text);
		String[] stateValue = context.getResources().getStringArray(R.array.order_state_value);
		String timeFormat = getString(R.string.order_time);
		// Only the first call builds the adapter; later calls keep the existing one.
		if (adapter == null) {
			adapter = new OrderAdapter(this,getActivity(),
					R.layout.order_item_train, orders,redColor,greyColor,stateValue,timeFormat,displayOptions);
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		int id = v.getId();
	}
	/**
	 * Passing true empties the rows and the list at once instead of waiting for the reply. Either
	 * way the paging state is reset and the newest orders are requested.
	 */
	public void update(boolean b) {
		if(b){
			adapter.clear();
			orders.clear();
		}
		listView.resetLoadState();
		lastCreateTime = "0";
		loadOrders("0", lastCreateTime);
	}

	/**
	 * Uses actionName as set in onCreate, so call this after onCreate; the receiver is registered
	 * on the static context.
	 */
	public void registerOrderReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(actionName);
		context.registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond the size of orders are ignored. The chosen order map goes to the
		// detail screen as an extra.
		if (orders != null && position<orders.size()) {
			Intent intent = new Intent(getActivity(),UtilityTrainOrderDetail.class);
			intent.putExtra(CommonData.mapsKey, orders.get(position));
			startActivityForResult(intent, REQUEST_DETAIL);
			
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// Only an OK result from the detail screen triggers a reload, and the reload starts again
		// from the newest orders.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_DETAIL:
				lastCreateTime = "0";
				loadOrders("0", lastCreateTime);
				break;

			default:
				break;
			}
		}
	}

}
