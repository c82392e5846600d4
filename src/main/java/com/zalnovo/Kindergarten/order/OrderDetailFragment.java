/*
 * Shows one course order: it fetches the order by orderId, fills the course and order fields, and
 * chooses buttons, amount rows and a five-step progress bar from a numeric status. onCreate
 * prepares the context, colors and connector layout, and onCreateView binds the views.
 * onViewCreated restores orderId, draws the layout for the current stateIndex and calls
 * loadDetail. OrderDetailCallback then stores orderInfo and redraws. Buttons open a confirmation
 * for delete or cancel, a pay type popup leading to PayManager, or other screens. needRefresh
 * records any change, and finishWithResult reports it to the calling activity.
 */
package com.zalnovo.Kindergarten.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.ConfirmDialogFragment;
import com.zalnovo.Kindergarten.activity.PaySuccessActivity;
import com.zalnovo.Kindergarten.activity.UserRefundApplyActivity;
import com.zalnovo.Kindergarten.activity.UserRefundDetailActivity;
import com.zalnovo.Kindergarten.activity.UtilityTrainAppointmentActivity;
import com.zalnovo.Kindergarten.activity.UtilityTrainClassInfoActivity;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.model.CourseModel;
import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.PayManager;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailFragment extends ConfirmDialogFragment {
    private static final int ACTION_NONE = 0;
    private static final int ACTION_DELETE = 0;
    private static final int ACTION_CANCEL = 1;
    /**
     * Records which confirmation is open. The delete or cancel button sets it, and it is read when
     * the confirm_ok click arrives.
     */
    private int action = 1;

    private String flag = "";
    // 课程图片
    private ImageView courseImage;
    // 培训课程标题
    private TextView courseTitle;
    private TextView courseMoney;
    private TextView courseTime; // 时间
    private TextView orderTime; // 下单时间
    private TextView orderNo; // 订单编号
    private TextView orderNum; // 预约数量
    private TextView payStyle; // 支付方式
    private TextView orderMoney; // 订单金额
    private TextView prepaidText;
    private TextView payText;
    private TextView refundText;
    private TextView waitText;
    private TextView signNumText;
    private Button cancelButton2;
    private Button deleteButton;
    private Button refundButton;
    private Button payButton;
    private Button againButton;
    private Button refundDetailButton;
    private TextView stateText; // 订单状态
    private TextView toBeginText; // 距离开课时间
    private View line1, line2; // 步骤条
    private LinearLayout lineView;
    private RelativeLayout.LayoutParams lineParams;
    // 状态、进度图标等
    private ViewGroup stateTextContainer;
    private ViewGroup stateImgContainer;
    private LinearLayout buttonsLayout;
    private LinearLayout stateLayout;
    private LinearLayout refundDetailLayout;
    private LinearLayout payStyleLayout;
    private LinearLayout prepaidLayout; // 已付
    private LinearLayout payLayout; // 实付
    private LinearLayout waitLayout; // 待付
    private LinearLayout refundLayout; // 退款
    private RelativeLayout groupLayout;
    /**
     * Status labels from R.array.order_state_value, indexed by stateIndex. They are cleared in
     * onDestroyView and loaded again in onViewCreated.
     */
    private String[] orderStates;
    /**
     * activeColor marks the reached steps of the progress bar, and inactiveColor marks the rest.
     */
    private int activeColor, inactiveColor;
    Context context;
    /**
     * Numeric order status, used both as an index into orderStates and as the switch key in
     * updateOrderState. It is set by readOrderStatus, OrderDetailCallback or advanceState.
     */
    int stateIndex = 0;
    /**
     * Set once the order changes on this screen (cancel, delete, refund or rebooking).
     * finishWithResult turns it into RESULT_OK for the calling activity.
     */
    boolean needRefresh = false;
    /**
     * Data from the last detail reply, null until OrderDetailCallback stores it. The button
     * handlers read orderId, orderSn, cid and other keys from it.
     */
    Map<String, Object> orderInfo;

    private String orderId;
    /**
     * Payment results come back through this handler. OrderPayHandler opens the pay success screen
     * on message 0.
     */
    private Handler handler = new OrderPayHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainFrame = inflater.inflate(R.layout.utility_train_order_detail, container, false);
        // 初始化控件
        cancelButton2 = (Button) mainFrame.findViewById(R.id.cancel);
        cancelButton2.setOnClickListener(this);
        deleteButton = (Button) mainFrame.findViewById(R.id.del);
        deleteButton.setOnClickListener(this);
        refundButton = (Button) mainFrame.findViewById(R.id.refund);
        refundButton.setOnClickListener(this);
        payButton = (Button) mainFrame.findViewById(R.id.pay);
        payButton.setOnClickListener(this);
        againButton = (Button) mainFrame.findViewById(R.id.again);
        againButton.setOnClickListener(this);
        refundDetailButton = (Button) mainFrame.findViewById(R.id.refund_btn);
        refundDetailButton.setOnClickListener(this);
        stateText = (TextView) mainFrame.findViewById(R.id.order_state);
        toBeginText = (TextView) mainFrame.findViewById(R.id.order_tobegin);
        line1 = mainFrame.findViewById(R.id.order_line1);
        line2 = mainFrame.findViewById(R.id.order_line2);
        lineView = (LinearLayout) mainFrame.findViewById(R.id.order_line_view);
        // lineParams was built in onCreate, which a Fragment runs before onCreateView, so it is
        // ready here.
        lineView.setLayoutParams(lineParams);
        stateTextContainer = (ViewGroup) mainFrame.findViewById(R.id.orderStateText);
        stateImgContainer = (ViewGroup) mainFrame.findViewById(R.id.orderStateImg);
        buttonsLayout = (LinearLayout) mainFrame.findViewById(R.id.order_btn_view);
        stateLayout = (LinearLayout) mainFrame.findViewById(R.id.orderState_view);
        refundDetailLayout = (LinearLayout) mainFrame.findViewById(R.id.order_refund_detail);
        payStyleLayout = (LinearLayout) mainFrame.findViewById(R.id.pay_style_view);
        prepaidLayout = (LinearLayout) mainFrame.findViewById(R.id.prepaid_view);
        payLayout = (LinearLayout) mainFrame.findViewById(R.id.pay_view);
        waitLayout = (LinearLayout) mainFrame.findViewById(R.id.wait_view);
        refundLayout = (LinearLayout) mainFrame.findViewById(R.id.refund_view);
        groupLayout = (RelativeLayout) mainFrame.findViewById(R.id.rl__group);
        courseTitle = (TextView) mainFrame.findViewById(R.id.course_title);
        courseTime = (TextView) mainFrame.findViewById(R.id.course_time);
        courseMoney = (TextView) mainFrame.findViewById(R.id.course_money);
        courseImage = (ImageView) mainFrame.findViewById(R.id.course_img);
        orderTime = (TextView) mainFrame.findViewById(R.id.order_time);
        orderNo = (TextView) mainFrame.findViewById(R.id.order_no);
        orderNum = (TextView) mainFrame.findViewById(R.id.order_num);
        payStyle = (TextView) mainFrame.findViewById(R.id.pay_style);
        orderMoney = (TextView) mainFrame.findViewById(R.id.order_money);
        prepaidText = (TextView) mainFrame.findViewById(R.id.order_prepaid);
        payText = (TextView) mainFrame.findViewById(R.id.order_pay);
        refundText = (TextView) mainFrame.findViewById(R.id.order_refund);
        waitText = (TextView) mainFrame.findViewById(R.id.order_wait);
        signNumText = (TextView) mainFrame.findViewById(R.id.training_sign_num);

        // The course block opens the class info screen. The status text and sign-up count start
        // hidden until updateOrderState and fillOrderInfo decide whether to show them.
        groupLayout.setOnClickListener(this);
        stateText.setVisibility(View.GONE);
        signNumText.setVisibility(View.GONE);
        return mainFrame;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the orderId written by onSaveInstanceState. Without saved state, orderId must
        // already have been set through readOrderStatus, or loadDetail will not fetch the right
        // order.
        if (savedInstanceState != null && savedInstanceState.containsKey("orderId")) {
            orderId = savedInstanceState.getString("orderId");
        }
        AppUtils.log("Fragment onViewCreated");
        // Loaded again here because onDestroyView clears orderStates, and a view recreated from
        // the back stack would otherwise have no labels.
        initOrderStates();
        // Draws the layout for the current stateIndex right away; the detail reply redraws it when
        // it arrives.
        updateOrderState();
        loadDetail();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        initOrderStates();

        // Side margin of the connector line: the screen width minus two common paddings, cast to
        // int and then divided by ten with integer division. For example, 1080 px wide with 30 px
        // padding gives (1080 - 60) / 10 = 102 px.
        int marginHorizontal = (int) (AppUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.common_padding) * 2) / 10;
        int lineHeight = AppUtils.dip2px(context, 1.5f);
        // 注意参数中marginLeft或Right的取值
        lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lineHeight);
        lineParams.setMargins(marginHorizontal, 0, marginHorizontal, 0);
        lineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        activeColor = context.getResources().getColor(R.color.state_color_p);
        inactiveColor = context.getResources().getColor(R.color.grey_text);
    }

    private void initOrderStates() {
        // 从资源中取出订单状态数组
        orderStates = context.getResources().getStringArray(R.array.order_state_value);
    }

    /**
     * Steps to the next status label and wraps to 0 after the last one, so with n labels, index
     * n-1 goes back to 0. It then redraws the layout.
     */
    public void advanceState() {
        if (stateIndex == orderStates.length - 1) {
            stateIndex = 0;
        } else {
            stateIndex++;
        }
        updateOrderState();
    }

    /**
     * Puts every control back to a baseline first: action buttons, status text and countdown
     * hidden, and only the paid-amount row shown. The switch then shows what the status needs, so
     * moving between statuses never leaves old buttons visible.
     */
    final void updateOrderState() {
        AppUtils.log("Fragment setOrderState");
        // orderStates is null between onDestroyView and the next onViewCreated, so the label is
        // set only while the array is loaded.
        if (orderStates != null) {
            stateText.setText(orderStates[stateIndex]);
        }
        // 重置
        cancelButton2.setVisibility(View.GONE);
        stateText.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
        againButton.setVisibility(View.GONE);
        refundButton.setVisibility(View.GONE);
        refundDetailLayout.setVisibility(View.GONE);
        toBeginText.setVisibility(View.GONE);

        buttonsLayout.setVisibility(View.VISIBLE);
        stateLayout.setVisibility(View.VISIBLE);
        payStyleLayout.setVisibility(View.VISIBLE);

        prepaidLayout.setVisibility(View.GONE);  // 已付
        payLayout.setVisibility(View.VISIBLE);  // 实付
        refundLayout.setVisibility(View.GONE);  // 退款
        waitLayout.setVisibility(View.GONE);  // 待付

        // Maps status to progress step: status 0 gives step 0, 4 gives 1, 5 gives 2, 2 gives 3 and
        // 1 gives 4. Statuses 3, 6, 7 and 8 hide the progress row without updating it. Values
        // outside 0 to 8 keep only the baseline.
        switch (stateIndex) {
            case 0:
                cancelButton2.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                updateProgress(0);
                payLayout.setVisibility(View.GONE);
                payStyleLayout.setVisibility(View.GONE);
                prepaidLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                againButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                updateProgress(4);
                break;
            case 2:
                updateProgress(3);
                buttonsLayout.setVisibility(View.GONE);
                toBeginText.setVisibility(View.VISIBLE);
                break;
            case 3:
                againButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                stateLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                payStyleLayout.setVisibility(View.GONE);
                break;
            case 4:
                againButton.setVisibility(View.VISIBLE);
                refundButton.setVisibility(View.VISIBLE);
                updateProgress(1);
                break;
            case 5:
                payButton.setVisibility(View.VISIBLE);
                updateProgress(2);
                waitLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                stateLayout.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                toBeginText.setVisibility(View.VISIBLE);
                refundDetailLayout.setVisibility(View.VISIBLE);
                toBeginText.setText(getString(R.string.training_refund_detail));
                break;
            case 7:
                againButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                stateLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                refundLayout.setVisibility(View.VISIBLE);
                break;
            case 8:
                deleteButton.setVisibility(View.VISIBLE);
                stateLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                payStyleLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Runs after the switch, so a goodsStatus of "0" hides the rebook button whichever status
        // showed it. Before the first reply, orderInfo is null and this check is skipped.
        if (orderInfo != null) {
            String isBook = (String) orderInfo.get("goodsStatus");
            if (!TextUtils.isEmpty(isBook) && isBook.equals("0")) {
                againButton.setVisibility(View.GONE);
            }
        }
        // These statuses show the status text and hide the sign-up count. This overrides
        // fillOrderInfo, which always makes the count visible.
        if (stateIndex == 3 || stateIndex == 6 || stateIndex == 7 || stateIndex == 8)// 这些状态下不显示报名人数
        {
            stateText.setVisibility(View.VISIBLE);
            signNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Every click goes to the parent first. Delete and cancel only store action and open a
     * confirmation. The request is sent when the confirm_ok click arrives, and action picks
     * deleteOrder or cancel.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.del:
                action = ACTION_DELETE;
                showConfirm("是否删除该订单");
                break;
            case R.id.confirm_ok:
                if (action == ACTION_DELETE) {
                    deleteOrder();
                } else if (action == ACTION_CANCEL) {
                    cancel();
                }
                break;
            case R.id.cancel:
                action = ACTION_CANCEL;
                showConfirm("是否取消该订单");
                break;
            case R.id.rl__group:
                openClassInfo();
                break;
            case R.id.again:
                openAppointment();
                break;
            case R.id.pay:
                showPayTypeDialog();
                break;
            case R.id.refund:
                startRefund();
                break;
            case R.id.refund_btn:
                Intent refundDetailIntent = new Intent(context, UserRefundDetailActivity.class);
                startActivity(refundDetailIntent);
                break;
        }
    }

    /**
     * Needs orderInfo from a loaded detail reply to supply orderId and orderSn. On success,
     * DeleteOrderCallback closes the screen.
     */
    public void deleteOrder() {
        new FlowerHelper.RequestBuilder(context).setUrl(UrlConstants.deleteOrder)
                .addParam("orderId", orderInfo.get("orderId"))
                .addParam("orderSn", orderInfo.get("orderSn"))
                .setCallback(new DeleteOrderCallback(this))
                .execute();
    }

    /**
     * Sends the same parameters as deleteOrder. On success, CancelOrderCallback sets needRefresh
     * and reloads the detail.
     */
    public void cancel() {
        new FlowerHelper.RequestBuilder(context).setUrl(UrlConstants.cancelOrder)
                .addParam("orderId", orderInfo.get("orderId"))
                .addParam("orderSn", orderInfo.get("orderSn"))
                .setCallback(new CancelOrderCallback(this))
                .execute();
    }

    /**
     * Request code 0 is matched in onActivityResult, which reloads the detail after a RESULT_OK
     * refund application.
     */
    public void startRefund() {
        Intent i = new Intent(context, UserRefundApplyActivity.class);
        i.putExtra("orderId", (String) orderInfo.get("orderId"));
        i.putExtra("orderSn", (String) orderInfo.get("orderSn"));
        startActivityForResult(i, 0);
    }

    /**
     * Receives the index picked in the pay type popup and uses it as the pay type. Only statuses 0
     * and 5 start a payment, each with its own PayManager arguments. Any other status builds the
     * order and sends nothing. The outcome comes back through handler.
     */
    public void payOrder(int payType) {
        // 组装数据传入
        OrderModel order = new OrderModel();
        order.setGoodsId((String) orderInfo.get("cid"));
        order.setOrderType(1);
        order.setOrderSn((String) orderInfo.get("orderSn"));
        order.setGoodsNum(CommonData.parseIntOrZero((String) orderInfo.get("goodsNum")));
        order.setPayType(payType);
        if (stateIndex == 0) {
            PayManager.getInstance().pay(getActivity(), 1, handler, order, false);
        } else if (stateIndex == 5) {
            PayManager.getInstance().pay(getActivity(), 99, handler, order, true);
        }
    }

    /**
     * Shows the pay type list centered over the fragment_parent view. Picking an item calls
     * payOrder with that item's index through PayTypeSelectCallback.
     */
    public void showPayTypeDialog() {
        CommonPopupWindow popup = new CommonPopupWindow(context, null);
        popup.setTitle(getString(R.string.pay_style_title));
        popup.showAtLocation((View) getView().findViewById(R.id.fragment_parent), Gravity.CENTER, 0, 0);
        popup.showItems(CommonData.buildPayItems(), new PayTypeSelectCallback(this));
    }

    /**
     * Copies the course fields from orderInfo into a CourseModel for the booking screen. Request
     * code 2017 makes onActivityResult take the new order id and reload.
     */
    public void openAppointment() {
        Intent i = new Intent();
        CourseModel c = new CourseModel();
        c.setCid((String) orderInfo.get("cid"));
        c.setReservationNum((String) orderInfo.get("reservationNum"));
        c.setReservationPrice((String) orderInfo.get("reservationPrice"));
        c.setCoverFile((String) orderInfo.get("coverFile"));
        c.setTitle((String) orderInfo.get("title"));
        i.putExtra(CommonData.mapsKey, c);
        i.setClass(context, UtilityTrainAppointmentActivity.class);
        startActivityForResult(i, 2017);
    }

    /**
     * Like openAppointment, but also passes goodsStatus and a count of "3". Request code 2016 has
     * no case in onActivityResult, so its result changes nothing here.
     */
    public void openClassInfo() {
        Intent i = new Intent();
        CourseModel c = new CourseModel();
        c.setCid((String) orderInfo.get("cid"));
        c.setReservationNum((String) orderInfo.get("reservationNum"));
        c.setReservationPrice((String) orderInfo.get("reservationPrice"));
        c.setCoverFile((String) orderInfo.get("coverFile"));
        c.setTitle((String) orderInfo.get("title"));
        c.setGoodsStatus((String) orderInfo.get("goodsStatus"));
        c.setCount("3");
        i.putExtra(CommonData.mapsKey, c);
        i.setClass(context, UtilityTrainClassInfoActivity.class);
        startActivityForResult(i, 2016);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.log("Fragment onDestroyView");
        orderStates = null;
    }

    /**
     * 传入“步骤条”数据
     *
     * @param currentSection 当前进度，以0开始
     */
    public void updateProgress(int currentSection) {
        // The step dots are recolored only when both containers hold exactly five children.
        // Otherwise only the connector weights below change.
        int textCount = stateTextContainer.getChildCount();
        int imgCount = stateImgContainer.getChildCount();
        if (textCount == 5 && imgCount == 5) {
            for (int i = 0; i < textCount; i++) {
                TextView stateText = (TextView) stateTextContainer.getChildAt(i);
                ImageView stateImg = (ImageView) stateImgContainer.getChildAt(i);
                // Steps up to and including currentSection get the active color and the filled
                // oval. For example, section 2 lights steps 0, 1 and 2.
                if (i <= currentSection) {
                    stateText.setTextColor(activeColor);
                    stateImg.setImageResource(R.drawable.state_oval_p);
                } else {
                    stateText.setTextColor(inactiveColor);
                    stateImg.setImageResource(R.drawable.state_oval_n);
                }
            }
        }
        int height = AppUtils.dip2px(context, 5f);
        // The two connector lines split the row by weight. Section 1 gives line1 weight 3 and
        // line2 weight 1; section 4 gives 0 and 4.
        int line1Weight = 4 - currentSection;
        line1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height, line1Weight));
        line2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height, currentSection));
    }

    public void loadDetail() {
        // The loading indicator is dismissed in OrderDetailCallback.onFinish, and the reply fills
        // orderInfo and redraws the status.
        showLoading();
        AppUtils.log("Fragment getDetail");
        new FlowerHelper.RequestBuilder(context)
                .setUrl(UrlConstants.getCourseOrderInfo)
                .addParam("orderId", orderId)
                .setCallback(new OrderDetailCallback(this))
                .execute();
    }

    /**
     * Call before onViewCreated, so the first draw uses this status and loadDetail asks for this
     * order.
     */
    public void readOrderStatus(HashMap<String, Object> order) {
        stateIndex = CommonData.parseIntOrZero((String) order.get("orderStatus"));
        orderId = (String) order.get("orderId");
    }

    /**
     * The date range is written as start--end, each date formatted with the pattern yyyy.MM.dd,
     * and the cover image URL comes from CommonData.toBigOrSmallUrl.
     */
    public void fillCourseInfo(Map<String, Object> courseInfo) {
        courseTitle.setText((String) courseInfo.get("title"));
        String moneyFormat = context.getString(R.string.training_sign_money);
        courseMoney.setText(String.format(moneyFormat, (String) courseInfo.get("goodsPrice")));
        String start = AppUtils.formatDate((String) courseInfo.get("startTime"), "yyyy.MM.dd");
        String end = AppUtils.formatDate((String) courseInfo.get("endTime"), "yyyy.MM.dd");
        StringBuffer sb = new StringBuffer();
        sb.append(start).append("--").append(end);
        courseTime.setText(sb.toString());
        // 获取图片地址
        String cfile = (String) courseInfo.get("coverFile");
        String url = CommonData.toBigOrSmallUrl(false, cfile);
        ImageLoaderHelper imageLoader = ImageLoaderHelper.getInstance(context);
        imageLoader.displayImage(url, courseImage);
    }

    public void fillOrderInfo(Map<String, Object> orderInfo) {
        orderTime.setText(AppUtils.formatDateTime((String) orderInfo.get("createTime"))); // 下单时间
        orderNo.setText((String) orderInfo.get("orderSn")); // 订单编号
        orderNum.setText((String) orderInfo.get("goodsNum")); // 预约数量
        // payType is an index into R.array.pay_type, so the reply value must stay within that
        // array's length.
        int index = CommonData.parseIntOrZero((String) orderInfo.get("payType"));
        String[] ppay = context.getResources().getStringArray(R.array.pay_type);
        AppUtils.log("payType==" + index);
        payStyle.setText(ppay[index]);
        // Each amount row puts the yuan sign before the raw reply value. Which rows are shown is
        // decided later in updateOrderState.
        orderMoney.setText("￥" + orderInfo.get("goodsPrice"));
        prepaidText.setText("￥" + orderInfo.get("orderAmount"));
        payText.setText("￥" + orderInfo.get("paidAmount"));
        waitText.setText("￥" + orderInfo.get("sorderAmount"));
        refundText.setText("￥" + orderInfo.get("refundAmount"));

        // For status 6, updateOrderState replaces this explanation text with the refund detail
        // string when it runs next.
        toBeginText.setText((String) orderInfo.get("explain"));
        String mm = context.getString(R.string.training_sign_num);
        signNumText.setText(String.format(mm, orderInfo.get("reservationNum")));
        signNumText.setVisibility(View.VISIBLE);
    }

    /**
     * Called by OrderPayHandler after a successful payment, with the OrderModel carried in the
     * message.
     */
    void openPaySuccess(OrderModel order) {
        Intent i = new Intent(context, PaySuccessActivity.class);
        i.putExtra(CommonData.mapsKey, order);
        startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity context = getActivity();
        // Only RESULT_OK results matter. Code 0 comes from startRefund and 2017 from
        // openAppointment; both mark the order as changed and reload.
        if (resultCode == Activity.RESULT_OK) { //申请退款成功/购票成功
            switch (requestCode) {
                case 0: // 退款申请成功，刷新界面
                    needRefresh = true;
                    loadDetail();
                    break;
                case 2017: // 重新预约提交订单
                    needRefresh = true;
                    // The booking screen may return the id of the new order, which then replaces
                    // orderId so the reload shows that order.
                    if (data != null && data.hasExtra("id")) {
                        orderId = data.getStringExtra("id");
                    }
                    loadDetail();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * RESULT_OK is set only when needRefresh is true, so the caller can tell whether anything
     * changed before deciding to reload.
     */
    public void finishWithResult() {
        if (needRefresh) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        getActivity().finish();
    }

    public boolean isRefreshNeeded() {
        return needRefresh;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderId", orderId);
    }
}
