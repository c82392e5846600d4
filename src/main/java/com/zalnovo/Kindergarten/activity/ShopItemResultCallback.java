/*
 * Routes a goods response by the URL the request was made with: a single-goods fetch shows the
 * detail, a conversion request marks the item converted and shows a success message, and any other
 * URL is ignored. The loading indicator is dismissed when the request finishes.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

class ShopItemResultCallback extends ResultCallback {
    final ShopItemActivity activity;
    final String url;

    ShopItemResultCallback(ShopItemActivity shopItemActivity, String url) {
        this.activity = shopItemActivity;
        this.url = url;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        if (this.url.equals(UrlConstants.getOneGoods)) {
            this.activity.showGoodsDetail(response);
        } else if (this.url.equals(UrlConstants.setConvert)) {
            // convertState 1 records on the activity that the exchange succeeded.
            this.activity.convertState = 1;
            this.activity.showContent(this.activity.context, this.activity.getString(R.string.shop_exchange_success));
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dissLoading();
    }
}
