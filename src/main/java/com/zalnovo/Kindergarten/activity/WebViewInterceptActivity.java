/*
 * Hosts a WebView for the "url" extra, with back, forward, refresh, share and publish buttons that
 * follow the current page. When the network is up and the URL is non-empty, configureWebView loads
 * the page and installs InterceptWebViewClient, which passes each navigation to handleUrlLoad.
 * handleUrlLoad either opens a native screen or system intent, or asks for an in-place load.
 * updateForUrl runs before the first load and after each finished page; it reads query parameters
 * that drive button visibility, menuId and gotoNum. goBack uses gotoNum to jump several history
 * entries.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.ShareHelper;
import com.zalnovo.Kindergarten.model.UserInfo;
import com.zalnovo.Kindergarten.util.UrlConstants;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Webview通用类
 */
public class WebViewInterceptActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "WebViewActivity";

	private Context context;

	private WebView webView;
	ProgressBar progressBar;

	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView refreshButton;
	private ImageView shareButton;
	private ImageButton publishButton;

	/**
	 * Taken from the "share" extra and kept true only when a URL was also supplied.
	 */
	private boolean shareEnabled = false;
	/**
	 * True while the current URL contains "bbs/bbsList"; it decides whether the publish button
	 * shows.
	 */
	private boolean bbsPage = false;

	/**
	 * Current page URL: set from the intent extra, replaced by handleUrlLoad on each http(s)
	 * navigation and restored from saved state. The share button and openUserInfo read their query
	 * parameters from it.
	 */
	private String url;
	private ShareHelper shareHelper;

	private static final int REQUEST_PUBLISH = 0;
	private static final int REQUEST_BUY_FLOWER = 1;// 购买鲜花

	// 错误页面
	private LinearLayout errorView;
	private ImageView errorImage;
	private View placeholderView;

	// 跳转
	private String menuId = "";
	/**
	 * History jump count from a page's gotoNum parameter. -1 makes goBack finish the activity, and
	 * a positive n makes it step back n+1 entries. It is only overwritten when a URL mentions
	 * gotoNum, so it survives later pages until goBack clears it.
	 */
	private int gotoNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webview_intercept);
		super.onCreate(savedInstanceState);
		// initData must run first because initView reads url to decide on sharing and on loading.
		initData();
		initView();
	}

	public void initData() {
		context = WebViewInterceptActivity.this;

		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			url = bundle.getString("url");
			CommonUtils.log(TAG, "request_url===" + url);
		}

	}

	public void initView() {
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		backButton = (ImageView) findViewById(R.id.im_back);
		forwardButton = (ImageView) findViewById(R.id.im_forward);
		refreshButton = (ImageView) findViewById(R.id.im_refresh);
		shareButton = (ImageView) findViewById(R.id.im_share);

		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		backButton.setEnabled(true);
		forwardButton.setEnabled(false);
		refreshButton.setEnabled(false);
		setShareVisible(false);

		publishButton = (ImageButton) findViewById(R.id.im_circle_publish);
		publishButton.setOnClickListener(this);

		Intent intent = getIntent();
		shareEnabled = intent.getBooleanExtra("share", false);
		// Share stays off without a URL, since the share action parses the URL.
		shareEnabled = shareEnabled && url != null;
		setShareVisible(shareEnabled);

		// 错误页面
		errorImage = (ImageView) findViewById(R.id.error_image);
		errorView = (LinearLayout) findViewById(R.id.error_view);
		errorView.setVisibility(View.GONE);// 隐藏

		// With no network the error view replaces the WebView and nothing is configured or loaded.
		if (!CommonUtils.isNetworkAvailable(context)) {
			String errorTip = context.getString(R.string.network_unavailable);
			Toast.makeText(context, errorTip, Toast.LENGTH_SHORT).show();
			errorView.setVisibility(View.VISIBLE);
			errorImage.setImageResource(R.drawable.icon_network_error);
			webView.setVisibility(View.GONE);
		} else {
			if (url != null && !url.equals("")) {
				configureWebView();
			}
		}
	}

	public void configureWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(false);

		// 允许插件支持
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// Button state is set from the start URL before loading. Because updateForUrl also sets
		// share visibility, it overrides what initView chose from the "share" extra.
		updateForUrl(url);
		webView.loadUrl(url);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		webView.setWebChromeClient(new WebChromeHandler(this));
		webView.setWebViewClient(new InterceptWebViewClient());
		webView.setDownloadListener(new ExternalDownloadListener());

	}

	private class InterceptWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			CommonUtils.log(TAG, "WebView shouldOverrideUrlLoading==" + url);
			if (handleUrlLoad(url)) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, null);
			CommonUtils.logMessage("WebView onPageStarted");
			progressBar.setVisibility(View.VISIBLE);

			// Brings back the WebView hidden by the no-network error view once a load actually
			// starts.
			if (!webView.isShown()) {
				webView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
			}
			// Refresh stays disabled while a page loads; onPageFinished enables it again.
			setRefreshEnabled(false);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			CommonUtils.logMessage("WebView onPageFinished");
			updateForUrl(url);
			updateForwardButton();
			setRefreshEnabled(true);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

		}

	}

	public void updateForUrl(String url) {
		// For example, ".../bbs/bbsList?menuId=7" sets bbsPage, stores menuId "7" for openPublish
		// and shows the publish button.
		if (url.contains("bbs/bbsList")) {
			bbsPage = true;
			menuId = getQueryParam(url, "menuId");
		} else {
			bbsPage = false;
		}
		setPublishVisible(bbsPage);

		// Share shows for pages with "PLshare=true" or "bbsInfo" and hides on every other page.
		if (url.contains("PLshare=true") || url.contains("bbsInfo")) {
			setShareVisible(true);
		} else {
			setShareVisible(false);
		}

		if (url.contains("gotoNum")) {
			gotoNum = CommonUtils2.toInt(getQueryParam(url, "gotoNum"), 0);
		}
	}

	/**
	 * Returns true only for an http(s) URL with none of the markers below, which means load it in
	 * the WebView; every other URL is handled here and returns false. Checks run in order and the
	 * first match wins. So "appFlag=true" beats everything, and a URL containing both "birthday"
	 * and "PLlogin=1" opens the birthday screen.
	 */
	public boolean handleUrlLoad(String url) {
		CommonUtils.log(TAG, "WebView url===" + url);
		if (url.startsWith("http") || url.startsWith("https")) {
			// Stored before dispatch so openUserInfo and the share button read this URL's
			// parameters.
			this.url = url;
			if (url.contains("appFlag=true")) {
				// 购买
				buy_flower();
			} else {
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
				} else {
					if (url.contains("birthday")) {
						// 生日会
						Intent intent = new Intent(context,
								UtilityBirthdayActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
					} else if (url.contains("PLlogin=1")) {
						// 登录
						CircleApi.toLogin(context, null, true);
					} else if (url.contains("PLpayType=0")) {
						// 购买
						buy_flower();
					} else if (url.contains("PLuserSelf=1")) {
						// 我的日志
						openMyNote();
					} else if (url.contains("PLuserInfo_Id")) {
						// 其他用户
						openUserInfo();
					} else if (url
							.startsWith(UrlConstants.cartList)) {
						// 购物车
						startActivity(new Intent(context,
								ShoppingCardActivity.class));
					} else if (url
							.startsWith(UrlConstants.createOrder)) {
						// 生成订单
						Intent intent = new Intent(context,
								OrderConfirmActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
					} else if (url
							.startsWith(UrlConstants.createConvertOrder)) {
						// 我的兑换订单生成
						Intent intent = new Intent(context,
								OrderConfirmActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
					} else if (url
							.startsWith(UrlConstants.getShareInfo)) {
						// 分享(小朋友秀儿子 & 小朋友秀女儿)
						shareHelper = new ShareHelper(this);
						shareHelper.share(context, shareHelper, url);
					} else if (url.startsWith("tencent")) {
						// QQ
						try {
							startActivity(Intent
									.parseUri(
											"tencent://message/?uin=10000000&Site=qq&Menu=yes",
											0));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						return true;
					}
				}

			}
		} else {
			// 跳出去
			try {
				// Non-web schemes go to the system; if no app handles them the exception is only
				// logged.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Publishing needs a logged-in user; otherwise the login screen opens instead.
		case R.id.im_circle_publish: {
			if (UserInfo.getInstance().isLogin()) {
				openPublish();
			} else {
				CircleApi.toLogin(context, null, true);
			}
			break;
		}
		case R.id.im_back: {
			goBack();
			break;
		}
		case R.id.im_forward: {
			goForward();
			break;
		}
		case R.id.im_refresh: {
			reload();
			break;
		}
		case R.id.im_share: {
			// 分享(日志页面)
			String bbsId = getQueryParam(url, "bbsId");
			String shareUrl = UrlConstants.bbsShare + "?bbsId="
					+ bbsId;
			shareHelper = new ShareHelper(this);
			shareHelper.share(context, shareHelper, shareUrl);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Looks up a public no-argument WebView method by name and calls it on the view. Any lookup or
	 * invocation failure is ignored, so an absent method does nothing.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// pauseTimers is process-wide, so it pauses timers for every WebView, not just this one;
		// onResume resumes them.
		webView.pauseTimers();
		if (isFinishing()) {
			// When the activity is leaving for good, a blank page replaces the current one before
			// destruction.
			webView.loadUrl("about:blank");
		}
		invokeWebViewMethod("onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.resumeTimers();
		invokeWebViewMethod("onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	public void goBack() {
		// -1 from the page means leave the screen directly rather than walk history.
		if (gotoNum == -1) {
			finishWithResult();
		} else {
			if (webView.canGoBack()) {
				// For example, gotoNum 2 steps back 3 entries with goBackOrForward(-3) and then
				// clears gotoNum, so later presses go back one entry. If a jump that far is not
				// possible, it goes back one.
				if (gotoNum != 0 && webView.canGoBackOrForward(-(gotoNum + 1))) {
					webView.goBackOrForward(-(gotoNum + 1));
					gotoNum = 0;
				} else {
					webView.goBack();
				}
				updateForwardButton();
			} else {
				// At the start of history, back closes the activity with RESULT_OK.
				finishWithResult();
			}
		}
	}

	public void goForward() {
		webView.goForward();
		updateForwardButton();
	}

	public void reload() {
		// Without network, shows the error view instead of reloading; onPageStarted reveals the
		// WebView again on the next load.
		if (!CommonUtils.isNetworkAvailable(context)) {
			String errorTip = context.getString(R.string.network_unavailable);
			Toast.makeText(context, errorTip, Toast.LENGTH_SHORT).show();
			errorImage.setImageResource(R.drawable.icon_network_error);
			errorView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			webView.reload();
		}
	}

	public void openPublish() {
		Intent intent = new Intent(context, MultiImagePublishActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("menuId", menuId);
		startActivityForResult(intent, REQUEST_PUBLISH);
	}

	public void openUserInfo() {
		String userId = getQueryParam(url, "PLuserInfo_Id");
		Intent intent = new Intent(context, CircleOtherUserInfoActivity.class);
		intent.putExtra("user_type", 3);
		intent.putExtra("userId", userId);
		startActivityForResult(intent, 1003);
	}

	public void openMyNote() {
		Intent intent = new Intent(context, CircleMyNoteActivity.class);
		startActivity(intent);
	}

	public void updateForwardButton() {
		CommonUtils.logMessage("WebView onEnableForward==" + webView.canGoForward());
		if (webView.canGoForward()) {
			forwardButton.setEnabled(true);
		} else {
			forwardButton.setEnabled(false);
		}
	}

	public void setRefreshEnabled(boolean enabled) {
		refreshButton.setEnabled(enabled);
	}

	/**
	 * Share uses INVISIBLE so it keeps its layout space, while publish uses GONE and frees it.
	 */
	public void setShareVisible(boolean show) {
		if (show) {
			shareButton.setVisibility(View.VISIBLE);
		} else {
			shareButton.setVisibility(View.INVISIBLE);
		}
	}

	public void setPublishVisible(boolean show) {
		if (show) {
			publishButton.setVisibility(View.VISIBLE);
			publishButton.setImageResource(R.drawable.circle_publish_normal);
		} else {
			publishButton.setVisibility(View.GONE);
		}
	}

	protected void showPlaceholder() {
		// Keeps only the last child of the WebView's parent and inserts placeholderView before it,
		// filling the parent.
		LinearLayout parent = (LinearLayout) webView.getParent();
		onPrepareLayout();
		while (parent.getChildCount() > 1) {
			parent.removeViewAt(0);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		parent.addView(placeholderView, 0, params);
	}

	protected void clearParentChildren() {
		LinearLayout parent = (LinearLayout) webView.getParent();
		while (parent.getChildCount() > 1) {
			parent.removeViewAt(0);
		}
	}

	/**
	 * Empty hook run by showPlaceholder before it rearranges children; subclasses can override it.
	 */
	protected void onPrepareLayout() {

	}

	/**
	 * 监听Back键按下事件<br>
	 * 此处返回false,所以会继续传播该事件.<br>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}

	public void finishWithResult() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	public void buy_flower() {
		// The page is reloaded before the purchase screen opens, and onActivityResult reloads it
		// again on RESULT_OK.
		webView.reload();
		Intent intent = new Intent(context, ShopBuyFlowerActivity.class);
		intent.putExtra("type", 13);
		startActivityForResult(intent, REQUEST_BUY_FLOWER);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only url and gotoNum are kept; menuId and bbsPage come back from updateForUrl on the
		// next finished page.
		outState.putString("url", url);
		outState.putInt("gotoNum", gotoNum);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate, so these values replace what initData took from the intent; the
		// page already loading is not changed here.
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			url = savedInstanceState.getString("url");
			gotoNum = savedInstanceState.getInt("gotoNum", 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Publish and flower purchase both reload the page so it shows new content; other request
		// codes, such as 1003, trigger no reload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PUBLISH:
				webView.reload();
				break;
			case REQUEST_BUY_FLOWER:
				webView.reload();
				break;
			}
		}
		// Every result, whatever its code, also goes to the Umeng share SDK so it can finish its
		// own share callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * DownloadListener
	 */
	private class ExternalDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are handed to whichever app views the URL; if none exists, the exception
			// is only logged.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取Url中的查询参数(String)
	 */
	public String getQueryParam(String url, String name) {
		// Splits on "?" and then "&". For every pair whose text contains name, it takes the text
		// after the first "=", and the last such pair wins. It returns null with no query or no
		// match, e.g. "a?gotoNum=2&x=1" with "gotoNum" gives "2".
		String mid = null;
		String[] strs = url.split("[?]");
		if (strs != null && strs.length > 1) {
			String query = strs[1];
			CommonUtils.log(TAG, "params==" + query);
			String[] param = query.split("&");
			if (param != null && param.length > 0) {
				for (int i = 0; i < param.length; i++) {
					String str = param[i];
					CommonUtils.log(TAG, "str==" + str);
					CommonUtils.log(TAG, "key==" + name);
					if (str.contains(name)) {
						String[] params = str.split("[=]");
						if (params != null && params.length > 1) {
							mid = params[1];
						}
					}
				}
			}
		} else {
			CommonUtils.log(TAG, "strs == null==");
		}
		return mid;
	}

}
