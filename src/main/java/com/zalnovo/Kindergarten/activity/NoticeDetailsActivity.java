/*
 * Shows one notice, passed in as a map under "maps": title, content, formatted time, optional
 * sender and optional image. On opening it tells the server that the notice has been read. The
 * extras "receipt" and "isUserNotice" enable the receipt-list button and the withdraw button;
 * withdrawal asks for confirmation and then posts through sendNoticeAction. When the screen is
 * opened from the user's own notices by a permitted role, the top-bar button reopens the publish
 * flow prefilled with this notice's text and image. Leaving by the top-bar back button or the Back
 * key goes through finishWithResult, so the caller gets RESULT_OK with the noReadFlag extra.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公告 - 消息通知详情
 */
public class NoticeDetailsActivity extends BaseActivity {
    Context context;
    private String title = "";
    private TextView titleView, contentView, timeView, fromView;
    private ImageView photoView;
    private Button receiptButton, retreatButton;
    private HashMap<String, Object> notice;
    private boolean showReceipt, userNotice;
    private String imageUrl;
    /**
     * Holds at most the notice's image URL, added only when there is one; the image pager opens on
     * it at index 0.
     */
    private ArrayList imageList = new ArrayList<>();
    /**
     * Returned to the caller under "noReadFlag" by finishWithResult.
     */
    String noReadFlag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.notice_detail);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        context = this;
        title = getString(R.string.notice_details_title);
        setTitle(title);

        // Later lines read this map's values as Strings and expect retreatFlag to be present.
        notice = (HashMap<String, Object>) getIntent().getSerializableExtra("maps");
        //是否显示公告回执
        showReceipt = getIntent().getBooleanExtra("receipt", false);
        //是否我的发布进入通知撤回
        userNotice = getIntent().getBooleanExtra("isUserNotice", false);
        photoView = (ImageView) findViewById(R.id.notice_photo);
        photoView.setOnClickListener(this);
        // The photo starts hidden and is shown only once an image URL is found.
        photoView.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.common_item_title);
        contentView = (TextView) findViewById(R.id.notice_content);
        timeView = (TextView) findViewById(R.id.common_item_time);
        fromView = (TextView) findViewById(R.id.common_item_from);
        receiptButton = (Button) findViewById(R.id.receipt_show);
        retreatButton = (Button) findViewById(R.id.retreat_notice);

        //是否显示公告回执
        if (showReceipt) {
            receiptButton.setVisibility(View.VISIBLE);
            receiptButton.setOnClickListener(this);
        }
        //是否我的发布进入通知撤回
        if (userNotice) {
            retreatButton.setVisibility(View.VISIBLE);
            retreatButton.setOnClickListener(this);
        }

        //进入时设置已读
        markAsRead();

        String noticeTitle = (String) notice.get("noticeTitle");
        String noticeContent = (String) notice.get("noticeContent");
        String time = (String) notice.get("createTime");

        imageUrl = (String) notice.get("noticeImage");
        String from = (String) notice.get("from");
        String retreat = (String) notice.get("retreatFlag");
        //判断是否已经撤回
        if (retreat.equals("1")) {
            // A withdrawn notice keeps its withdraw button only when isUserNotice is set, and the
            // button is then disabled, greyed and given a fixed label.
            retreatButton.setEnabled(false);
            retreatButton.setBackgroundResource(R.drawable.common_bg_grey);
            retreatButton.setText("公告已撤回");
        }
        int roleId = preferences.getRoleType();
        boolean isPermit = preferences.hasPermission("tongzhi");

        // Re-editing is offered only to role CommonData.typeTwo with the "tongzhi" permission,
        // and only when opened from the user's own notices.
        if (roleId == CommonData.typeTwo && isPermit && userNotice) {
            setRightView("重新编辑", -1);
        }
        if (CommonData.hasText(from)) {
            fromView.setText(from);
        } else {
            fromView.setVisibility(View.GONE);
        }
        titleView.setText(noticeTitle);
        contentView.setText(noticeContent);
        timeView.setText(AppUtils.formatTime(time));
        if (CommonData.hasText(imageUrl)) {
            imageList.add(imageUrl);
            // Passing true picks one size variant of the URL for display; the re-edit path passes
            // false for the other.
            String url = CommonData.toBigOrSmallUrl(true, imageUrl);
            ImageLoaderHelper.getInstance(context).displayImage(url, photoView, R.drawable.common_default_icon);
            photoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 进入详情时做已读操作
     **/
    private void markAsRead() {
        RequestParams params = new RequestParams();
        // The notice's own id, type, receipt flag and read flag are sent back unchanged, along
        // with flag 1.
        params.put("noticeId", notice.get("noticeId"));
        params.put("noticeType", notice.get("noticeType"));
        params.put("receiptFlag", notice.get("receiptFlag"));
        params.put("readFlag", notice.get("readFlag"));
        //标识点开消息时设置为已读
        params.put("flag", 1);
        RequestHelper.requestPost(context, params, UrlConstants.noticeReadFlag, new NoticeReadFlagCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 头部返回键
            case R.id.topBar_left_layout:
                finishWithResult();
                break;
            case R.id.confirm_ok:
                // confirm_ok belongs to the withdraw confirmation dialog opened by retreat_notice.
                sendNoticeAction(UrlConstants.retreatNotice);
                break;
            // 头部右事件
            case R.id.topBar_right_layout:
                boolean isAllPermit = preferences.hasPermission("alltongzhi");
                // The publish screens receive the false variant of the image URL as noticeImage.
                String url = CommonData.toBigOrSmallUrl(false, imageUrl);
                //进行重新发布
                if (isAllPermit) {
                    Intent intent = new Intent(context, NoticeSelectActivity.class);
                    // Both targets get the title and content as currently displayed, trimmed, so
                    // re-publishing starts from what is on screen.
                    intent.putExtra("title", titleView.getText().toString().trim());
                    intent.putExtra("content", contentView.getText().toString().trim());
                    intent.putExtra("noticeImage", url);
                    startActivityForResult(intent, 1001);
                } else {
                    Intent intent = new Intent(context, NoticePublishActivity.class);
                    intent.putExtra("title", titleView.getText().toString().trim());
                    intent.putExtra("content", contentView.getText().toString().trim());
                    intent.putExtra("noticeImage", url);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.notice_photo:
                // imageList is empty when the notice has no image, but the photo view is then GONE
                // and cannot be tapped.
                CommonData.openImagePager(context, imageList, 0);
                break;
            //查看回执
            case R.id.receipt_show:
                Intent intent = new Intent(context, UserNoticeReceiptActivity.class);
                // The receipt screen gets only the notice id.
                intent.putExtra("noticeId", (String) notice.get("noticeId"));
                startActivity(intent);
                break;
            //撤回公告
            case R.id.retreat_notice:
                showDialog(getString(R.string.notice_recall_hint), true);
                break;
            default:
                break;
        }
        // The base handler runs after every click, including the cases handled above.
        super.onClick(view);
    }


    /**
     * 公告撤回请求
     */
    private void sendNoticeAction(String url) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("noticeId", notice.get("noticeId"));
        // Loading is shown before posting, and the reply goes to NoticeWithdrawCallback.
        RequestHelper.requestPost(context, params, url, new NoticeWithdrawCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The Back key goes through finishWithResult like the top-bar back button, so the
            // caller gets RESULT_OK and NoticeActivity marks the row as read.
            finishWithResult();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("noReadFlag", noReadFlag);
        // RESULT_OK is set on every exit through here; for request 1003, NoticeActivity responds
        // by setting readFlag "1" on the opened row.
        setResult(RESULT_OK, intent);
        finish();
    }
}
