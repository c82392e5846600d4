/*
 * WebView chrome client for the training detail page. It only calls the default progress handling
 * and changes nothing on the activity.
 */
package com.zalnovo.Kindergarten.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TrainDetailChromeClient extends WebChromeClient {
    final UtilityTrainDetailActivity activity;

    TrainDetailChromeClient(UtilityTrainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
