/*
 * Settings screen that shows the combined size of the app's own cache directory and the
 * ImageLoader disk cache, and clears both. Clicks wired to set_voice and update_password open
 * other screens. clear_cache only shows a confirm dialog; the clearing happens in onClick on
 * confirm_ok, which then re-measures through refreshCacheSize.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.StorageHelper;

import java.io.File;

public class SetActivity extends BaseActivity {
	private String title = "";
	private StorageHelper cacheManager;
	private Context context;
	private TextView cacheSizeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_view);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		title = getIntent().getStringExtra("title");
		setTitle(title);
		
		cacheSizeView = (TextView) findViewById(R.id.cache_zize);
		cacheManager = new StorageHelper(context, 1);
		refreshCacheSize();
	}

	public void set_voice(View v) {
		Intent intent = new Intent(context, SetVoiceActivity.class);
		startActivity(intent);
	}

	public void update_password(View v) {
		Intent intent = new Intent(context, UserUpdatePasswordActivity.class);
		startActivity(intent);
	}

	public void clear_cache(View v) {
		showDialog(getString(R.string.set_clear_content), true);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.confirm_ok:
			// 清理缓存
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			// The ImageLoader caches are cleared regardless; the toast and the size refresh happen
			// only when StorageHelper reports success.
			if (cacheManager.clearCache()) {
				AppUtils.showShortToast(context,
						getString(R.string.set_clear_success));
				refreshCacheSize();
			}
			break;
		}
	}

	/**
	 * 刷新缓存大小
	 */
	public void refreshCacheSize() {
		// A size stays 0 when measuring throws, so a failing directory counts as empty.
		long size_sd = 0, size_cache = 0;
		String path = cacheManager.getCachePath();
		try {
			size_sd = StorageHelper.getFileSize(new File(path));
		} catch (Exception e) {

			e.printStackTrace();
		}
		File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
		try {
			size_cache = StorageHelper.getFileSize(cacheDir);
		} catch (Exception e) {

			e.printStackTrace();
		}

		AppUtils.logDebug("size_sd==" + size_sd);
		AppUtils.logDebug("size_cache==" + size_cache);

		// The sum is converted from bytes to megabytes: 3145728 bytes becomes 3.0 before
		// formatFloat, then shown with "M".
		cacheSizeView.setText(
				AppUtils.formatFloat((size_sd + size_cache) / 1024f / 1024f)
						+ "M");
	}

}
