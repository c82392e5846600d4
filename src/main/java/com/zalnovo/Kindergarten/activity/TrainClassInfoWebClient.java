package com.zalnovo.Kindergarten.activity;

import android.view.View;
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
        // The list and footer become visible only after the page finishes, and
        // comments load at that point.
        this.activity.listView.setVisibility(View.VISIBLE);
        this.activity.footLayout.setVisibility(View.VISIBLE);
        this.activity.llList.setVisibility(View.VISIBLE);

        this.activity.loadComments("0", this.activity.endTime);
    }
}
