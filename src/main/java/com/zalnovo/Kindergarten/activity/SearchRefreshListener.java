/*
 * Retries a business search from its empty view, using the box's trimmed text or else the keyword
 * given at creation, and starts again from the first page.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.view.BlankView;

/**
 * 搜索结果为空时点击：用输入框当前的关键字（为空时用创建时的关键字）重新搜索第一页
 */
class SearchRefreshListener implements BlankView.BlankViewListener {

	final BusinessSearchListActivity activity;
	final String keyword;

	SearchRefreshListener(BusinessSearchListActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onClick() {
		EditText input = (EditText) activity.findViewById(R.id.serch_content);
		// A missing input view counts as empty text and falls back to keyword; for example a box
		// holding "  " with keyword "toys" searches "toys".
		String current = input != null ? input.getText().toString().trim() : "";
		String searchKey = TextUtils.isEmpty(current) ? keyword : current;
		if (TextUtils.isEmpty(searchKey)) {
			return;
		}
		activity.lastCreateTime = "0";
		OrderApi.getInstance().searchBusiness(activity.context, searchKey, activity.lastCreateTime, "0", 10,
				activity.new SearchResultCallback());
	}
}
