/*
 * Shows a web page named in the intent and lets the user share it or toggle whether it is
 * collected. onCreate sets the layout, then initView reads the extras. With no network it shows
 * the error view; otherwise it sets up the WebView and the collection bar. WebViewPageClient sends
 * tapped links to ShopBuyFlowerActivity, to system handlers, to a birthday screen or back into the
 * WebView. Leaving through the back key or the top bar returns the collection state and list
 * position to the caller.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ShareHelper;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WebViewActivity.class.getSimpleName();
    private WebView webView;
    private String url;
    private Context context;
    private boolean backDisabled = false;
    private boolean shareEnabled = false;
    private String title, stId;

    private String shareTitle;
    private String sharePic;
    private String shareContent;


    private HashMap<String, Object> dataMap;
    private LinearLayout errorView;
    private ImageView errorImage;
    private LinearLayout collectionView;
    private ImageView collectionIcon;
    private TextView collectionText;

    ProgressBar progressBar;
    private String itemId;

    /**
     * 1: collected;
     * 0: not collected;
     * any other value hides the collection view.
     */
    int collState = -1;
    /**
     * Indexed by urlType: 0 and 1 pick the two collection endpoints and 2 the delete endpoint, so
     * urlType must stay within 0 to 2 when a request is made.
     */
    private String[] collectionUrls = new String[]{
            UrlConstants.userCollectionParenting,
            UrlConstants.userCollectionTeacher,
            UrlConstants.deleteResourceCollection};
    /**
     * Read from the type extra, default 0; besides picking the endpoint, a value of 2 hides the
     * collection bar.
     */
    private int urlType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base activity's onCreate already sees
        // the inflated views.
        setContentView(R.layout.webview);
        super.onCreate(savedInstanceState);
        initView();

        // stId is read only after initView has returned, so nothing in initView can use it.
        stId = getIntent().getStringExtra("stid");
    }

    public void initView() {
        context = WebViewActivity.this;
        // Without extras, url stays null; only the offline error view can then appear, and neither
        // the page nor the collection bar is set up.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            AppUtils.logDebug("web url===" + url);
            title = extras.getString("title");

            shareTitle = extras.getString("share_title");
            sharePic = extras.getString("share_pic");
            shareContent = extras.getString("share_content");
            // The share button appears only when a share title was passed.
            if (!AppUtils.isEmpty(shareTitle)) {
                setRightView("分享", -1);
            }
            itemId = extras.getString("id");
            dataMap = (HashMap<String, Object>) extras.getSerializable(CommonData.mapsKey);
            // collState defaults to -1 when the extra is missing, which hides the collection bar.
            collState = extras.getInt("coll", -1);
            urlType = extras.getInt("type", 0);
        }

        setTitle(title);
        shareEnabled = getIntent().getBooleanExtra("share", false);
        if (shareEnabled) {
        }


        errorImage = (ImageView) findViewById(R.id.error_image);
        errorView = (LinearLayout) findViewById(R.id.error_view);
        errorView.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Offline, the page is not loaded: a toast and the network error image replace the
        // WebView, and the collection bar is not set up.
        if (!AppUtils.isNetworkAvailable(context)) {
            String str = context.getString(R.string.network_unavailable);
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            errorView.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.icon_network_error);
            webView.setVisibility(View.GONE);
        } else if (url != null && !url.equals("")) {
            initWebView();
            initCollectionView();
        }

    }

    public void initCollectionView() {
        collectionView = (LinearLayout) findViewById(R.id.collection_view);
        collectionIcon = (ImageView) findViewById(R.id.collection_icon);
        collectionText = (TextView) findViewById(R.id.collection_text);
        collectionView.setVisibility(View.VISIBLE);
        if (collState == 1) {
            collectionIcon.setImageResource(R.drawable.icon_coll_c);
            collectionText.setText(getString(R.string.common_coll_cancel));
        } else if (collState == 0) {
            collectionIcon.setImageResource(R.drawable.icon_coll_n);
            collectionText.setText(getString(R.string.common_coll_ok));
        } else {
            collectionView.setVisibility(View.GONE);
        }

        // Type 2 hides the bar even when a collection state of 0 or 1 was given.
        if (urlType == 2) {
            collectionView.setVisibility(View.GONE);
        }

    }

    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // Caching is off, so each load goes to the network; JavaScript and file access are enabled
        // for the page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.loadUrl(url);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.setWebViewClient(new WebViewPageClient());
        webView.setDownloadListener(new WebViewDownloadListener());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.topBar_left_layout:
                finishWithResult();
                break;
            case R.id.topBar_right_layout:
                // Shares the current url, which may have been replaced by a link taken in
                // WebViewPageClient rather than the one passed in the intent.
                Bundle shareParams = new Bundle();
                shareParams.putString("share_title", shareTitle);
                shareParams.putString("share_content", shareContent);
                shareParams.putString("share_url", url);
                shareParams.putString("share_pic", sharePic);
                new ShareHelper(this).setShareData(shareParams);
                break;

        }
    }

    /**
     * Calls a no-argument WebView method by reflection; failures are ignored.
     */
    private void invokeWebView(String methodName) {
        if (webView != null) {
            Method method;
            try {
                // Looking the method up by name means a method this platform's WebView lacks
                // simply leads to a caught exception.
                method = WebView.class.getMethod(methodName);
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
        // pauseTimers applies to every WebView in the process, not only this one; onResume undoes
        // it with resumeTimers.
        webView.pauseTimers();
        // When the screen is closing, a blank page is loaded so the current page stops running.
        if (isFinishing()) {
            webView.loadUrl("about:blank");
        }
        invokeWebView("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        invokeWebView("onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class WebViewPageClient extends WebViewClient {

        /**
         * Every link is handled here and true is returned, so the WebView never navigates on its
         * own; ordinary links are loaded with loadUrl in the last branch.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppUtils.logDebug("shouldOverrideUrlLoading url===" + url);
            // This check runs first: a link containing appFlag=true becomes the stored url and
            // buy_flower is called, even if the link also contains birthday.
            if (url.contains("appFlag=true")) {
                WebViewActivity.this.url = url;
                buy_flower();
            } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                // These schemes are handed to whatever app handles them; if none is installed, the
                // error is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other link containing birthday opens in UtilityBirthdayActivity, and this
                // page stays where it is.
                if (url.contains("birthday")) {
                    Intent intent = new Intent(context, UtilityBirthdayActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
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
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    public boolean interceptUrl(String url) {
        return false;
    }


    private class WebViewDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to another app through ACTION_VIEW on the download URL; this
            // class saves nothing itself.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }


    public void collection_click(View view) {
        // Only states 1 and 0 send a request: 1 sends del and 0 sends add; -1 or any other value
        // does nothing.
        if (collState == 1) {
            requestCollection("del");
        } else if (collState == 0) {
            requestCollection("add");
        }
    }

    private void requestCollection(String collFlag) {
        // The endpoint comes from collectionUrls by urlType; the item id and the add or del flag
        // go as POST parameters, and WebViewToggleCallback receives the reply.
        String url = collectionUrls[urlType];
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("id", itemId);
        params.put("collFlag", collFlag);
        RequestHelper.requestPost(context, params, url, new WebViewToggleCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back steps through the WebView history while there is any; once none is left, the screen
        // closes with its result.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && !backDisabled) {
            webView.goBack();   // goBack()表示返回WebView的上一页面
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return result;
    }


    public void finishWithResult() {
        Intent it = new Intent();
        it.putExtra("coll", collState);
        // The position the caller passed in is echoed back, or -1 when none was passed.
        it.putExtra("position", getIntent().getIntExtra("position", -1));
        WebViewActivity.this.setResult(Activity.RESULT_OK, it);
        finish();
    }


    public void buy_flower() {
        // The current page is reloaded before ShopBuyFlowerActivity opens, and that screen
        // receives type 3.
        webView.reload();
        Intent intent = new Intent(context, ShopBuyFlowerActivity.class);
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the url is saved; on recreation it is restored after onCreate has already loaded
        // the intent's url, so the restored value affects later sharing and reloads, not the first
        // load.
        outState.putString("url", url);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        url = savedInstanceState.getString("url");
    }


}
