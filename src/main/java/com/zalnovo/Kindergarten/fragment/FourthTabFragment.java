/*
 * Shows the mall home page in a WebView and sends every link the page navigates to off to another
 * screen, so the embedded view stays on the home page. The home URL carries PrefsManager's
 * validateParam as a query parameter. MallWebViewClient makes the routing decision. The WebView's
 * resume, pause and destroy calls follow the fragment's own lifecycle.
 */
package com.zalnovo.Kindergarten.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.WebViewInterceptActivity;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 商城：显示商城首页（网页），点击其中的链接在WebViewInterceptActivity中打开，
 * 由它处理购物车、下单、分享等
 */
public class FourthTabFragment extends Fragment {
	private WebView webView;
	private ProgressBar progressBar;
	private String homeUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fourth_tab_view, container, false);
		webView = (WebView) rootView.findViewById(R.id.tab_webview);
		progressBar = (ProgressBar) rootView.findViewById(R.id.tab_progress);
		// JavaScript is enabled for the page and local file access is turned off.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.setWebViewClient(new MallWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar stays visible while progress is below 100 and is hidden once the page
				// reports 100.
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		// Built once per view creation, so a changed validateParam takes effect only when the view
		// is created again.
		homeUrl = UrlConstants.getGoodsList + "?validateParam="
				+ PrefsManager.getInstance(getActivity()).getValidateParam();
		webView.loadUrl(homeUrl);
		return rootView;
	}

	class MallWebViewClient extends WebViewClient {
		/**
		 * Always returns true, so the WebView never loads a clicked link itself. URLs starting
		 * with "http" (which includes https) go to WebViewInterceptActivity under the "url" extra.
		 * Any other scheme is offered to the system as ACTION_VIEW, and if no app can handle it
		 * the exception is only printed.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("http")) {
				Intent intent = new Intent(getActivity(), WebViewInterceptActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	public void onPause() {
		// The WebView is paused before the fragment is, and destroyed before super.onDestroyView
		// runs.
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		webView.destroy();
		super.onDestroyView();
	}
}
