/*
 * Result callback tied to one request URL. It reacts only when that URL equals getShoppingList: a
 * success goes to showShopList, and a failure becomes onShowError with an empty message and -1.
 * For other URLs only the base handling runs.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

class ShopRequestHandler extends ResultCallback {
    final ShopActivity activity;
    final String url;

    ShopRequestHandler(ShopActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        // equals compares text, so a URL string with the same content as getShoppingList also
        // matches.
        if (this.url.equals(UrlConstants.getShoppingList)) {
            this.activity.showShopList(response);
        }
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        if (this.url.equals(UrlConstants.getShoppingList)) {
            this.activity.onShowError("", -1);
        }
    }
}
