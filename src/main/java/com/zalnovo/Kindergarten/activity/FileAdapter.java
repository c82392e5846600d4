/*
 * Adapter that fills each attachment row from its map. It derives a display name and hides the
 * size view when no size is given.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.text.TextUtils;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 公告的附件列表：文件名(没有fileName时取fileUrl的最后一段)和大小。
 */
class FileAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final NoticeDetailsNewActivity activity;

	FileAdapter(NoticeDetailsNewActivity activity, Context context, int layoutId,
			List<HashMap<String, Object>> files) {
		super(context, layoutId, files);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		String name = (String) item.get("fileName");
		if (TextUtils.isEmpty(name)) {
			String url = (String) item.get("fileUrl");
			// lastIndexOf returns -1 when there is no slash, so +1 gives 0 and the whole URL is
			// kept; "a/b/c.pdf" becomes "c.pdf". A missing URL gives an empty name.
			name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
		}
		String size = (String) item.get("fileSize");
		// A null size is set as an empty string, and the size view is hidden for both null and
		// empty.
		holder.setText(R.id.file_name, name)
				.setText(R.id.file_size, size == null ? "" : size)
				.setVisible(R.id.file_size, !TextUtils.isEmpty(size));
	}
}
