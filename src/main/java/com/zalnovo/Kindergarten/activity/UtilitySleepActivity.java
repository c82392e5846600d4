/*
 * Shows a decoded header image and a grid of bedtime-story age groups, and opens
 * UtilitySleepMusicActivity for the tapped cell. The grid data comes from
 * CommonData.buildSleepMusicItems(4), and SimpleAdapter binds each row's "image" entry to the
 * ItemImage view. The activity owns the header bitmap: it is decoded in initViews, shown and
 * sized, and recycled in onDestroy. Tapping cell n sends a title and the number n+1 as extras; a
 * position outside 0 to 3 starts nothing.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 睡前故事列表界面
 *
 */
public class UtilitySleepActivity extends BaseActivity {

	private String title="";
	private GridView gridView;
	private SimpleAdapter adapter;
	private ImageView headerImage;
	private List<HashMap<String,Object>> data;
	private Context context;
	/**
	 * Kept in a field so onDestroy can recycle the bitmap decoded in initViews.
	 */
	private Bitmap bitmap = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sleep_view);
		
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = this;
		title = getString(R.string.utility_sleep);
		setTitle(title);
		
		data = CommonData.buildSleepMusicItems(4);
		headerImage = (ImageView) findViewById(R.id.sleep_header_image);
		
		bitmap = AppUtils.decodeBitmap(context, R.drawable.sleep_music_icon);
		headerImage.setImageBitmap(bitmap);
		// Runs after setImageBitmap so the view is sized from the same bitmap it shows.
		ImageUtils.scaleViewToBitmapWidth(context, headerImage, bitmap);
		
		gridView = (GridView) findViewById(R.id.gv_sleep);
		gridView.setOnItemClickListener(this);
		
		adapter = new SimpleAdapter(this, data, R.layout.utility_item_sleep,
                new String[]{"image"}, new int[]{R.id.ItemImage});
		gridView.setAdapter(adapter);	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: tapping the first cell (position 0) sends position 1, which the music screen
		// reads as its category and sends with its list request.
		Intent in = new Intent(context,UtilitySleepMusicActivity.class);
		switch (position) {
		case 0:
			in.putExtra("title", "2-3岁睡前故事");
			in.putExtra("position", 1);
			startActivity(in);
			break;
		case 1:		
			in.putExtra("title", "3-4岁睡前故事");
			in.putExtra("position", 2);
			startActivity(in);
			break;
		case 2:			
			in.putExtra("title", "4-5岁睡前故事");
			in.putExtra("position", 3);
			startActivity(in);
			break;		
		case 3:
			in.putExtra("title", "5-6岁睡前故事");
			in.putExtra("position", 4);
			startActivity(in);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}
}
