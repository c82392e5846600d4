/*
 * Lets the user preview a recorded video, write a short text and choose target classes, then
 * uploads the text, video and cover image to one of two publish endpoints. The intent extras "id",
 * "path" and "imagePath" set the class id, the media files and the endpoint choice in initViews. A
 * looping MediaPlayer draws onto the TextureView's surface once that surface becomes available.
 * The send button calls publish, and the response object reports back through onPublishResult,
 * which stores the first returned record in a static field of BabyGrowthActivity or
 * BabyWonderfulActivity and finishes with RESULT_OK. Class picks return from
 * ClassSelectListActivity under request code 2007 and replace classIds.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

public class BabyWonderfulVideoActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, TextureView.SurfaceTextureListener, View.OnClickListener {
	private Context context;
	private TextureView previewTexture;
	private ImageView playButton;
	private ImageView previewImage;
	private LinearLayout clearView;
	TextView textLimitView;
	EditText contentInput;
	private LinearLayout addView;
	private String videoPath, imagePath;
	private MediaPlayer mediaPlayer;
	private Surface previewSurface;
	private String wonderfulId;
	private Map<String, HashMap<String, Object>> selectedClasses;
	private TextView classGroupView;
	private String classIds;
	private Dialog loadingDialog;
	private String title = "";
	/**
	 * Index 0 is the wonderful-moment endpoint and index 1 is the record endpoint; urlIndex picks
	 * one of them.
	 */
	private String[] publishUrls = {
			UrlConstants.publishWonderful,UrlConstants.publishRecord
	};
	/**
	 * Stays 0 unless the incoming id is "-1".
	 */
	private int urlIndex = 0;
	int maxLength = 140;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.baby_publish_video_view);
		super.onCreate(savedInstanceState);
		initViews();

	}

	private void initViews() {
		context = this;
		loadingDialog = DialogUtils.createCancelableDialog(context);
		title = getString(R.string.wonderful_publish_title);
		setRightView(getString(R.string.common_send), -1);
		setTitle(title);
		classGroupView = (TextView) this.findViewById(R.id.class_group);
		classGroupView.setOnClickListener(this);
		wonderfulId = getIntent().getStringExtra("id");
		addView = (LinearLayout) findViewById(R.id.publish_add_view);
		previewImage = (ImageView) findViewById(R.id.previre_im);
		// The class picker row is shown only when the stored classType is "2".
		if (preferences.getString("classType").equals("2"))
			addView.setVisibility(View.VISIBLE);
		else
			addView.setVisibility(View.GONE);

		// Defaults to the incoming id, so a publish with no class selection targets the current
		// class.
		classIds = wonderfulId;
		// An id of "-1" switches to the record endpoint and hides the picker, overriding the
		// classType check above.
		if(wonderfulId.equals("-1")){
			urlIndex= 1;
			addView.setVisibility(View.GONE);
		}
		videoPath = getIntent().getStringExtra("path");
		imagePath = getIntent().getStringExtra("imagePath");
		if (!TextUtils.isEmpty(imagePath)){
			// Wraps the local path in the file scheme so Universal Image Loader reads it from
			// disk.
			String imageUri = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(imagePath);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUri, previewImage);
		}
		contentInput = (EditText)findViewById(R.id.publish_content);
		initTextInput();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		previewTexture = (TextureView) findViewById(R.id.preview_video);
		previewTexture.setSurfaceTextureListener(this);
		previewTexture.setOnClickListener(this);

		playButton = (ImageView) findViewById(R.id.previre_play);
		playButton.setOnClickListener(this);
		// The player gets its data source only later, in preparePlayer, once the texture's surface
		// exists.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preview_video:
			// Tapping the video pauses it and shows the play button again; a tap while paused does
			// nothing.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playButton.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.previre_play:
			if (!mediaPlayer.isPlaying())
				mediaPlayer.start();
			// The button is hidden even when the player was already playing.
			playButton.setVisibility(View.GONE);
			break;
		case R.id.confirm_ok:
			dismissDialog();
			finish();
			break;
		case R.id.confirm_cancel:
			dismissDialog();
			break;
		case R.id.topBar_left_layout:
			showDialog(getString(R.string.wonderful_publish_exit),true);
			break;
		case R.id.topBar_right_layout:
			publish();

			break;
		}
	}

	/**
	 * Passes the current selection (null on first open) under "selected" so the picker can
	 * pre-check it; the result comes back in onActivityResult under 2007.
	 */
	public void publish_add(View v) {
		Intent intent1 = new Intent(context, ClassSelectListActivity.class);
		Bundle bundle1 = new Bundle();
		bundle1.putSerializable("selected", (Serializable) selectedClasses);
		intent1.putExtras(bundle1);
		intent1.putExtra("title", getString(R.string.contact_title));
		startActivityForResult(intent1, 2007);
	}

	/**
	 * Joins each class's className and classId with commas, then trimLastChar drops the trailing
	 * one, e.g. A/3 and B/7 give "A,B" and "3,7". The order follows map iteration, and a null map
	 * leaves the old text and ids in place.
	 */
	public void updateClassSelection() {
		if (selectedClasses != null) {
			classGroupView.setText("");
			StringBuffer nameSBuffer = new StringBuffer();
			StringBuffer idBuffer = new StringBuffer();
			Set set1 = selectedClasses.entrySet();
			Iterator it1 = set1.iterator();
			while (it1.hasNext()) {
				Entry entry = (Entry) it1.next();
				String id = (String) entry.getKey();
				HashMap<String, Object> item = (HashMap<String, Object>) entry
						.getValue();
				nameSBuffer.append((String) item.get("className"));
				nameSBuffer.append(",");
				idBuffer.append((String) item.get("classId"));
				idBuffer.append(",");
			}
			String names = nameSBuffer.toString();
			String ids = idBuffer.toString();
			classGroupView.setText(CommonData.getInstance().trimLastChar(names));
			classIds = CommonData.getInstance().trimLastChar(ids);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == this.RESULT_OK) {
			switch (requestCode) {
			case 2007:
				if (data != null) {
					selectedClasses = (Map<String, HashMap<String, Object>>) data
							.getExtras().get("map");
					updateClassSelection();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the loading dialog before the request; dismissLoading is the public way to close it.
	 * The request sends both the chosen classIds and the original id as currentClassId.
	 */
	private void publish() {
		loadingDialog.show();
		String content= contentInput.getText().toString().trim();
		String url = publishUrls[urlIndex];
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("classId", classIds);
		params.put("currentClassId", wonderfulId);
		params.put("source", "Android");
		params.put("brief", content);
		params.put("studentId", preferences.getString("studentId"));

		// Each file is attached only when its path is non-empty. If the video file is missing, the
		// exception skips the image as well, because both puts share this try, and the request is
		// still sent.
		try {
			if (!TextUtils.isEmpty(videoPath))
				params.put("video", new File(videoPath));
			if (!TextUtils.isEmpty(imagePath))
				params.put("file", new File(imagePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		RequestHelper.requestPost(context, params, url,
				new WonderfulVideoResponse(this));
	}

	/**
	 * Uses only the first record. The endpoint index decides the success message and which
	 * activity's static field receives the record. A null or empty list gives a failure toast and
	 * keeps the screen open.
	 */
	public void onPublishResult(ApiResponse2 apiResponse2) {
		Vector<HashMap<String, Object>> records = apiResponse2.getRecords();
		Intent data1 = new Intent();
		if (records != null && records.size() > 0) {
			data1.putExtra(CommonData.mapsKey, records.get(0));
			String publish_sucess = getString(R.string.wonderful_publish_sucess);
			if (urlIndex == 1) {
				publish_sucess =  getString(R.string.growth_publish_sucess);
				BabyGrowthActivity.sharedData = records.get(0);
			}else
				BabyWonderfulActivity.extraMap = records.get(0);
				
			AppUtils.showToast(context,publish_sucess);
			setResult(RESULT_OK, data1);
			finish();
		} else {
			AppUtils.showToast(context, getString(R.string.baby_publish_fail));
		}
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	@Override
	protected void onStop() {
		// Pausing here and showing the play button lets the user resume by hand on return.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setVisibility(View.VISIBLE);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The player is released before its surface so it never renders to a released surface.
		mediaPlayer.release();
		if (previewSurface != null)
			previewSurface.release();
		super.onDestroy();
	}

	/**
	 * reset makes re-preparing possible when a new surface arrives. prepare runs synchronously on
	 * this thread, and any exception, such as an empty videoPath, is swallowed here.
	 */
	private void preparePlayer(Surface surface) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			AppUtils.logDebug("path==" + videoPath);
			AppUtils.logDebug("imagePath==" + imagePath);
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.setSurface(surface);
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.seekTo(0);
		} catch (Exception e) {

		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
			int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false tells the TextureView not to release the SurfaceTexture itself; the
		// Surface wrapper is released in onDestroy or when replaced.
		return false;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface,
			int width, int height) {
		// The player is rebound to the new surface before the old one is released, so it never
		// holds a released surface.
		Surface oldSurface = previewSurface;
		previewSurface = new Surface(surface);
		preparePlayer(previewSurface);
		if (oldSurface != null)
			oldSurface.release();
	}

	@Override
	public void onBackPressed() {
		stopAndFinish();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playButton.setVisibility(View.GONE);
	}

	/**
	 * Stops playback before finishing.
	 */
	private void stopAndFinish() {
		mediaPlayer.stop();
		this.finish();
	}

	/**
	 * Must run after contentInput is assigned, since the limit watcher is attached to it; both
	 * helper listeners get this activity.
	 */
	public void initTextInput(){

		clearView = (LinearLayout)this.findViewById(R.id.text_clear);
		textLimitView = (TextView)this.findViewById(R.id.text_limit);
		textLimitView.setText("");

		clearView.setOnClickListener(new WonderfulVideoClearListener(this));

		contentInput.addTextChangedListener(new TextLimitWatcher(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the exit confirmation and returns true to consume the event, so only
		// its OK button finishes; other keys keep the default handling.
		boolean flag = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showDialog(getString(R.string.wonderful_publish_exit),true);
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	
}
