/*
 * Shows one image from the "photo_url" extra after CommonData.stripImageSuffix, with loading
 * progress handled by ImageShowLoadListener.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

public class ImageViewShowActivity extends BaseActivity {

	private Context context;
	private ImageView photoView;
	ProgressBar loadingBar;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private String title = "";

	private String photoUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.image_view_show);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = this;
		title = getString(R.string.class_item_title);
		photoUrl = getIntent().getStringExtra("photo_url");
		displayOptions = ImageLoaderHelper.getInstance(context).getDisplayOptions(
				R.drawable.icon_checked_null,
				R.drawable.common_default_icon,
				R.drawable.common_default_icon);

		photoView = (ImageView) findViewById(R.id.photoView);
		loadingBar = (ProgressBar) findViewById(R.id.loading);

		// With no URL text nothing is requested, and the view keeps what its layout gives it.
		if(CommonData.hasText(photoUrl)){		// 图片地址
			photoUrl = CommonData.stripImageSuffix(photoUrl);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(photoUrl, photoView,displayOptions, new ImageShowLoadListener(this));

		}


	}

}
