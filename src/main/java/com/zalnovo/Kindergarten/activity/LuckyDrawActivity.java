/*
 * Runs a spinning prize wheel paid for with flowers and shows what was won. startDraw checks the
 * flower balance, then starts a fixed free spin with startSpin while requestLottery asks the
 * server for the result. spinTo turns the dial so it stops on the sector of a result index, and
 * onSpinStop picks the follow-up for that index. Flower prizes play a cart animation; card prizes
 * open a dialog that collects a phone number for submitPhone, and the dialog can also share the
 * win. The flags spinning, resultReady and drawFailed are shared with the handler and listener
 * classes that hold this activity, and recycle frees the bitmaps loaded in initViews.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.util.ShareHelper;
import com.zalnovo.Kindergarten.view.FrameAnimator;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 抽奖
 */
public class LuckyDrawActivity extends BaseActivity {

    private String title = "";
    Context context;

    /**
     * These are per-draw flags. startDraw clears resultReady and drawFailed and sets spinning
     * before each spin.
     */
    boolean resultReady = false;
    boolean spinning = false;
    boolean drawFailed = false;

    ImageView dialView;
    private ImageView lightView;
    ImageView startView;
    private FrameAnimator lightAnimator;
    TextView usableText;
    /**
     * Read from preferences in onResume and again at each draw, so flowers bought elsewhere count
     * before the next spin.
     */
    int flowerCount;
    TextView flowerTitle;
    TextView flowerContent;
    ImageView cartIcon;
    private TextView cardDesc;

    LinearLayout cardView;
    private LinearLayout shareView;
    RelativeLayout flowerView;
    EditText phoneEdit;
    private Button commitButton;
    private Dialog dialog;

    private Animation cartAnimation;

    /**
     * 转盘旋转角度
     */
    private float sectorAngle = 45f;
    /**
     * 抽奖的结果
     */
    int prizeIndex = 1;
    private float fullTurn = 360f;
    /**
     * 每圈旋转的时长（毫秒）
     */
    private int turnDegrees = 360;
    /**
     * 设置转盘的旋转圈数
     */
    private int turnCount = 8;

    /**
     * 每个扇形区域起始位置的角度（饼状图中）
     */
    private float[] sectorOffsets = new float[]{247.5f, 112.5f, 22.5f, 292.5f, 202.5f, 67.5f, 157.5f, 337.5f};
    /**
     * Frames handed to FrameAnimator in initViews; recycle frees each one and clears the list.
     */
    private List<Bitmap> lightBitmaps;

    /**
     * Indexed by result 0 to 7, like prizeNames and sectorOffsets: 0 and 7 are no-win messages, 1
     * to 4 flower counts, and 5 and 6 card values passed to the card dialog.
     */
    String[] prizeTexts = new String[]{"很遗憾，这次没有中奖，再试试吧！", "3", "5", "10", "20", "10", "50", "很遗憾，这次没有中奖，再试试吧！本来中了一等奖"};
    /**
     * Full prize wording, picked by prizeIndex for the share text.
     */
    private String[] prizeNames = new String[]{"很遗憾，这次没有中奖，再试试吧！", "3朵小红花", "5朵小红花", "10朵小红花", "20朵小红花", "10元话费充值卡一张", "50元话费充值卡一张", "很遗憾，这次没有中奖，再试试吧！本来中了一等奖"};

    /**
     * Draw record id, sent with the phone number in submitPhone and appended to the share link.
     */
    String lotteryId = "";
    private Bitmap dialBitmap = null;
    private Bitmap spareBitmap = null;
    private Bitmap pointBitmap = null;
    /**
     * Set to 1 when a draw is refused for too few flowers, so confirm_ok then opens the flower
     * shop; onSpinStop sets it to 0 before the no-win dialog, so confirm there opens nothing.
     */
    private int pendingAction = 0;


