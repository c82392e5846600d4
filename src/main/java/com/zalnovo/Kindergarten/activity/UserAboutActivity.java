/*
 * About page whose title comes from the "title" extra. Its handlers, wired from the layout by
 * name, place a call, open the website, copy the support QQ number and open feedback. tel only
 * asks for confirmation; the call itself is placed in onClick when confirm_ok is clicked.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

/**
 * 关于我们
 */
public class UserAboutActivity extends BaseActivity {

    private Context context;
    private String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user_about);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        context = this;
        title = getIntent().getStringExtra("title");
        setTitle(title);
    }

    /**
     * 拨打电话
     *
     * @param view
     */
    public void tel(View view) {
        String tel = getString(R.string.about_mine_tel);
        // If the telephone string is empty, no dialog is shown.
        if (!TextUtils.isEmpty(tel)) {
            String msg = String.format(getString(R.string.phone_content), tel);
            String ok = getString(R.string.phone_ok);
            String cancel = getString(R.string.confirm_cancel);

            showDialogNoTitle(msg, ok, cancel);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm_ok:
                // The number is read from resources again, because tel does not store it.
                AppUtils.callPhone(context, getString(R.string.about_mine_tel));
                break;
        }
    }

    /**
     * 打开网页
     *
     * @param view
     */
    public void web(View view) {
        String url = getString(R.string.about_mine_web);
        CommonData.openWebView(context, "公司官网", url);
    }

    public void qq(View view) {
        String text = getString(R.string.about_mine_qq);
        // Uses the older text-only android.text.ClipboardManager interface; the system clipboard
        // service can be cast to it.
        android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(text);
        AppUtils.showToast(context, "客服QQ,已复制到剪贴板");
    }

    public void feedback(View view) {
        Intent intent = new Intent(context, UserFeedbackActivity.class);
        intent.putExtra("title", getString(R.string.user_about_feedabck));
        // Type 1 is passed to the feedback screen along with the title.
        intent.putExtra("type", 1);
        startActivity(intent);
    }
}
