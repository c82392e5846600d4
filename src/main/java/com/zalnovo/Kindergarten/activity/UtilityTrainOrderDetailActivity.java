/*
 * Shows an order's detail layout from an activity instead of a fragment. initViews reads the order
 * map from the intent extra, finds the cancel, delete, refund, pay and again buttons, and
 * registers the activity as the click listener of each. Every click is first handed to
 * BaseActivity.onClick.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;

/** 使用activity显示订单详情
*/
public class UtilityTrainOrderDetailActivity extends BaseActivity  {
	
    private Context context;
    
    private String title = "";
    private int orderIndex=0;
    private Button cancelButton;
    private Button deleteButton;
    private Button refundButton;
    private Button payButton;
    private Button againButton;
    
    private HashMap<String,Object> orderData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.utility_train_order_detail);
        super.onCreate(savedInstanceState);
        context = UtilityTrainOrderDetailActivity.this;
        initViews();
    }

    private void initViews() {
		title= getString(R.string.training_order_detail) ;
        setTitle(title);
        // Unchecked cast; the map is null when the intent has no extra under CommonData.mapsKey.
        orderData = (HashMap<String, Object>) getIntent().getSerializableExtra(CommonData.mapsKey);
		if (orderData != null){
		}
        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.del);
        deleteButton.setOnClickListener(this);
        refundButton = (Button) findViewById(R.id.refund);
        refundButton.setOnClickListener(this);
        payButton= (Button) findViewById(R.id.pay);
        payButton.setOnClickListener(this);
        againButton = (Button) findViewById(R.id.again);
        againButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // No button id has its own case here, so a click on any of the five buttons gets only the
        // base class handling from the line above.
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void cancel() {
	}
	public void onDelete() {
	}
	public void onRefund() {
	}
	
	public void onPay() {
	}


	
	public void onAgain() {
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