    Handler handler = new LuckyDrawHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the base class already sees this content
        // view.
        setContentView(R.layout.lucky_draw_view);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume, so coming back from the shop shows the new balance.
        flowerCount = preferences.getTotalFlower();
        usableText.setText(String.format(getString(R.string.lucky_draw_usable), flowerCount));
    }

    private void initViews() {
        context = this;
        title = getString(R.string.lucky_draw_title);
        setTitle(title);
        setRightView(getString(R.string.lucky_history), -1);

        usableText = (TextView) findViewById(R.id.lucky_draw_usable);
        dialView = (ImageView) findViewById(R.id.lucky_dial);
        lightView = (ImageView) findViewById(R.id.lucky_light);
        // Dial and pointer are decoded into fields so recycle can free them; a null pointer bitmap
        // leaves the layout's own image in place.
        dialBitmap = AppUtils.readBitmap(context, R.drawable.lucky_dial);
        dialView.setImageBitmap(dialBitmap);
        startView = (ImageView) findViewById(R.id.lucky_start);
        startView.setOnClickListener(this);
        pointBitmap = AppUtils.readBitmap(context, R.drawable.lucky_point);
        if (null != pointBitmap) {
            startView.setImageBitmap(pointBitmap);
        }
        lightBitmaps = new ArrayList<Bitmap>();
        lightBitmaps.add(AppUtils.readBitmap(context, R.drawable.lucky_light_n));
        lightBitmaps.add(AppUtils.readBitmap(context, R.drawable.lucky_light_p));
        lightAnimator = new FrameAnimator();
        lightAnimator.setFrames(lightView, lightBitmaps);
        lightAnimator.start(true, 300);
        showUsableCount();
        initCartAnimation();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm_ok:
                // confirm_ok leads to the shop only after a draw was refused for too few flowers;
                // request code 2015 marks that return.
                if (0 != pendingAction) {
                    Intent intent = new Intent(context, ShopBuyFlowerActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 2015);
                }
                break;
            case R.id.topBar_right_layout:
                startActivity(new Intent(context, LuckyHistoryActivity.class));
                break;
            case R.id.lucky_start:
                //抽奖
                startDraw();
                break;
            case R.id.share_view:
                //关闭对话框并分享
                dismissPrizeDialog();
                // The share link is the lottery share URL plus the draw id, and the text names the
                // prize at prizeIndex.
                String url = UrlConstants.shareLottery + lotteryId;
                String content = String.format(getString(R.string.lucky_share_content), prizeNames[prizeIndex]);
                Bundle bundle = new Bundle();
                bundle.putString("share_title", getString(R.string.lucky_share_title));
                bundle.putString("share_pic", "中奖");
                bundle.putString("share_content", content);
                bundle.putString("share_url", url);
                new ShareHelper(this).setShareData(bundle);
                break;
            case R.id.phone_commit:
                // Checks run in order: empty, then exactly 11 characters, then mobile format, each
                // with its own toast; only a number passing all three is submitted.
                String phone = phoneEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    if (phone.length() == 11) {
                        if (AppUtils.isMobileNumber(phone)) {
                            submitPhone(phone);
                        } else {
                            AppUtils.showToast(context, getString(R.string.invite_phone_error));
                        }
                    } else {
                        AppUtils.showToast(context, getString(R.string.login_username_error));
                    }
                } else {
                    AppUtils.showToast(context, getString(R.string.register_phone));
                }
                break;
        }
    }

    /**
     * 开始抽奖
     */
    public void startDraw() {
        //先获取最新花朵数量
        flowerCount = preferences.getTotalFlower();
        // Each draw needs at least 2 flowers; with fewer, pendingAction becomes 1, a dialog offers
        // to buy more, and no spin starts.
        if (flowerCount < 2) {
            pendingAction = 1;
            showDialogText(getString(R.string.lucky_flower_enough), getString(R.string.order_flower_buy), getString(R.string.confirm_cancel));
            return;
        }
        // spinning blocks a second draw while the wheel turns, and the start button is made
        // unclickable as well; the result flags are cleared so a previous draw's outcome or
        // failure does not carry into this one.
        if (!spinning) {
            startView.setClickable(false);//停止之前不能再次操作
            spinning = true;
            resultReady = false;
            drawFailed = false;
            // The free spin starts before the request, so the wheel is already turning while the
            // server answers.
            startSpin();
            requestLottery();
        }
    }

    /**
     * 显示可用花朵数量
     */
    public void showUsableCount() {
        String prefix = getString(R.string.lucky_draw_usable);
        FlowerHelper.showFlowerCount(context, usableText, null, prefix, null);
    }

    public void requestLottery() {
        FlowerHelper.RequestBuilder builder = new FlowerHelper.RequestBuilder(context);
        builder.setUrl(UrlConstants.getLottery).setCallback(new LuckyDrawResultHandler(this)).execute();
    }

    /**
     *初始化弹出层
     */
    public void initPrizeDialog() {
        // Called from showPrize only while dialog is null, so one dialog is reused across draws
        // until recycle clears it.
        dialog = DialogUtils.createDialog(this, R.layout.lucky_prompt_view, R.style.CustomDialog);
        dialog.setCancelable(true);
        phoneEdit = (EditText) dialog.findViewById(R.id.lucky_phone);
        commitButton = (Button) dialog.findViewById(R.id.phone_commit);
        commitButton.setOnClickListener(this);
        shareView = (LinearLayout) dialog.findViewById(R.id.share_view);
        shareView.setOnClickListener(this);
        cardView = (LinearLayout) dialog.findViewById(R.id.card_view);
        flowerView = (RelativeLayout) dialog.findViewById(R.id.flower_view);
        flowerTitle = (TextView) dialog.findViewById(R.id.flower_title);
        flowerContent = (TextView) dialog.findViewById(R.id.flower_content);
        cardDesc = (TextView) dialog.findViewById(R.id.lucky_card_desc);
        DialogUtils.setDialogWidthOnly(this, dialog, R.dimen.confirm_dialog_width_margin);
    }

    /**
     *抽奖结果弹出层的方式
     */
    public void showPrize(int type, String name) {
        if (null == dialog) {
            initPrizeDialog();
        }
        // Type 0 shows the flower panel; type 1 shows the phone-number card panel with the phone
        // field cleared; any other value shows the dialog as it was last set up.
        switch (type) {
            case 0:
                cardView.setVisibility(View.GONE);
                flowerView.setVisibility(View.VISIBLE);
                flowerTitle.setText(getString(R.string.lucky_prompt_title));
                flowerContent.setText(String.format(getString(R.string.lucky_prompt_content), name));
                break;
            case 1:
                cardView.setVisibility(View.VISIBLE);
                flowerView.setVisibility(View.GONE);
                phoneEdit.setText("");
                cardDesc.setText(String.format(getString(R.string.lucky_card_desc), name));
                break;
        }
        dialog.show();
    }

    /**
     * 当分享时，关闭弹出层
     */
    public void dismissPrizeDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 提交手机号
     */
    public void submitPhone(String phone) {
        FlowerHelper.RequestBuilder builder = new FlowerHelper.RequestBuilder(context);
        builder.setUrl(UrlConstants.setLotteryMobile).addParam("mobile",
                phone).addParam("id", lotteryId).setCallback(new LuckyCommitResultHandler(this)).execute();
    }

    /**
     * 当转盘停止时，对结果更新处理
     *
     * @param result
     */
    public void onSpinStop(int result) {
        // Results 0 and 7 are losses and get a plain dialog with pendingAction 0. Results 1 to 4
        // set prizeIndex and play the cart animation, whose CartAnimListener follows up. Results 5
        // and 6 open the card dialog with the card value. Message 2 goes to the handler 500 ms
        // later whatever the result.
        if (0 == result || 7 == result) {
            pendingAction = 0;
            showDialog(prizeTexts[result], false);
        } else if (1 <= result && result <= 4) {
            //小红花
            prizeIndex = result;
            cartIcon.setVisibility(View.VISIBLE);
            cartIcon.startAnimation(cartAnimation);
        } else if (5 <= result && result <= 6) {
            //充值卡，跳转弹出层
            showPrize(1, prizeTexts[result]);
        }
        handler.sendEmptyMessageDelayed(2, 500);
    }

    /**
     * 开始无目标的抽奖转盘
     */
    public void startSpin() {
        // With 360 and 8 the spin lasts 2880 ms and covers 2879 degrees, just under eight full
        // turns, at a constant rate.
        int duration = turnDegrees * turnCount;
        float targetDegree = fullTurn * turnCount - 1;
        RotateAnimation animation = new RotateAnimation(0, targetDegree, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        // setFillAfter keeps the dial at its end angle instead of snapping back to 0.
        animation.setFillAfter(true);
        animation.setAnimationListener(new LuckyRotateAnimationListener(this));
        dialView.startAnimation(animation);
    }

    /**
     * 转盘转到对应的扇形区域
     *
     * @param result 转到结果点
     */
    public void spinTo(int result) {
        // A random extra of 0 to 14 degrees, so the pointer does not land on the same spot of a
        // sector every time.
        float offset = new Random().nextInt(15);
        float sectorOffset = sectorOffsets[result];
        float targetRotation = sectorOffset + offset;
        // Example: result 2 with offset 10 gives 32.5 degrees, so targetDegree is 32 and duration
        // is 3 × 360 + 32 = 1112. The dial then turns from 0 to 1112.5 degrees, three full turns
        // plus the sector angle, over 2224 ms.
        int targetDegree = (int) (targetRotation / fullTurn * turnDegrees);
        int duration = turnDegrees * 3 + targetDegree;
        RotateAnimation animation = new RotateAnimation(0, targetRotation + fullTurn * 3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration * 2);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        // LuckyRotateEndListener keeps the result index for when this animation ends.
        animation.setAnimationListener(new LuckyRotateEndListener(this, result));
        dialView.startAnimation(animation);
    }

    public void initCartAnimation() {
        cartIcon = (ImageView) findViewById(R.id.cart_anim_icon);
        cartAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
        cartAnimation.setAnimationListener(new CartAnimListener(this));//动画监听
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycle();
    }

    @Override
    public void recycle() {
        super.recycle();
        dismissPrizeDialog();
        dialog = null;
        if (null != lightAnimator) {
            lightAnimator.stop();
        }
        if (null != dialBitmap && !dialBitmap.isRecycled()) {
            dialBitmap.recycle();
            dialBitmap = null;
        }
        if (null != pointBitmap && !pointBitmap.isRecycled()) {
            pointBitmap.recycle();
            pointBitmap = null;
        }
        if (null != lightBitmaps && lightBitmaps.size() > 0) {
            for (int i = 0; i < lightBitmaps.size(); i++) {
                Bitmap light = lightBitmaps.get(i);
                if (null != light && !light.isRecycled()) {
                    light.recycle();
                }
            }
            lightBitmaps.clear();
        }
    }
}
