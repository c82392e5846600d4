/*
 * Shows one paged list of shop orders, filtered by the orderStatus argument, with two action
 * buttons on each row. onResume always calls refresh, which resets the paging cursor and requests
 * the first page. onLoadMore requests the next page, using the last loaded order's createTime as
 * the cursor. OrderListCallback hands each page to onOrdersLoaded, which replaces or appends into
 * the orders vector the adapter shows. A row button sends an OrderApi request chosen from the
 * row's status, and OrderActionCallback then reloads the list or opens the screen that action
 * needs.
 */
package com.zalnovo.Kindergarten.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.ConfirmDialogFragment;
import com.zalnovo.Kindergarten.activity.OrderDetailActivity;
import com.zalnovo.Kindergarten.activity.OrderShopExpressActivity;
import com.zalnovo.Kindergarten.activity.ShopRefundActivity;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.PayManager;
import com.zalnovo.Kindergarten.util.UrlConstants;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;

import org.apache.http.Header;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 商品订单列表(我的订单的一个标签)：每行订单号、状态、商品、金额，
 * 下面左右两个按钮的操作由订单状态决定(OrderModel.getLeft/getRight)。
 * 参数 orderStatus：9 全部，其它只列这种状态的订单。点击订单打开订单详情，回到本页时重新加载。
 */
