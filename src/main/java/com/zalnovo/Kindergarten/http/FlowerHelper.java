/*
 * Shows the user's flower count in two steps. First, the count cached in PrefsManager is written
 * into the count view at once. Then a POST to the flower-count URL is sent, and
 * FlowerCountCallback replaces the shown count with the server values and refreshes the cache. The
 * nested RequestBuilder gathers a URL, form parameters and a callback, and hands them to
 * RequestHelper for a POST or a GET.
 */
package com.zalnovo.Kindergarten.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.File;
import java.io.FileNotFoundException;

public class FlowerHelper {
    public static void showFlowerCount(final Context context, final TextView tvCount,
                                       final TextView tvGainLabel,
                                       final String surplusNumLabel,
                                       final String gainNumLabel) {

        final PrefsManager pm = PrefsManager.getInstance(context);
        // Shown first so the view is not blank while the request is in flight; it may be stale
        // until the reply is cached.
        final int localFlowerCount = pm.getTotalFlower();

        if (tvCount != null) {
            if (!TextUtils.isEmpty(surplusNumLabel)) {
                tvCount.setText(String.format(surplusNumLabel, localFlowerCount));
            } else {
                tvCount.setText(localFlowerCount + "");
            }
        }

        new RequestBuilder(context)
                .setUrl(UrlConstants.getFlowerCount)
                .setCallback(new FlowerCountCallback(pm, tvCount, surplusNumLabel,
                        tvGainLabel, gainNumLabel))
                .execute();
    }

    /**
     * Setters can be chained in any order; execute or executeGet must come last and sends whatever
     * is set at that moment.
     */
    public static class RequestBuilder {
        private Context context;
        private String url;
        private RequestParams params;
        private String emptyUrlMessage = "\u8bf7\u5148\u8bbe\u7f6e\u8bf7\u6c42\u5730\u5740";
        private ResultCallback callback;

        public RequestBuilder(Context context) {
            this.context = context;
            this.params = new RequestParams();
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addParam(String key, Object o) {
            params.put(key, o);
            return this;
        }

        /**
         * A missing file is only printed; the parameter is left out and the chain continues.
         */
        public RequestBuilder addFile(String key, File file) {
            try {
                params.put(key, file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return this;
        }

        public RequestBuilder addValue(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * An empty or unset URL shows a toast and sends nothing, so no callback method runs.
         */
        public void execute() {
            if (TextUtils.isEmpty(url)) {
                AppUtils.showToast(context, emptyUrlMessage);
                return;
            }
            RequestHelper.requestPost(context, params, url, callback);
        }

        /**
         * Parameters added to the builder are not passed on this path; only the URL and the
         * callback are used.
         */
        public void executeGet() {
            if (TextUtils.isEmpty(url)) {
                AppUtils.showToast(context, emptyUrlMessage);
                return;
            }
            RequestHelper.requestGet(context, url, callback);
        }

        public RequestBuilder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
