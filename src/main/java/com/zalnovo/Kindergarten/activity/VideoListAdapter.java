package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 监控数据列表适配器
 * 
 */

class VideoListAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final VideoListActivity activity;

	VideoListAdapter(VideoListActivity activity, Context context, int layoutId, List data) {
		super(context, layoutId, data);
		this.activity=activity;
	}

	@Override
	protected void convert(ViewHolder viewHolder, HashMap<String,Object> map, boolean hasItem) {
		// Views are filled only when map != null. The camera name goes in the title, and the
		// preview loads with the activity's shared image options.
		if (hasItem) {
			
			String imageUrl = (String) map.get("picUrl");
			
			AppUtils.log("setAdapter  imageUrl=="+imageUrl);
			viewHolder.setText(R.id.title, (String) map.get("cameraName"))
				.setImageUrl(R.id.photo,imageUrl,activity.options);
		}
	
	}
}
