/*
 * Shows a window sized close to the screen width in which the user picks how many flowers to give
 * to an item identified by "wonderful_id", then posts the gift. The cached flower total from
 * PrefsManager sets the limits. updateButtons enables or disables the plus, minus and send buttons
 * from that total and the displayed count. refreshFlowerCount also asks the server for a fresh
 * total through FlowerSurplusCallback. The committing flag keeps repeated taps from sending more
 * than one gift request while it is set.
 */
package com.zalnovo.Kindergarten.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 赠送鲜花界面
 */
public class UserPresentFlowerActivity extends Activity implements
		View.OnClickListener {

	private Button sendButton;
	private ImageView minusButton, addButton;
	private ImageView closeButton;
	private TextView flowerTitle;
	TextView flowerNumText;
	Context activityContext;
	private LinearLayout flowerView;
	ImageView loadingImage;

	private ImageView flowerBg;
	private String wonderfulId;
	private String unusedText = "";
	String flowerNum = "1";
	TextView surplusText;
	PrefsManager userPrefs;
	private String classId;
	private Button buyButton;
	AnimationDrawable loadingAnim;
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_present_flower_view);
		super.onCreate(savedInstanceState);
		// setFinishOnTouchOutside exists only from HONEYCOMB on, so older devices skip it, and a
		// tap outside does not close the window there.
		if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(true);
		}
		initViews();

	}

	private void initViews() {
		activityContext = this;
		flowerNumText = (TextView) findViewById(R.id.flower_num);
		minusButton = (ImageView) findViewById(R.id.flower_minus);
		addButton = (ImageView) findViewById(R.id.flower_add);
		addButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);		
		surplusText = (TextView) findViewById(R.id.user_flower_surplus);
		loadingImage = (ImageView) findViewById(R.id.user_flower_loading);
		loadingImage.setImageResource(R.drawable.flower_loading_anim);
		// The animation is read from the drawable just set on loadingImage, so it stays tied to
		// that view.
		loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
		userPrefs = PrefsManager.getInstance(activityContext);
		wonderfulId = getIntent().getStringExtra("wonderful_id");
		classId = getIntent().getStringExtra("id");
		// A missing or empty "id" extra falls back to the classId saved in preferences.
		if(TextUtils.isEmpty(classId)){
			classId = userPrefs.getString("classId");
		}
		flowerTitle = (TextView) findViewById(R.id.flower_title);
		flowerBg = (ImageView) findViewById(R.id.flower_image_bg);
		flowerView = (LinearLayout) findViewById(R.id.flower_view);
		sendButton = (Button) findViewById(R.id.btn_send);
		buyButton = (Button) findViewById(R.id.buy_flower);
		closeButton = (ImageView) findViewById(R.id.flower_close);
		closeButton.setOnClickListener(this);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		int commonPadding = (int) activityContext.getResources().getDimension(R.dimen.common_padding);
		// The window width is the display width minus three common paddings. For example, a 1080
		// px display with 16 px padding gives 1032 px.
		layoutParams.width = display.getWidth() - commonPadding * 3;
		getWindow().setAttributes(layoutParams);
		// Without a wonderful_id the screen closes at once, and no request is sent.
		if (!TextUtils.isEmpty(wonderfulId)) {
			flowerBg.setVisibility(View.GONE);
			giveUrl = giveUrls[0];
			refreshFlowerCount();
		} else {
			finish();
		}

	}

	int availableFlowers = 0;

	@Override
	protected void onResume() {
		super.onResume();

		// The total is re-read on every resume, including after the buy screen returns, since this
		// class has no onActivityResult. A count showing 0 is bumped to 1 once flowers are
		// available.
		availableFlowers = userPrefs.getTotalFlower();
		surplusText.setText(availableFlowers + "");
		if (availableFlowers > 0
				&& CommonData.parseIntOrZero(flowerNumText.getText().toString()) == 0) {
			flowerNumText.setText("1");
		}
		updateButtons();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flower_close:
			finish();
			break;
		case R.id.flower_minus:
			changeCount(0);
			break;
		case R.id.flower_add:
			changeCount(1);
			break;
		}
	}

	public void changeCount(int type) {
		// Type 0 decrements and type 1 increments; any other value re-displays the same count. No
		// bounds are enforced here; instead, updateButtons disables the button that would leave
		// the range.
		int count = Integer.parseInt(flowerNumText.getText().toString());
		switch (type) {
		case 0:
			count--;
			break;
		case 1:
			count++;
			break;
		}
		flowerNumText.setText(count + "");
		updateButtons();
	}

	public void commit(View view) {
		// Only the invalid-count branch of sendFlower clears committing again; once a request is
		// sent, the flag stays set until something else resets it.
		if (!committing) {
			committing = true;
			sendFlower();
		}
	}

	boolean committing = false;

	public void sendFlower() {
		flowerNum = flowerNumText.getText().toString().trim();
		// A count that is zero or does not parse shows a toast instead of sending.
		if (CommonData.parseIntOrZero(flowerNum) > 0) {
			new FlowerHelper.RequestBuilder(activityContext)
					.setUrl(giveUrl)
					.addParam("wonderfulId", wonderfulId)
					.addParam("flowerNum", flowerNum)
					.addParam("classId", classId)
					.setCallback(new PresentFlowerCallback(this)).execute();
		} else {
			committing = false;
			AppUtils.showToast(activityContext, "当前没有可赠花朵数量");
		}
	}

	/**
	 * initViews picks index 0, which is the same URL as giveUrl's default.
	 */
	String[] giveUrls = {UrlConstants.giveWonderfulFlower,
			UrlConstants.getContinuityFlower};
	String giveUrl = UrlConstants.giveWonderfulFlower;

	public void refreshFlowerCount() {
		availableFlowers = userPrefs.getTotalFlower();
		// With a cached total of 0 the spinner runs and the surplus text is blanked. A positive
		// cache hides the spinner and shows the number. In both cases the server is queried for
		// the current total.
		if (availableFlowers == 0) {
			loadingAnim.start();
			surplusText.setText("");
		} else {
			loadingImage.setVisibility(View.GONE);
			surplusText.setText(availableFlowers + "");
		}
		updateButtons();
		new FlowerHelper.RequestBuilder(activityContext).setUrl(UrlConstants.getFlowerCount)
				.setCallback(new FlowerSurplusCallback(this)).execute();
	}

	public void updateButtons() {
		// The normal background is restored first, so a send button greyed out by an earlier call
		// looks active again once flowers are available.
		sendButton.setBackgroundResource(R.drawable.common_bg_selector);
		int count = Integer.parseInt(flowerNumText.getText().toString());
		// Plus is disabled when the count equals the total, and minus is disabled at a count of 1.
		// For example, with a total of 3 and a count of 3, only minus and send are enabled. With
		// no flowers the count is forced to "0" and every button is disabled.
		if (availableFlowers > 0) {
			sendButton.setEnabled(true);
			if (availableFlowers == count) {
				addButton.setEnabled(false);
				addButton.setImageResource(R.drawable.flower_add_unused);
			} else {
				addButton.setEnabled(true);
				addButton.setImageResource(R.drawable.flower_btn_add);
			}
			if (count == 1) {
				minusButton.setEnabled(false);
				minusButton.setImageResource(R.drawable.flower_minus_unused);
			} else {
				minusButton.setEnabled(true);
				minusButton.setImageResource(R.drawable.flower_btn_minus);
			}
		} else {
			addButton.setEnabled(false);
			addButton.setImageResource(R.drawable.flower_add_unused);
			minusButton.setEnabled(false);
			minusButton.setImageResource(R.drawable.flower_minus_unused);
			flowerNumText.setText("0");
			sendButton.setBackgroundResource(R.drawable.common_bg_unused);
			sendButton.setEnabled(false);
		}

	}
	public void buy_flower(View view){
		Intent intent = new Intent(activityContext,ShopBuyFlowerActivity.class);
		// The shop screen is opened with type 1 under request code 2015; the new total is picked
		// up by onResume on return.
		intent.putExtra("type", 1);
		startActivityForResult(intent, 2015);
	}

}
