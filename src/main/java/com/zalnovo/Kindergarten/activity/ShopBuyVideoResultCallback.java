/*
 * Loads the video product list: records that are present replace the activity's items and refresh
 * the adapter, an empty or null set shows the empty view, and a failure shows the error view.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;

class ShopBuyVideoResultCallback extends ResultCallback {
    final ShopBuyVideoActivity activity;

    ShopBuyVideoResultCallback(ShopBuyVideoActivity shopBuyVideoActivity) {
        this.activity = shopBuyVideoActivity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int totalNum) {
        super.onResultSuccess(headers, response, msg, totalNum);
        Vector<HashMap<String, Object>> records = response.getRecords();
        // On an empty result the old items stay in the list; only the empty view is shown.
        if (records == null || records.size() <= 0) {
            this.activity.onShowEmpty("", -1);
            return;
        }
        // Clearing and then calling addAll keeps items a single copy of the latest response.
        this.activity.items.clear();
        this.activity.items.addAll(records);
        this.activity.adapter.setData(this.activity.items);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        this.activity.onShowError("", -1);
    }
}
