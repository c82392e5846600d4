/*
 * Shows one expert question and, when it has one, its answer. The data is a map passed in the
 * launching intent. The first time an unread, answered item is opened, the screen tells the server
 * it was read. initView reads the map, fills the question and answer views and may call
 * markExpertRead, which posts the id with a callback object. Leaving the screen by the back key or
 * the top-bar left button goes through finishWithResult. That method returns RESULT_OK, with a
 * "state" extra holding readFlag only when stateChanged is true.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;

/**
 * @describe 专家问答详情
 */
public class PracticalExpertDetailActivity extends BaseActivity {

    /**
     * Row map passed in under CommonData.mapsKey. The keys read here are q_content, a_content,
     * q_createtime, a_createtime, experta_id and readFlag.
     */
    private HashMap<String, Object> data;
    private TextView qTimeView, qContentView;
    private TextView aTimeView, aContentView;
    private LinearLayout answerView;
    private ScrollView scrollView;
    private int readFlag;
    private String expertId = "";
    private Context context;

    /**
     * Read by finishWithResult to decide whether the result carries an intent with the read state;
     * starts false.
     */
    boolean stateChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.practical_expert_detail);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        context = this;
        setTitle(getString(R.string.practical_expert_title));
        data = (HashMap<String, Object>) getIntent().getSerializableExtra(CommonData.mapsKey);

        scrollView = (ScrollView) findViewById(R.id.expert_view);

        qContentView = (TextView) findViewById(R.id.expert_q_content);
        qTimeView = (TextView) findViewById(R.id.expert_q_time);

        aContentView = (TextView) findViewById(R.id.expert_a_content);
        aTimeView = (TextView) findViewById(R.id.expert_a_time);

        answerView = (LinearLayout) findViewById(R.id.expert_a_view);

        String qContent = (String) data.get("q_content");
        String aContent = (String) data.get("a_content");

        // The answer block is hidden when a_content is null or empty, so an unanswered question
        // shows only its own text and time.
        if (!TextUtils.isEmpty(aContent)) {
            answerView.setVisibility(View.VISIBLE);
        } else {
            answerView.setVisibility(View.GONE);
        }

        String qTime = AppUtils.formatTime(data.get("q_createtime"));
        String aTime = AppUtils.formatTime(data.get("a_createtime"));

        qContentView.setText(qContent);
        aContentView.setText(aContent);

        qTimeView.setText(qTime);
        aTimeView.setText(aTime);

        expertId = (String) data.get("experta_id");

        // A missing or non-numeric readFlag becomes 0 through parseIntOrZero, so it counts as
        // unread.
        readFlag = CommonData.parseIntOrZero((String) data.get("readFlag"));
        // Only an item that is both unread and answered is reported; an unanswered item sends no
        // request.
        if (readFlag == 0 && !TextUtils.isEmpty(aContent)) {
            markExpertRead();
        }
    }

    /**
     * 设置问答已读标签
     */
    public void markExpertRead() {
        RequestParams params = new RequestParams();
        params.put("experta_id", expertId);
        RequestHelper.requestPost(context, params, UrlConstants.setExpertReadFlag,
                new PracticalExpertDetailCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBar_left_layout:
                finishWithResult();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; every other key returns false without reaching the
        // base class.
        boolean consumed = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            consumed = true;
        }

        return consumed;
    }

    /**
     * 退出并返回
     */
    public void finishWithResult() {
        // With no intent, the caller's onActivityResult gets null data, which the list screen
        // treats as no change to the row.
        if (stateChanged) {
            Intent intent = new Intent();
            intent.putExtra("state", readFlag);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }
}
