/*
 * Mirrors WebView loading progress onto the intercept activity's progress bar, showing it while
 * loading and hiding it once loading completes.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度：加载中进度条跟随进度，加载完成后隐藏
 */
class WebChromeHandler extends WebChromeClient {

	final WebViewInterceptActivity activity;

	WebChromeHandler(WebViewInterceptActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Progress runs from 0 to 100; e.g. 45 shows the bar at 45, and 100 hides it.
		if (newProgress < 100) {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
