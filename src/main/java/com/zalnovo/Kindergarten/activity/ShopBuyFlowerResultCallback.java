/*
 * Handles the flower goods list response: records that are present replace the activity's
 * rechargeList and go to its adapter, an empty or missing record set shows the empty view with a
 * flower-specific message, and a failed request shows the error view.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;

class ShopBuyFlowerResultCallback extends ResultCallback {
    final ShopBuyFlowerActivity activity;

    ShopBuyFlowerResultCallback(ShopBuyFlowerActivity shopBuyFlowerActivity) {
        this.activity = shopBuyFlowerActivity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        Vector<HashMap<String, Object>> records = response.getRecords();
        // Null and zero size are treated alike, and the early return leaves the previous list and
        // adapter data untouched.
        if (records == null || records.size() <= 0) {
            this.activity.onShowEmpty(this.activity.getString(R.string.shop_flower_null), -1);
            return;
        }
        // Clearing before addAll makes each success a full replace, so reloading never duplicates
        // rows.
        this.activity.rechargeList.clear();
        this.activity.rechargeList.addAll(records);
        this.activity.adapter.setData(this.activity.rechargeList);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        this.activity.onShowError("", -1);
    }
}
