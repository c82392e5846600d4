/*
 * Lets the user pick one refund reason for the order named by the "orderId" and "orderSn" intent
 * extras and submit it through RefundApplyCallback. onItemClick keeps a single checked cause in
 * selectedIndex and shows the free-text box only for the last cause. commit requires a selection,
 * takes the text to send from that cause (or from the box), and then posts the request.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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

public class UserRefundApplyActivity extends BaseActivity {
	private Context activityContext;
	private EditText contentEdit;
	private TextView contentLabel;
	private String applyContent, orderId, orderSn;
	private List<RefundModel> refundCauses;
	private ListView causeList;
	protected BaseListAdapter2<RefundModel> adapter;
	private int selectedIndex = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_refund_view);
		super.onCreate(savedInstanceState);
		initViews();
	}
	private void initViews(){
		activityContext = this;
		setTitle(getString(R.string.refund_title));
		contentEdit = (EditText) findViewById(R.id.mEditText);
		contentLabel = (TextView) findViewById(R.id.mTextView);
		contentLabel.setText(getString(R.string.refund_content));
		contentEdit.setHint(getString(R.string.refund_hint));
		orderSn = getIntent().getStringExtra("orderSn"); 
		orderId = getIntent().getStringExtra("orderId");
		causeList = (ListView) findViewById(R.id.mListView);
		refundCauses = RefundModel.getRefund(activityContext);
		
		initAdapter();
		causeList.setAdapter(adapter);
		// The activity itself is the click listener, so taps go to the onItemClick override below.
		causeList.setOnItemClickListener(this);
		
	}
	
	public void commit(View v){
		// selectedIndex stays -1 until a cause is tapped, so submitting without a choice only
		// shows a prompt.
		if(selectedIndex == -1){
			AppUtils.showToast(activityContext, getString(R.string.order_refund_prompt));
		}else{
			applyContent = refundCauses.get(selectedIndex).getContent();
			// When the last cause is chosen, non-empty text in the edit box overrides its preset content.
			String customContent = contentEdit.getText().toString().trim();
			if(selectedIndex == refundCauses.size() - 1 && !TextUtils.isEmpty(customContent)){
				applyContent = customContent;
			}
			submitRefund();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// Tapping a new cause checks it and unchecks the previous one; re-tapping the current
		// cause changes nothing. For example, with five causes, tapping index 1 and then index 4
		// leaves only index 4 checked and shows the edit box.
		if(position != selectedIndex){
			refundCauses.get(position).setChecked(true);
			if(selectedIndex != -1){
				refundCauses.get(selectedIndex).setChecked(false);
			}
			adapter.setItems(refundCauses);
		}
		selectedIndex = position;
		if(position == refundCauses.size() - 1){
			contentEdit.setVisibility(View.VISIBLE);
		}
		else {
			contentEdit.setVisibility(View.GONE);
		}
	}
	
	private void submitRefund(){
		RequestParams params = new RequestParams();
		// orderId and orderSn come straight from the intent extras and may be null if the caller
		// left them out.
		params.put("orderId", orderId);
		params.put("orderSn", orderSn);
		params.put("applyContent", applyContent);
		
		RequestHelper.requestPost(activityContext, params, UrlConstants.refundApply,
				new RefundApplyCallback(this));
	}
	public void initAdapter(){
		// The adapter is built once over refundCauses, so check-state changes on those models show
		// up on the next setItems.
		if(adapter == null){
			adapter = new RefundCauseAdapter(this, activityContext, R.layout.refund_cause_item, refundCauses);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityContext = null;
		adapter = null;
		// The cause list is emptied on destroy, and the context and adapter references are
		// dropped.
		if(refundCauses != null){
			refundCauses.clear();
		}
	}
	
}
