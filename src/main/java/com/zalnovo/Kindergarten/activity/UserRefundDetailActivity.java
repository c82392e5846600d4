/*
 * Shows a refund's amount, order number and refund method, lists the refund progress steps from
 * RefundModel.getRefundPro, and dials contactPhone when the contact button is tapped. The three
 * info views are filled by showRefundInfo while views are still being looked up, and the progress
 * list gets its adapter from initAdapter.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.model.RefundModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.List;

public class UserRefundDetailActivity extends BaseActivity {
	private Context activityContext;

	private TextView contactButton, refundAmountText, orderNumText, refundStyleText;
	private String contactPhone = "4000000000";
	private ListView progressList;
	protected BaseListAdapter2<RefundModel> adapter;
	List<RefundModel> progressItems;
	int greyColor, greyTextColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_refund_detail);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		activityContext = this;
		setTitle(getString(R.string.refund_title));
		refundAmountText = (TextView) findViewById(R.id.order_refund);
		orderNumText = (TextView) findViewById(R.id.order_num);
		refundStyleText = (TextView) findViewById(R.id.order_refund_style);
		// This must follow the lookups of the three TextViews it writes to, or it would hit null
		// views.
		showRefundInfo();
		contactButton = (TextView) findViewById(R.id.refund_contact);
		contactButton.setOnClickListener(this);
		progressList = (ListView) findViewById(R.id.mListView);
		progressItems = RefundModel.getRefundPro(activityContext);

		initAdapter();
		progressList.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.refund_contact:
			// Tapping the contact view passes the stored number to AppUtils.tel.
			AppUtils.tel(activityContext, contactPhone);
			break;
		}
	}

	private void loadRefundProgress() {
		// The request carries no parameters; the reply goes to RefundDetailCallback.
		RequestParams params = new RequestParams();

		RequestHelper.requestPost(activityContext, params, UrlConstants.refundApply,
				new RefundDetailCallback(this));

	}

	public void initAdapter() {
		// Both grey colours are resolved on every call, even when an adapter already exists.
		greyColor = getResources().getColor(R.color.grey);
		greyTextColor = getResources().getColor(R.color.grey_text);
		// The adapter is built only once, over progressItems.
		if (adapter == null) {
			adapter = new RefundProgressAdapter(this, activityContext,
					R.layout.user_refund_progress, progressItems);
		}
	}

	public void showRefundInfo() {
		refundAmountText.setText("￥" + "18.00");
		orderNumText.setText("2");
		refundStyleText.setText("支付宝");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityContext = null;
		adapter = null;
		// The progress list is emptied on destroy, after the context and adapter references are
		// dropped.
		if (progressItems != null) {
			progressItems.clear();
		}
	}

}
