package com.zalnovo.Kindergarten.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TrainClassInfoWebClient extends WebViewClient {
    final UtilityTrainClassInfoActivity activity;

    TrainClassInfoWebClient(UtilityTrainClassInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The list and footer become visible (0 is View.VISIBLE) only after the page finishes, and
        // comments load at that point.
        this.activity.listView.setVisibility(0);
        this.activity.footLayout.setVisibility(0);
        this.activity.llList.setVisibility(0);

        this.activity.loadComments("0", this.activity.endTime);
    }
}
