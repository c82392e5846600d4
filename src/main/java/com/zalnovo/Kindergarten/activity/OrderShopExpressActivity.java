/*
 * Shows either shipment tracking or refund progress for an order, chosen by the "type" extra.
 * initArguments reads the extras and sets the title and per-type keys; initHeaderView builds the
 * header whose holder bindExpressInfo later fills; initListView attaches header and adapter, then
 * requests CircleApi.getExpressInfo for tracking or OrderApi.getRefundInfo for refund.
 * ExpressCallback sends both kinds of response to bindExpressInfo and shows the empty state when
 * the list is null. onCreate must run these in order, since the header needs type and the list
 * needs the header.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.callback.ApiCallback2;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 物流/退款信息
 */
public class OrderShopExpressActivity extends BaseActivity {

	// 物流
	public static final int TYPE_EXPRESS = 0;
	// 退款
	public static int TYPE_REFUND = 1;
	private TextView statusText, subText, valueText;
	protected BaseListAdapter<HashMap<String, Object>> expressAdapter;
	/**
	 * Starts as an empty Vector and is replaced by the list from the response.
	 */
	Vector<HashMap<String, Object>> itemList;
	private ListView listView;
	/**
	 * expressId holds the "id" extra, used as the tracking id or as the first argument of the
	 * refund request; orderSn and refundOrderSn are read only for refunds.
	 */
	private String expressId, orderSn, refundOrderSn;
	private String defaultText = "";

	private int type = 0;
	ExpressHeaderHolder headerHolder;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		context = this;
		initArguments();
		initHeaderView();
		initListView();
	}

	public void initArguments() {
		context = this;
		// A missing "type" extra means tracking.
		type = getIntent().getIntExtra("type", TYPE_EXPRESS);
		expressId = getIntent().getStringExtra("id");
		redColor = context.getResources().getColor(R.color.red);
		grayColor = context.getResources().getColor(
				R.color.address_text_gray);

		if (type == TYPE_EXPRESS) {
			setTitleText("物流信息");
			descKey = "expressDesc";
			timeKey = "expressTime";
		} else {
			setTitleText("退款状态");
			descKey = "refundDesc";
			timeKey = "refundTime";

			// Only the refund request needs these; for tracking they stay null.
			orderSn = getIntent().getStringExtra("orderSn");
			refundOrderSn = getIntent().getStringExtra("refundOrderSn");
		}
	}

	private View headerView, footerView;
	private RelativeLayout rootLayout;

	// 初始化头部视图
	private void initHeaderView() {
		headerView = View.inflate(context, R.layout.user_express_title, null);
		headerHolder = new ExpressHeaderHolder();
		headerHolder.orderNoText = (TextView) headerView
				.findViewById(R.id.tv_orderNo);
		headerHolder.expressNameText = (TextView) headerView
				.findViewById(R.id.tv_expressName);
		headerHolder.expressNoText = (TextView) headerView
				.findViewById(R.id.tv_expressNo);
		headerHolder.copyText = (TextView) headerView
				.findViewById(R.id.tv_copy);
		headerHolder.titleRow = (RelativeLayout) headerView
				.findViewById(R.id.rl_title_view);
		headerHolder.expressNoRow = (LinearLayout) headerView
				.findViewById(R.id.ll_expressNo);
		headerHolder.expressNameRow = (LinearLayout) headerView
				.findViewById(R.id.ll_tv_expressName);

		headerHolder.dividerLine = headerView.findViewById(R.id.title_line);

		// 退款时隐藏物流单号和物流公司
		if (type == TYPE_REFUND) {
			headerHolder.expressNoRow.setVisibility(View.GONE);
			headerHolder.expressNameRow.setVisibility(View.GONE);
		}
	}

	// ListView初始化
	private void initListView() {
		listView = (ListView) findViewById(R.id.mListView);
		listView.setVisibility(View.VISIBLE);
		initStateView();
		itemList = new Vector<HashMap<String, Object>>();
		// The header is added before setAdapter so it becomes the list's first row.
		listView.addHeaderView(headerView);
		// 适配器
		initAdapter();
		listView.setAdapter(expressAdapter);
		// Both requests share ExpressCallback; the server response decides whether onExpress or
		// onRefundInfo fires.
		if (type == TYPE_EXPRESS) {
			CircleApi.getInstance().getExpressInfo(context, expressId,
					new ExpressCallback());
		} else {
			OrderApi.getInstance().getRefundInfo(context, expressId, orderSn,
					refundOrderSn, new ExpressCallback());
		}
	}

	public class ExpressCallback extends ApiCallback2 {

		@Override
		public void onStart() {
			super.onStart();
			onShowLoading();
		}

		@Override
		public void onExpress(Map<String, Object> object,
				Vector<HashMap<String, Object>> list) {
			super.onExpress(object, list);
			bindExpressInfo(object, list);
		}

		@Override
		public void onRefundInfo(Map<String, Object> object,
				Vector<HashMap<String, Object>> list) {
			super.onRefundInfo(object, list);
			bindExpressInfo(object, list);
		}

		@Override
		public void onSuccessObject(Object result) {
			super.onSuccessObject(result);
		}

		@Override
		public void onListNull() {
			super.onListNull();
			onShowEmpty();
		}

	}

	public void initStateView() {
		// The helper wraps listView and is also stored in mEmptyLayout, which onShowLoading and
		// onShowEmpty presumably drive.
		emptyViewHelper = new EmptyViewHelper(this, listView);
		mEmptyLayout = emptyViewHelper;
	}

	int redColor;
	int grayColor;
	String descKey;
	String timeKey;

	public void bindExpressInfo(Map<String, Object> object,
			Vector<HashMap<String, Object>> datas) {
		// The local refundOrderSn reads the response's "orderSn" key and hides the field of the
		// same name; it replaces orderNo in the header only for refunds.
		String orderNo = (String) object.get("orderNo");
		String refundOrderSn = (String) object.get("orderSn");
		String expressName = (String) object.get("expressName");
		String expressNo = (String) object.get("expressNo");

		headerHolder.orderNoText.setText(orderNo);
		if (type == TYPE_REFUND) {
			headerHolder.orderNoText.setText(refundOrderSn);
		}
		headerHolder.expressNameText.setText(expressName);
		headerHolder.expressNoText.setText(expressNo);

		// The response's Vector becomes the adapter's data, and notifyDataSetChanged redraws the
		// rows.
		this.itemList = datas;
		expressAdapter.setData(itemList);
		expressAdapter.notifyDataSetChanged();

		headerHolder.expressNoText.setTextColor(getResources().getColor(
				R.color.text_blue));
		headerHolder.copyText.setVisibility(View.VISIBLE);

		// 长按
		headerHolder.expressNoRow
				.setOnLongClickListener(new CopyExpressNoListener(this));
	}

	// 适配器的初始化
	public void initAdapter() {
		// Created once with the initial empty itemList; bindExpressInfo swaps data through setData
		// instead of building a new adapter.
		if (expressAdapter == null) {
			expressAdapter = new ExpressItemAdapter(this, context,
					R.layout.express_liset_item, itemList);
		}
	}

	class ExpressHeaderHolder {
		TextView orderNoText;
		TextView expressNameText;
		TextView expressNoText;
		TextView copyText;

		RelativeLayout titleRow;
		View dividerLine;
		LinearLayout expressNoRow;
		LinearLayout expressNameRow;
	}

}
