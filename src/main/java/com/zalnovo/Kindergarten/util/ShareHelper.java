/*
 * Holds one set of share data, shows a bottom popup of platforms, and posts the chosen share
 * through the Umeng social service. Data arrives as a Bundle through setShareData, directly, via
 * setShareContent, or from a server response in ShareInfoCallback; each path stores the fields and
 * then opens the popup. The popup's grid hands clicks to ShareItemClickListener, and authorize is
 * the popup's way into postShare, whose result goes to ShareResultListener. When a wonderfulId is
 * present, the popup keeps its record item. uploadRecord posts that id to addRecord, and
 * RecordCallback toasts the outcome.
 */
package com.zalnovo.Kindergarten.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 分享：弹出分享面板（微信、朋友圈、微博、QQ、QQ空间，精彩瞬间还可以加入成长记录），
 * 选中平台后通过友盟社会化组件分享。
 * 分享数据放在 Bundle 里：share_title、share_content、share_url、share_pic，
 * 精彩瞬间另带 wonderfulId、studentId。
 */
public class ShareHelper {

	/** 面板第 6 项（加入成长记录）的位置 */
	private static final int RECORD_POSITION = 5;

	/**
	 * Package-private so the popup and the callbacks can show toasts on it.
	 */
	final Activity activity;

	/**
	 * postShare sets this service's text and media right before each post, so every share replaces
	 * the previous content.
	 */
	private final UMSocialService controller;

	/**
	 * All six fields are overwritten together on every setShareData, so a key missing from the
	 * Bundle becomes null instead of keeping the previous share's value.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String sharePic;

	private String wonderfulId;
	private String studentId;

	/**
	 * At most one popup is kept; showPopup dismisses the old one before creating the next.
	 */
	private SharePopupWindow popupWindow;

	public ShareHelper(Activity activity) {
		this.activity = activity;
		this.controller = UMServiceFactory.getUMSocialService(CommonData.umengSharePackage);
	}

	/**
	 * 设置分享数据并弹出分享面板
	 */
	public void setShareData(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		shareTitle = bundle.getString(CommonData.shareTitleKey);
		shareContent = bundle.getString(CommonData.shareContentKey);
		shareUrl = bundle.getString(CommonData.shareUrlKey);
		sharePic = bundle.getString(CommonData.sharePicKey);
		wonderfulId = bundle.getString(CommonData.wonderfulIdKey);
		// studentId is read with a literal key rather than a CommonData constant. setShareContent
		// and ShareInfoCallback never put wonderfulId or studentId, so those shares show no record
		// item.
		studentId = bundle.getString("studentId");
		showPopup();
	}

	public void share(Bundle bundle) {
		setShareData(bundle);
	}

	/**
	 * 分享一张图片：标题、文字、图片地址、链接
	 */
	public void setShareContent(String title, String content, String pic, String url) {
		Bundle bundle = new Bundle();
		bundle.putString(CommonData.shareTitleKey, title);
		bundle.putString(CommonData.shareContentKey, content);
		bundle.putString(CommonData.sharePicKey, pic);
		bundle.putString(CommonData.shareUrlKey, url);
		setShareData(bundle);
	}

	/**
	 * 分享内容由服务器给出：请求 url，取回 share_title、share_content、share_url、share_pic 后
	 * 交给 helper 弹出分享面板
	 */
	public void share(Context context, ShareHelper helper, String url) {
		// The data goes to the helper argument, not to this instance, so one helper can fetch data
		// for another.
		RequestHelper.requestGet(context, url, new ShareInfoCallback(context, helper));
	}

