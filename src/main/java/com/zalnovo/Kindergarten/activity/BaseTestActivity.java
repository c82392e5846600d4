/*
 * Test screen that shows test_view with a single image. Each call to test clears mImageView, loads
 * splash_bg1 when showingAlt is false and school_header_bg when it is true, then flips the flag,
 * so calls alternate, starting with splash_bg1.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.view.MyImageView;

public class BaseTestActivity extends Activity {
	private ImageView mImageView;

	private MyImageView imageView;

	private boolean showingAlt = false;
	private String label = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.test_view);
		super.onCreate(savedInstanceState);
		initViews();
		
	}

	private void initViews() {
		mImageView=(ImageView) findViewById(R.id.mImageView);
		
	}

	

	public void test(View v) {
		mImageView.setImageDrawable(null);
		if (showingAlt){
			mImageView.setImageResource(R.drawable.school_header_bg);
		}else {
			mImageView.setImageResource(R.drawable.splash_bg1);
		}
			
		


		showingAlt = !showingAlt;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
