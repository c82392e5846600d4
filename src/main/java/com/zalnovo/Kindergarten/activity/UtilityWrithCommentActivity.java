/*
 * Lets the user rate and review a course and posts the review to the server. initViews fills the
 * title, price and cover from the CourseModel passed in the intent extras. A tap on the submit
 * button checks the text, turns the rating into a whole-number score, reads the anonymous box, and
 * calls submitComment. CommentSubmitCallback then handles the server's reply.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.model.CourseModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public class UtilityWrithCommentActivity extends BaseActivity {
	private ListView listView;
	Context context;
	private LoadListView loadListView;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	private Button submitButton;
	private Vector<HashMap<String, Object>> list;
	/**
	 * Read from the extras; it supplies the course id sent with the comment and the title, price
	 * and cover shown.
	 */
	private CourseModel course;// 课程

	private String courseId;
	private String price;
	private String title1;
	private String content;
	private String reserved;
	private String unusedFlag = "0";
	private int unusedCount = 1;
	 /**
	  * Whole-number rating as text, set on each submit tap.
	  */
	 String score;
	private String coverUrl;
	/**
	 * "1" when the anonymous box is checked, otherwise "0"; sent as isAnonymous.
	 */
	private String anonymous = "0";
	private TextView priceView;
	private TextView titleView;
	private CheckBox anonymousBox;
	private EditText contentInput;
	private ImageView coverView;
	RatingBar ratingBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.utility_train_writh_comment);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = UtilityWrithCommentActivity.this;
		setTitle("评价");

		Bundle data = getIntent().getExtras();
		// Without extras, the course fields stay null and submitComment sends a null cid.
		if (data != null) {
			course = (CourseModel) data.getSerializable(CommonData.mapsKey);
			courseId = course.getCid();
			price = course.getReservationPrice();
			coverUrl = course.getCoverFile();
			title1 = course.getTitle();

		}
		ratingBar = (RatingBar) findViewById(R.id.rb_ratingbar);
		coverView = (ImageView) findViewById(R.id.photo);
		submitButton = (Button) findViewById(R.id.bt_ok);
		titleView = (TextView) findViewById(R.id.common_item_title);
		priceView = (TextView) findViewById(R.id.tv_price);
		anonymousBox = (CheckBox) findViewById(R.id.cb_anonymous);
		contentInput = (EditText) findViewById(R.id.et_content);
		titleView.setText(title1);
		// Shown price text is the reservation price followed by the per-person unit.
		priceView.setText(price + "元/人");
		submitButton.setOnClickListener(this);

		// The cover is loaded only when a URL exists; passing true to toBigOrSmallUrl picks the
		// variant that helper makes for that flag.
		if (!TextUtils.isEmpty(coverUrl)) {
			coverUrl = CommonData.toBigOrSmallUrl(true, coverUrl);
			ImageLoader.getInstance().displayImage(coverUrl, coverView, options);
		}
		ratingBar.setOnRatingBarChangeListener(new WrithCommentRatingListener(this));

	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.bt_ok:
			content = contentInput.getText().toString().trim();

			// Empty text after trimming stops submission with a toast, and no request is sent.
			if (AppUtils.isEmpty(content)) {
				AppUtils.showToast(context, "请填写评价内容");
				break;
			}
			float rating = ratingBar.getRating();
			// A zero rating is raised to one star on the bar and sent as "1". Other ratings are
			// truncated, so 3.5 stars sends "3".
			if(rating==0){
				ratingBar.setRating(1);
				score="1";
			} else {
				score= String.valueOf((int) rating);
			}

			if (anonymousBox.isChecked()) {
				anonymous = "1";
			} else {
				anonymous = "0";
			}
			submitComment();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows loading, then posts the course id, text, score and anonymous flag to the add-comment
	 * endpoint.
	 */
	private void submitComment() {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("cid", courseId);
		params.put("content", content);
		params.put("score", score);
		params.put("isAnonymous", anonymous);
		RequestHelper.requestPost(context, params, UrlConstants.addComment,
				new CommentSubmitCallback(this));
	}

}
