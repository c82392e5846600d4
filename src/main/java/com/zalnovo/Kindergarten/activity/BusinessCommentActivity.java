/*
 * Lets the user rate and review a business, then submit the review. onCreate sets the layout and
 * fetches the InputMethodManager; readIntent then loads the business id and an optional shop map,
 * which initViews uses to fill the header. The emoticon button switches between the soft keyboard
 * and the emoticon ViewPager, the rating bar is held at one star or more, and a counter tracks the
 * text length. Tapping the title bar's right-hand save view sends the trimmed text and the
 * whole-star rating through OrderApi.commitBusinessComment, and CommentCallback closes the screen
 * with RESULT_OK on success.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.callback.ListApiCallback;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家评论
 */
public class BusinessCommentActivity extends BaseActivity {

    //shopInfo
    private HashMap<String, Object> shopInfo;
    //表情按钮
    private ImageView emoticonButton;
    //字数提示
    private TextView limitText;
    //viewpager
    private ViewPager viewPager;
    //输入框键盘
    private InputMethodManager inputMethodManager;
    //是否展示了表情
    private boolean emoticonShown = false;
    //emoticon
    private List<String> emoticonList;

    private String title = "";


    private RatingBar shopRatingBar;
    private LinearLayout toolbarLayout;
    private String businessId;
    EditText commentInput;
    private RatingBar scoreRatingBar;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.business_comment);
        super.onCreate(savedInstanceState);
        // Fetched before initViews, so showKeyboard can use it as soon as the emoticon button is
        // live.
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        readIntent();
        initViews();
    }

    private void readIntent() {
        // The shop map is optional; a null or empty map leaves the header views unfilled.
        shopInfo = (HashMap<String, Object>) getIntent().getSerializableExtra(CommonUtils2.KEY_DATA_MAP);
        context = this;
        businessId = getIntent().getStringExtra("id");
        title = getString(R.string.wonderful_comment);
        setTitleText(title);
    }

    private ImageView shopPhoto;
    private TextView shopName;
	LinearLayout moreView;
    private void initViews() {
        shopName = (TextView) findViewById(R.id.business_name);
        shopPhoto = (ImageView) findViewById(R.id.business_photo);
        shopRatingBar = (RatingBar) findViewById(R.id.business_ratingbar);
        moreView = (LinearLayout) findViewById(R.id.more_view);
        moreView.setVisibility(View.VISIBLE);

        viewPager = (ViewPager) findViewById(R.id.mViewPager);
       commentInput = (EditText) findViewById(R.id.et_comment_edittext);
        scoreRatingBar = (RatingBar) findViewById(R.id.rb_ratingbar);
        scoreRatingBar.setOnRatingBarChangeListener(new RatingChangeListener());
        // The right-hand title view becomes the save control; its clicks reach onClick under
        // R.id.topBar_right_layout.
        setRightView(getString(R.string.common_save), -1);
        initCommentLimit();

        emoticonButton = (ImageView) findViewById(R.id.iv_emoticons);
        // Clicks go to this activity's onClick, which passes every click to the base class first.
        emoticonButton.setOnClickListener(this);

        if (shopInfo != null && shopInfo.size() > 0) {
            fillShopInfo(shopInfo);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_emoticons:
                // Switching back clears the flag and the button's selected state, then forces the
                // keyboard open.
                if (emoticonShown) {
                    emoticonShown = false;
                    emoticonButton.setSelected(false);
                    showKeyboard();
                } else {
                    // The keyboard is hidden first and the pager is shown 100 ms later through
                    // message 0, so the pager does not appear while the keyboard is still up.
                    hideKeyboard();
                    handler.sendEmptyMessageDelayed(0, 100);
                    emoticonShown = true;
                    emoticonButton.setSelected(true);
                }
                break;
            case R.id.topBar_right_layout:
                String content = commentInput.getText().toString().trim();
                // The cast truncates, e.g. a rating of 3.5 submits "3"; RatingChangeListener keeps
                // the value at 1 or more.
                int starNum = (int) scoreRatingBar.getRating();
                OrderApi.getInstance().commitBusinessComment(context, businessId, content, String.valueOf(starNum), new CommentCallback());
                break;
        }
    }

    /**
     * Handles only what == 0, which makes the emoticon pager visible on the thread that created
     * this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    viewPager.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    private void hideKeyboard() {
        closeInputMethod(commentInput);
    }

    private void showKeyboard() {
        inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
    }

    private class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // A rating under 1 is pushed back to 1; that setRating call re-enters this listener
            // with 1 and stops there.
            if (rating < 1) {
                ratingBar.setRating(1);
            }
        }
    }

    public void initCommentLimit() {
        limitText = (TextView) findViewById(R.id.text_limit);
        commentInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void afterTextChanged(Editable s) {
                // Shows the current character count after each edit, e.g. typing "hello" shows 5.
                limitText.setText(String.valueOf(s.length()));
            }
        });
    }

    public class SubmitCommentCallback extends ApiCallback {
        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dissLoading();
        }

        @Override
        public void onMapLoaded(HashMap<String, Object> mList) {
            super.onMapLoaded(mList);
            Intent data = new Intent();
            data.putExtra("mList", mList);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    class CommentCallback extends ListApiCallback {
        @Override
        public void onSuccess(int onLineId, String onLine) {
            super.onSuccess(onLineId, onLine);
            // Success sets RESULT_OK with no data intent, so the caller learns only that a comment
            // was posted.
            setResult(RESULT_OK);
            finish();
        }
    }

    public void fillShopInfo(Map<String, Object> business) {
        String shopName_txt = (String) business.get("shopTitle");
        // Falls back to "shopName" when "shopTitle" is missing or empty.
        if (TextUtils.isEmpty(shopName_txt)) {
            shopName_txt = (String) business.get("shopName");
        }
        shopName.setText(shopName_txt);
        // starNum must be a numeric String: null throws NullPointerException and non-numeric text
        // throws NumberFormatException.
        Float score = Float.parseFloat((String) business.get("starNum"));
        shopRatingBar.setRating(score);
        String imgPath = (String)business.get("shopImg");
		ImageLoaderHelper.getInstance(context).displayImage(imgPath, shopPhoto, R.drawable.wonderful_default_icon);
    }



}
