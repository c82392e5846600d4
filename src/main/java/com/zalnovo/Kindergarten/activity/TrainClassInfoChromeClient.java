/*
 * WebView chrome client that copies page-load progress onto the activity's progress bar.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TrainClassInfoChromeClient extends WebChromeClient {
    final UtilityTrainClassInfoActivity activity;

    TrainClassInfoChromeClient(UtilityTrainClassInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress up to 99 updates the bar. 100 hides it once loading completes.
        if (newProgress <= 99) {
            this.activity.progressBar.setProgress(newProgress);
        } else {
            // The bar is only hidden here and is never shown again, so a later page load in the
            // same view does not bring it back.
            this.activity.progressBar.setVisibility(View.GONE);
        }
    }
}
