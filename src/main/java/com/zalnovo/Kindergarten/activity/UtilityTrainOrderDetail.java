/*
 * Shows one training order in an OrderDetailFragment placed in id_content, with the order map
 * taken from the launching intent. The right top-bar button calls advanceState on the fragment.
 * Both the back key and the left top-bar button go through finishWithResult. That method sets
 * RESULT_OK only when the fragment reports a needed refresh, so the caller can redraw its list.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.order.OrderDetailFragment;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;

/**
 * 训练订单详情页
 */

public class UtilityTrainOrderDetail extends BaseFragmentActivity {

    private Context context;

    private String title = "";
    private int orderIndex=0;
    private Button actionButton1;
    private Button actionButton2;
    private Button actionButton3;
    private Button actionButton4;
    private Button actionButton5;


    private HashMap<String,Object> orderData;
    private OrderDetailFragment detailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.order_detail_fragment);
        super.onCreate(savedInstanceState);
        context = UtilityTrainOrderDetail.this;
        initTitle();
        // Unchecked cast; null when the intent carries no map under CommonData.mapsKey.
        orderData = (HashMap<String, Object>) getIntent().getSerializableExtra(CommonData.mapsKey);
        setRightText("切换订单",-1);
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();

        detailFragment = new OrderDetailFragment();
        // Without an order map, the fragment is still shown but is given no status.
        if (orderData != null) {
            detailFragment.readOrderStatus(orderData);
        }
        fTransaction.replace(R.id.id_content, detailFragment, "detail");
        fTransaction.commit();
    }

    private void initTitle() {
		title= getString(R.string.training_order_detail);
        setTopBarTitle(title);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBar_left_layout:
                finishWithResult();
                break;
            case R.id.topBar_right_layout:
                detailFragment.advanceState();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                handled = true;
                break;
        }
        // Keys other than back go to the default handling.
        return handled ? handled : super.onKeyDown(keyCode, event);
    }


    //需要刷新时通知列表重绘，再关闭
    public void finishWithResult() {
        if(detailFragment.isRefreshNeeded()){
            setResult(Activity.RESULT_OK);
        }

        finish();
    }


}