	/**
	 * 把当前的精彩瞬间加入宝宝的成长记录
	 */
	public void uploadRecord() {
		// Without a wonderfulId nothing is sent; studentId is optional and only added when
		// present.
		if (TextUtils.isEmpty(wonderfulId)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put(CommonData.wonderfulIdKey, wonderfulId);
		if (!TextUtils.isEmpty(studentId)) {
			params.put("studentId", studentId);
		}
		RequestHelper.requestPost(activity, params, UrlConstants.addRecord, new RecordCallback(this));
	}

	void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void showPopup() {
		// A finishing activity cannot host a popup window, so the call is dropped while the fields
		// stay set.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dismissPopup();
		popupWindow = new SharePopupWindow(activity, this, !TextUtils.isEmpty(wonderfulId));
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 通过友盟分享到 platform，结果交给 listener
	 */
	void postShare(SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		StringBuilder text = new StringBuilder();
		// Content is preferred over title as the text, and with both empty the text is empty. For
		// example, content "hi" and url u give "hi u" on SINA; on other platforms the url only
		// goes into the image's target url.
		if (!TextUtils.isEmpty(shareContent)) {
			text.append(shareContent);
		} else if (!TextUtils.isEmpty(shareTitle)) {
			text.append(shareTitle);
		}
		// 微博没有单独的链接字段，链接跟在文字后面
		if (platform == SHARE_MEDIA.SINA && !TextUtils.isEmpty(shareUrl)) {
			text.append(' ').append(shareUrl);
		}
		controller.setShareContent(text.toString());

		// The image always carries the title and the link, so they travel with every share.
		UMImage image = buildImage();
		image.setTitle(shareTitle);
		image.setTargetUrl(shareUrl);
		controller.setShareMedia(image);

		controller.postShare(activity, platform, listener);
	}

	/**
	 * share_pic 是图片地址时分享这张图；抽奖和排行榜传的是文字，用它们的分享图；其余用应用图标
	 */
	private UMImage buildImage() {
		if (!TextUtils.isEmpty(sharePic)
				&& (sharePic.startsWith("http://") || sharePic.startsWith("https://"))) {
			return new UMImage(activity, sharePic);
		}
		if ("中奖".equals(sharePic) || "排行榜".equals(sharePic)) {
			return new UMImage(activity, R.drawable.rank_lottery_share);
		}
		return new UMImage(activity, R.drawable.ic_launcher);
	}

	/**
	 * 分享面板：平台图标网格，点击后由 ShareItemClickListener 分发
	 */
	public static class SharePopupWindow extends PopupWindow implements View.OnClickListener {

		final Activity activity;

		final ShareHelper shareHelper;

		SharePopupWindow(Activity activity, ShareHelper shareHelper, boolean withRecord) {
			super(activity);
			this.activity = activity;
			this.shareHelper = shareHelper;
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.share_popup_view, null);

			// buildShareItems returns the full list. Trimming from the end down to RECORD_POSITION
			// (5) items removes the record entry and anything after it.
			List<HashMap<String, Object>> items = CommonData.buildShareItems(activity);
			// 只有精彩瞬间可以加入成长记录
			if (!withRecord) {
				while (items.size() > RECORD_POSITION) {
					items.remove(items.size() - 1);
				}
			}
			GridView grid = (GridView) contentView.findViewById(R.id.share_grid);
			// Each item map supplies CommonData.titleKey and "image", bound to ItemTitle and
			// ItemImage in utility_item_view.
			grid.setAdapter(new SimpleAdapter(activity, items, R.layout.utility_item_view,
					new String[] { CommonData.titleKey, "image" },
					new int[] { R.id.ItemTitle, R.id.ItemImage }));
			grid.setOnItemClickListener(new ShareItemClickListener(this));
			contentView.findViewById(R.id.share_cancel).setOnClickListener(this);

			setContentView(contentView);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A focusable, outside-touchable popup with a transparent background drawable closes
			// on a tap outside it or on the back key.
			setFocusable(true);
			setOutsideTouchable(true);
			setAnimationStyle(R.style.AnimShare);
			setBackgroundDrawable(new ColorDrawable(0));
		}

		/**
		 * 分享到 platform（需要登录授权的平台由友盟先完成授权）
		 */
		void authorize(SHARE_MEDIA platform) {
			shareHelper.postShare(platform, new ShareResultListener(this));
		}

		@Override
		public void onClick(View v) {
			// The cancel button is the only view registered with this listener, so any click here
			// just closes the popup.
			dismiss();
		}
	}

	/**
	 * 取回服务器给的分享内容
	 */
	static class ShareInfoCallback extends ResultCallback {

		final Context context;

		final ShareHelper helper;

		ShareInfoCallback(Context context, ShareHelper helper) {
			this.context = context;
			this.helper = helper;
		}

		@Override
		public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
			super.onResultSuccess(headers, response, msg, code);
			// Values are converted to strings by valueOf, so numbers become text, and absent keys
			// or a null extras map give null.
			Map<String, Object> data = response.getExtras();
			Bundle bundle = new Bundle();
			bundle.putString(CommonData.shareTitleKey, valueOf(data, CommonData.shareTitleKey));
			bundle.putString(CommonData.shareContentKey, valueOf(data, CommonData.shareContentKey));
			bundle.putString(CommonData.shareUrlKey, valueOf(data, CommonData.shareUrlKey));
			bundle.putString(CommonData.sharePicKey, valueOf(data, CommonData.sharePicKey));
			// setShareData stores the fields on the given helper and opens its popup.
			helper.setShareData(bundle);
		}

		@Override
		public void onResultFail(String msg, int code) {
			super.onResultFail(msg, code);
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}

		private static String valueOf(Map<String, Object> data, String key) {
			// A null map or a missing key gives null instead of throwing.
			Object value = data == null ? null : data.get(key);
			return value == null ? null : value.toString();
		}
	}

	/**
	 * 加入成长记录的结果
	 */
	static class RecordCallback extends ResultCallback {

		final ShareHelper helper;

		RecordCallback(ShareHelper helper) {
			this.helper = helper;
		}

		@Override
		public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
			super.onResultSuccess(headers, response, msg, code);
			Toast.makeText(helper.activity, "已加入成长记录", Toast.LENGTH_SHORT).show();
			// Success closes the share popup; on failure it stays open, and the toast shows the
			// server message or a default text.
			helper.dismissPopup();
		}

		@Override
		public void onResultFail(String msg, int code) {
			super.onResultFail(msg, code);
			Toast.makeText(helper.activity, TextUtils.isEmpty(msg) ? "加入成长记录失败" : msg,
					Toast.LENGTH_SHORT).show();
		}
	}

}