public class ShopOrderListFragment extends ConfirmDialogFragment
		implements LoadListView.OnLoadListener, AdapterView.OnItemClickListener {

	private static final String KEY_STATUS = "orderStatus";
	private static final int PAGE_SIZE = 10;

	private Context context;
	private LoadListView listView;
	/**
	 * One list for the fragment's whole life. It is cleared and refilled in place and handed to
	 * the adapter again after each load.
	 */
	private final Vector<HashMap<String, Object>> orders = new Vector<HashMap<String, Object>>();
	private OrderItemAdapter adapter;
	/**
	 * 9 lists every status and is used when no argument was given.
	 */
	private int orderStatus = 9;
	/** 分页：上一页最后一条的 createTime，"0" 为第一页 */
	private String endTime = "0";

	public static ShopOrderListFragment newInstance(int orderStatus) {
		ShopOrderListFragment fragment = new ShopOrderListFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_STATUS, orderStatus);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		if (getArguments() != null) {
			orderStatus = getArguments().getInt(KEY_STATUS, 9);
		}
		View rootView = inflater.inflate(R.layout.common_listview_layout, container, false);
		// The shared layout holds two lists; the plain one is hidden and the load-more list is
		// used.
		rootView.findViewById(R.id.mListView).setVisibility(View.GONE);
		listView = (LoadListView) rootView.findViewById(R.id.mLoadListView);
		listView.setVisibility(View.VISIBLE);
		listView.setDivider(null);
		listView.setInterface(this);
		listView.setOnItemClickListener(this);

		// Assigned to the inherited statusView. Both the empty view and the error view retry
		// through refresh.
		statusView = new StateViewManager(context, listView);
		View.OnClickListener reload = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		};
		statusView.setEmptyClickListener(reload);
		statusView.setErrorClickListener(reload);

		DisplayImageOptions options = ImageLoaderHelper.getInstance(context)
				.getDisplayOptions(R.drawable.wonderful_default_icon);
		adapter = new OrderItemAdapter(context, orders, options);
		listView.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 第一次显示和从订单详情等页面回来时都重新加载，订单状态可能已改变
		refresh();
	}

	/** 从第一页重新加载 */
	void refresh() {
		// The cursor must go back to "0" before the request, because loadOrders sends the current
		// endTime. Otherwise the first page would start after a stale cursor.
		endTime = "0";
		listView.resetLoadState();
		loadOrders("0");
	}

	/** type："0" 第一页(替换列表)，"1" 下一页(追加) */
	void loadOrders(String type) {
		// The full loading view appears only while no rows are shown, so a next-page load or a
		// refresh keeps the existing rows visible.
		if (orders.isEmpty()) {
			onShowLoading();
		}
		RequestParams params = new RequestParams();
		params.put("limit", PAGE_SIZE);
		params.put("endTime", endTime);
		params.put("orderStatus", orderStatus);
		params.put("type", type);
		// The callback keeps type, so the response is applied as a replace or an append to match
		// the request that produced it.
		RequestHelper.requestPost(context, params, UrlConstants.getOrderList, new OrderListCallback(type));
	}

	void onOrdersLoaded(Vector<HashMap<String, Object>> list, String type) {
		// Type "0" replaces the list; "1" appends. For example, 10 loaded orders plus a next page
		// of 4 gives 14 rows.
		if ("0".equals(type)) {
			orders.clear();
		}
		// A null page adds nothing. After a first-page clear this leaves the list empty, so the
		// empty view is shown.
		if (list != null) {
			orders.addAll(list);
		}
		adapter.setData(orders);
		if (orders.isEmpty()) {
			onShowEmpty(getString(R.string.order_content_null), -1);
		}
		updateLoadState(list, listView);
	}

	@Override
	public void onLoadMore() {
		// With nothing loaded there is no last createTime to page from, so the request is skipped.
		if (orders.isEmpty()) {
			return;
		}
		// The last row's createTime is sent as endTime together with type "1" for the next page.
		endTime = (String) orders.get(orders.size() - 1).get("createTime");
		loadOrders("1");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the loaded orders are ignored.
		if (position < orders.size()) {
			OrderModel.openDetail(context, (String) orders.get(position).get("orderId"));
		}
	}

	/** 订单行的左(0)右(1)按钮 */
	void onOrderButton(int position, int side) {
		// position was captured when the row was bound. It can be out of range if a reload has
		// shrunk the list since then.
		if (position >= orders.size()) {
			return;
		}
		HashMap<String, Object> order = orders.get(position);
		// A missing or non-numeric status parses to 0. side and status together pick the request,
		// so what a button does depends on the order's status, not on the button alone.
		int status = CommonData.parseIntOrZero((String) order.get("orderStatus"));
		OrderApi.getInstance().requestOrderAction(context, OrderModel.getOrderRequest(side, status),
				(String) order.get("orderId"), (String) order.get("orderSn"), new OrderActionCallback(order));
	}

	class OrderListCallback extends ResultCallback {
		final String type;

		OrderListCallback(String type) {
			this.type = type;
		}

		@Override
		public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
			super.onResultSuccess(headers, response, msg, code);
			// A response can arrive after the fragment is detached, when getString and the views
			// can no longer be used, so results are dropped then.
			if (isAdded()) {
				onOrdersLoaded(response.getRecords(), type);
			}
		}

		@Override
		public void onResultFail(String msg, int code) {
			super.onResultFail(msg, code);
			if (isAdded()) {
				// The footer loading state is cleared either way. The error view replaces the list
				// only when no rows were loaded, so a failed next page keeps the rows already
				// shown.
				listView.hideLoading();
				if (orders.isEmpty()) {
					onShowError();
				}
			}
		}
	}

	/** 订单按钮操作的结果：取消、删除、确认收货后重新加载；其它操作打开对应的页面 */
	class OrderActionCallback extends ApiCallback {
		final HashMap<String, Object> order;

		OrderActionCallback(HashMap<String, Object> order) {
			this.order = order;
		}

		@Override
		public void onStart() {
			showLoading();
		}

		@Override
		public void onFinish() {
			dismissLoading();
		}

		@Override
		public void onCancelSuccess(int code, String msg, String orderId) {
			AppUtils.showToast(context, msg);
			// Cancel, delete and confirm-receipt change an order's status or remove it, so the
			// list reloads from the first page.
			refresh();
		}

		@Override
		public void onDeleteSuccess(int code, String msg, String orderId) {
			AppUtils.showToast(context, msg);
			refresh();
		}

		@Override
		public void onConfirmSuccess(int code, String msg, String orderId) {
			AppUtils.showToast(context, msg);
			refresh();
		}

		@Override
		public void onPay() {
			// Builds the payment request from the row: payType 1, id, sn, and orderType parsed to
			// 0 when missing. It is handed to PayManager with the host activity.
			OrderModel model = new OrderModel();
			model.setPayType(1);
			model.setOrderId((String) order.get("orderId"));
			model.setOrderSn((String) order.get("orderSn"));
			model.setOrderType(CommonData.parseIntOrZero((String) order.get("orderType")));
			PayManager.getInstance().pay(getActivity(), model);
		}

		@Override
		public void onApplyRefund() {
			Intent intent = new Intent(context, ShopRefundActivity.class);
			// The whole row map, a HashMap and so Serializable, is passed to the refund screen.
			intent.putExtra(CommonUtils2.EXTRA_DATA, (Serializable) order);
			startActivity(intent);
		}

		@Override
		public void onViewExpress() {
			Intent intent = new Intent(context, OrderShopExpressActivity.class);
			intent.putExtra("type", OrderShopExpressActivity.TYPE_EXPRESS);
			intent.putExtra("id", (String) order.get("orderId"));
			startActivity(intent);
		}

		@Override
		public void onRefundExpress() {
			// The same screen as the express view, switched by the type extra; the refund variant
			// also passes both order numbers.
			Intent intent = new Intent(context, OrderShopExpressActivity.class);
			intent.putExtra("type", OrderShopExpressActivity.TYPE_REFUND);
			intent.putExtra("id", (String) order.get("orderId"));
			intent.putExtra("orderSn", (String) order.get("orderSn"));
			intent.putExtra("refundOrderSn", (String) order.get("refundOrderSn"));
			startActivity(intent);
		}

		@Override
		public void onOrderCreated(Map<String, Object> created) {
			// 再次购买生成的新订单
			Intent intent = new Intent(context, OrderDetailActivity.class);
			intent.putExtra(CommonUtils2.EXTRA_DATA, (Serializable) created);
			intent.putExtra("from", 5);
			startActivity(intent);
		}

		@Override
		public void onError(int code, String msg) {
			// Errors without a message are silent.
			if (!TextUtils.isEmpty(msg)) {
				AppUtils.showToast(context, msg);
			}
		}
	}

	class OrderItemAdapter extends BaseListAdapter<HashMap<String, Object>> {
		final DisplayImageOptions options;

		OrderItemAdapter(Context context, List<HashMap<String, Object>> items, DisplayImageOptions options) {
			super(context, R.layout.shop_order_item, items);
			this.options = options;
		}

		@Override
		protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
			// Read at bind time and captured by both button listeners. Listeners are recreated on
			// every bind, so a recycled row always points at its current position.
			final int position = holder.getPosition();
			// The status decides the two button labels. An empty label hides that button, and if
			// both are empty the whole button bar is hidden.
			int status = CommonData.parseIntOrZero((String) item.get("orderStatus"));
			String left = OrderModel.getLeft(status);
			String right = OrderModel.getRight(status);
			int flower = CommonData.parseIntOrZero((String) item.get("orderFlower"));
			holder.setText(R.id.order_sn, (String) item.get("orderSn"))
					.setText(R.id.order_status, (String) item.get("orderDesc"))
					.setText(R.id.goods_name, (String) item.get("goodsName"))
					.setText(R.id.goods_num, "\u00D7" + item.get("goodsNum"))
					.setText(R.id.order_amount, CommonUtils2.formatAmount((String) item.get("orderAmount"), flower))
					.setImageUrl(R.id.goods_image,
							CommonData.toBigOrSmallUrl(false, (String) item.get("goodsImage")), options)
					.setText(R.id.order_left, left)
					.setVisible(R.id.order_left, !TextUtils.isEmpty(left))
					.setText(R.id.order_right, right)
					.setVisible(R.id.order_right, !TextUtils.isEmpty(right))
					.setVisible(R.id.order_btn_view, !TextUtils.isEmpty(left) || !TextUtils.isEmpty(right));
			holder.setOnClickListener(R.id.order_left, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onOrderButton(position, 0);
				}
			});
			holder.setOnClickListener(R.id.order_right, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onOrderButton(position, 1);
				}
			});
		}
	}
}
