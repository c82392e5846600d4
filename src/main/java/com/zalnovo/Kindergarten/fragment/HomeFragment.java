/*
 * Lists the circle's sections and opens a tapped section's post list as a web page. It gives
 * CircleFragment the section-list URL, the empty-state text and the row layout. bindItem fills
 * icon, name, subtitle and counts. openItem builds the web page URL from the section's menuId and
 * the stored validateParam.
 */
package com.zalnovo.Kindergarten.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.model.CircleMenuModel;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;

/**
 * 圈子首页：圈子的版块列表（图标、名称、简介、帖子数和浏览数），点击在网页中打开该版块的帖子列表
 */
public class HomeFragment extends CircleFragment {
	/** 圈子版块列表 */
	public static final String getMenuList = UrlConstants.BASE_APP_URL + "bbs/getMenuList";
	/** 版块帖子列表页（网页） */
	public static final String bbsList = UrlConstants.BASE_APP_URL + "bbs/bbsList";

	@Override
	protected String getListUrl() {
		return getMenuList;
	}

	@Override
	protected String getEmptyText() {
		return "暂时没有圈子";
	}

	@Override
	protected int getItemLayout() {
		return R.layout.circle_menu_item;
	}

	@Override
	protected void bindItem(View view, HashMap<String, Object> item) {
		ImageView iconView = (ImageView) view.findViewById(R.id.menu_icon);
		TextView nameText = (TextView) view.findViewById(R.id.menu_name);
		TextView subTitleText = (TextView) view.findViewById(R.id.menu_sub_title);
		TextView countText = (TextView) view.findViewById(R.id.menu_count);

		String iconUrl = (String) item.get(CircleMenuModel.menuIconUrl);
		// With no icon URL, any pending load for this view is cancelled first, so an image
		// requested for an earlier row cannot land on it after the default icon is set.
		if (TextUtils.isEmpty(iconUrl)) {
			ImageLoader.getInstance().cancelDisplayTask(iconView);
			iconView.setImageResource(R.drawable.wonderful_default_icon);
		} else {
			ImageLoader.getInstance().displayImage(iconUrl, iconView);
		}
		nameText.setText((String) item.get(CircleMenuModel.menuName));
		subTitleText.setText((String) item.get(CircleMenuModel.subTitle));
		// Missing or empty counts show as 0. For example, threadNum null and viewNum "12" gives
		// "帖子 0  浏览 12".
		countText.setText("帖子 " + orZero(item.get(CircleMenuModel.threadNum)) + "  浏览 "
				+ orZero(item.get(CircleMenuModel.viewNum)));
	}

	@Override
	protected void openItem(HashMap<String, Object> item) {
		String menuId = (String) item.get(CircleMenuModel.menuId);
		// A section without a menuId is ignored on tap.
		if (TextUtils.isEmpty(menuId)) {
			return;
		}
		// For menuId "3" this opens bbsList?menuId=3&validateParam= followed by the stored value.
		openWebPage(bbsList + "?menuId=" + menuId + "&validateParam="
				+ PrefsManager.getInstance(context).getValidateParam());
	}

	/**
	 * Treats both null and an empty string as zero; any other value is shown through toString().
	 */
	private String orZero(Object value) {
		return value == null || "".equals(value) ? "0" : value.toString();
	}
}
