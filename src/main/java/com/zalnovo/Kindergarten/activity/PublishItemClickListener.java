package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.multi.ui.GalleryActivity;

/**
 * 发布精彩集锦图片项点击监听器
 * 
 */
class PublishItemClickListener implements AdapterView.OnItemClickListener {

	final BabyWonderfulPublishActivity activity;

	PublishItemClickListener(BabyWonderfulPublishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// imagePaths needs an entry for every clickable position, because it is read before the
		// mode check.
		if (activity.imagePaths.get(position).contains("drawable://")
				|| activity.selectCountMode == 0) {
			activity.openImagePicker();
		} else {
			Intent intent = new Intent(
					activity.context,
					GalleryActivity.class);
			// position is sent as the string "1", while ID carries the tapped index as an int.
			intent.putExtra("position", "1");
			intent.putExtra("ID", position);
			intent.putExtra("gallery_lists", activity.selectedImages);
			activity.startActivityForResult(intent,
					2006);
		}
	}

}
