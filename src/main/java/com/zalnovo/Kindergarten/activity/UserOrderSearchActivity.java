/*
 * Searches the user's orders by goods name and shows them in a paged list, and also lets the user
 * delete, cancel or pay an order. A search-button tap resets the paging cursor and calls
 * requestOrders with type "0". OrderSearchCallback hands the reply to onOrdersLoaded, and
 * LoadListView pulls further pages through onLoadMore, which uses the last order's createTime as
 * the cursor. The activity, its adapter, callbacks and handlers all share the orders vector and
 * selectedPosition. selectedPosition must point at a loaded order before deleteOrder, cancel or
 * the confirm_ok branch run.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 我的订单搜索界面
 */
public class UserOrderSearchActivity extends BaseActivity implements LoadListView.OnLoadListener {
	private ImageView searchBack;
	ImageView clearButton;
	private EditText searchEdit;
	private TextView searchButton;
	private RelativeLayout dataView;
	private View clickView, parentView;
	private LoadListView listView;
	private static final String sharePopupTag = "SharePopupWindow";
	private static final String contentKey = "Content";
	private static final int modeDelete = 0;
	private static final int modeCancel = 1;
	int actionType = 1;
	private String endTime = "0";
	int selectedPosition = -1;
	Activity currentActivity;
	private String placeholderText = "???";
	Vector<HashMap<String, Object>> orders;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	private int orderStatus = 9;
	private String keyword = "";
	int softInputFlag = InputMethodManager.SHOW_FORCED;
	private String selectedOrderId = "";
	private String selectedOrderSn = "";
	private String selectedPayCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so BaseActivity's onCreate already runs with
		// this content view in place.
		setContentView(R.layout.order_search_view);
		super.onCreate(savedInstanceState);
		currentActivity = this;
		initViews();
	}

	private void initViews() {
		searchBack = (ImageView) findViewById(R.id.search_back);
		clearButton = (ImageView) findViewById(R.id.search_clear);

		clickView = findViewById(R.id.click_view);
		dataView = (RelativeLayout) findViewById(R.id.data_view);
		// Results stay hidden until the first non-empty search makes dataView visible and hides
		// clickView.
		dataView.setVisibility(View.GONE);

		listView = (LoadListView) findViewById(R.id.mLoadListView);

		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchButton = (TextView) findViewById(R.id.search_btn);

		parentView = findViewById(R.id.parent_view);

		clickView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchBack.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		searchEdit.addTextChangedListener(new OrderSearchTextWatcher(this));

		listView.setDivider(null);
		listView.setInterface(this);
		initEmptyLayout();
		orders = new Vector<HashMap<String, Object>>();

		// delayHandler is a field initializer, so it already exists here even though it is
		// declared at the end of the class. what=0 is sent at start-up, while what=1 is sent after
		// the keyboard is hidden on back or on an outside tap.
		delayHandler.sendEmptyMessageDelayed(0, 100);

		// This must run after orders is created, because the adapter is built around that same
		// vector; if called earlier it would receive null.
		initAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_back:
			hideKeyboard();
			delayHandler.sendEmptyMessageDelayed(1, 100);
			break;
		case R.id.search_clear:
			searchEdit.setText("");
			break;
		case R.id.search_btn:
			// A blank or whitespace-only keyword triggers a toast instead of a request. A real
			// keyword restarts paging from endTime "0" and empties the adapter first, so old
			// results never mix with the new search.
			keyword = searchEdit.getText().toString().trim();
			if(!TextUtils.isEmpty(keyword)){
				hideKeyboard();
				endTime = "0";
				adapter.clear();
				listView.resetLoadState();
				dataView.setVisibility(View.VISIBLE);
				clickView.setVisibility(View.GONE);
				requestOrders("0", endTime, keyword);
			}
			else {
				AppUtils.showToast(currentActivity, currentActivity.getString(R.string.order_search_null));
			}
			break;
		case R.id.click_view:
			hideKeyboard();
			delayHandler.sendEmptyMessageDelayed(1, 100);
			break;
		case R.id.confirm_ok:
			// actionType starts as modeCancel (1), so the confirm button cancels unless something
			// sets it to modeDelete (0).
			if (actionType == modeDelete) {
				deleteOrder();
			} else if (actionType == modeCancel) {
				cancel();
			}
			break;
		}
	}

	int pendingCount = 0;
	int loadedCount = 0;
	
	/**
	 * 查询服务
	 * @param type  0-首次加载, 1-加载更多
	 * @param endTime 分页查询条件，type为0时此参数应该填0,否则填上一页最后一条记录的createTime值
	 * @param keyword 查询的关键字
	 */
	private void requestOrders(final String type, final String endTime, String keyword){
		// Every query asks for at most 10 records with fixed orderType 0 and refundStatus,
		// payStatus and orderStatus of 9. Only goodsName, endTime and type vary between calls.
		AppUtils.log("OrderItemFragment getData" + orderStatus);
		onShowLoading();
		RequestParams params = new RequestParams();
		params.put("goodsName", keyword);
		params.put("limit", 10);
		params.put("endTime", endTime);
		params.put("orderType", 0);
		params.put("refundStatus", 9);
		params.put("orderStatus", orderStatus);
		params.put("payStatus", 9);
		params.put("type", type);

		RequestHelper.requestPost(currentActivity, params, UrlConstants.getNewOrderList,
				new OrderSearchCallback(this, endTime));
	}

	public void onOrdersLoaded(ApiResponse2 result, String type) {
		// An empty or null page on type "0" clears the list and shows the empty state. On type "1"
		// it leaves the loaded orders untouched. onLoadFinish is always called with r, even when r
		// is null.
		Vector<HashMap<String, Object>> r = result.getRecords();
		if (r != null && r.size() > 0) {
			// A first page replaces the vector's contents, while later pages append, so
			// adapter.setItems always receives the full accumulated list.
			if (type.equals("0")) {//说明是首次加载
				orders.clear();
			}
			orders.addAll(r);
			adapter.setItems(orders);
			clickView.setVisibility(View.GONE);
		} else {
			if (type.equals("0")) {
				orders.clear();
				adapter.setItems(orders);
				onShowEmpty(
						currentActivity.getString(R.string.order_content_null), -1);
			}
		}

		onLoadFinish(r, listView);
	}



	@Override
	public void onLoadMore() {
		// With no orders loaded, nothing is requested. Otherwise, after 10 orders are loaded, the
		// 10th order's createTime becomes endTime for the type "1" request.
		if (orders.size() > 0) {
			endTime = (String) orders.get(orders.size() - 1).get("createTime");
			requestOrders("1", endTime, keyword);
		}
	}


	/**
	 * 初始化加载错误的页面
	 * */
	public void initEmptyLayout() {
		// mEmptyLayout wraps listView, so this call has to follow the listView lookup in
		// initViews.
		mEmptyLayout = new StateViewManager(currentActivity, listView);
	}

	// 初始化adapter
	public void initAdapter() {

		final String[] stateStr = currentActivity.getResources().getStringArray(
				R.array.order_state);
		final String orderTimePrefix = currentActivity.getString(R.string.order_time);
		// The adapter is built only once; later calls reuse it, along with its state labels and
		// time prefix.
		if (adapter == null) {
			adapter = new OrderSearchItemAdapter(this, currentActivity,
					R.layout.order_item_flower, orders, stateStr, orderTimePrefix);
		}
	}

	/**
	 * 删除订单
	 */
	public void deleteOrder() {
		onShowLoading();
		// The loading indicator is shown first, and the order is identified to the server by both
		// its orderId and its orderSn.
		new FlowerHelper.RequestBuilder(currentActivity)
				.setUrl(UrlConstants.deleteOrder)
				.addParam("orderId",
						orders.get(selectedPosition).get("orderId"))
				.addParam("orderSn",
						orders.get(selectedPosition).get("orderSn"))
				.setCallback(new OrderOperateCallback(this)).execute();
	}

	


	/**
	 * The order is removed from both the vector and the adapter at the same position. When the
	 * last one goes, the first page is re-queried with the same keyword.
	 */
	public void removeOrder(int position) {
		orders.remove(position);
		adapter.removeItem(position);
		if (orders.size() == 0) {
			endTime = "0";
			requestOrders("0", endTime, keyword);
		}
	}

	/**
	 * 取消订单
	 */
	public void cancel() {
		// Unlike deleteOrder, this does not show the loading indicator before sending.
		new FlowerHelper.RequestBuilder(currentActivity)
				.setUrl(UrlConstants.cancelOrder)
				.addParam("orderId", orders.get(selectedPosition).get("orderId"))
				.addParam("orderSn", orders.get(selectedPosition).get("orderSn"))
				.setCallback(new OrderStatusUpdateCallback(this)).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2015, which openPaySuccess uses, is handled. When that code comes back
		// with RESULT_OK, its data is passed to this activity's caller and the search screen
		// closes.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 2015:
				setResult(RESULT_OK, data);
				finish();
				break;
			}
	}

	public void showPayStyle(int position) {
		CommonPopupWindow commonPopupWindow = new CommonPopupWindow(
				currentActivity, null);
		commonPopupWindow.setTitle(currentActivity
				.getString(R.string.pay_style_title));
		// The popup is centred over parentView. The chosen pay item goes to OrderPaymentListener
		// together with the list position it was opened for.
		commonPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		commonPopupWindow.showItems(CommonData.buildPayItems(),
				new OrderPaymentListener(this, position));
	}

	void openPaySuccess(OrderModel model) {
		Intent intent = new Intent(currentActivity, PaySuccessActivity.class);
		intent.putExtra(CommonData.mapsKey, model);
		startActivityForResult(intent, 2015);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) currentActivity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// The edit box's window token is used, so the keyboard closes whichever view has focus in
		// that window.
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	final void showKeyboard() {
		// 得到InputMethodManager的实例
		InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Both handlers are created with this activity at construction time, before onCreate runs.
	 */
	Handler loadHandler = new OrderHandler(this);
	private Handler delayHandler = new SearchResultHandler(this);

}
