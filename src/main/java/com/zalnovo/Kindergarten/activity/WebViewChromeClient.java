/*
 * Mirrors the web page's load progress, 0 to 100, onto the web activity's progress bar.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalnovo.Kindergarten.util.AppUtils;

class WebViewChromeClient extends WebChromeClient {

    final WebViewActivity activity;
	WebViewChromeClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        //newProgress 0-100 之间变化；
        AppUtils.log("newProgress" + newProgress);
        // Values up to 99 update the bar; 100 hides it. For example, 42 sets progress 42, and
        // reaching 100 sets it GONE so it leaves the layout.
        if(newProgress <= 99){
            activity.progressBar.setProgress(newProgress);
        }else{
        	activity.progressBar.setVisibility(View.GONE);
        }
    }
}
