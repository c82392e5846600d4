/*
 * Shows one order-status tab as a paged list. loadOrders posts the filters with an endTime cursor,
 * OrderLoadCallback passes the reply to onOrdersLoaded, and onLoadMore uses the last order's
 * createTime as the next cursor. Row buttons store selectedPosition and operationType before the
 * confirm or pay dialog opens. confirm_ok then runs deleteOrder or cancel on that row. A receiver
 * for actionName is registered from onCreate and unregistered in onDestroy.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 订单列表
 */
public final class OrderListFragment extends ConfirmDialogFragment implements LoadListView.OnLoadListener {

    /**
     * Static and shared by every instance; newInstance sets it, and requests, resources and
     * receiver registration all use it.
     */
    static Context context;

    private static final String ACTION_KEY = "action";
    private static final String STATE_KEY = "state";
    private static final String POSITION_KEY = "position";
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_ALT = 1;

    /* Member */
    private LoadListView listView;
    /**
     * Backing list handed to the adapter; selectedPosition indexes it for delete and cancel.
     */
    Vector<HashMap<String, Object>> orders;
    protected BaseListAdapter2<HashMap<String, Object>> adapter;

    /* Data */
    int operationType = 1;
    /**
     * Paging cursor: "0" asks for a first page that replaces the list; otherwise it holds the last
     * loaded order's createTime.
     */
    String endTime = "0";
    int selectedPosition = -1;
    /**
     * Sent as orderStatus; stays 9 unless saved state or arguments replace it.
     */
    int orderState = 9;
    private String actionName = "";
    int listMode = 2;
    int pageNo = 0;
    int loadCount = 0;

    private View rootView;
    /**
     * Set through setHandler; when present, it receives pay success instead of PaySuccessActivity
     * being started.
     */
    private Handler callbackHandler = null;

    public void setHandler(Handler handler) {
        this.callbackHandler = handler;
    }

    private BroadcastReceiver orderReceiver = new OrderStatusReceiver(this);

    Handler refreshHandler = new OrderMessageHandler(this);

    /**
     * Must run before the fragment is created, because onCreate registers the receiver on the
     * static context set here.
     */
    public static OrderListFragment newInstance(Context c, int position) {
        context = c;
        return new OrderListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logDebug("Fragment onCreate" + orderState);
        // Saved values are restored first; initArguments then overrides orderState and actionName
        // whenever arguments exist.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ACTION_KEY)) {
                actionName = savedInstanceState.getString(ACTION_KEY);
            }
            if (savedInstanceState.containsKey(STATE_KEY)) {
                orderState = savedInstanceState.getInt(STATE_KEY);
            }
            if (savedInstanceState.containsKey(POSITION_KEY)) {
                selectedPosition = savedInstanceState.getInt(POSITION_KEY);
            }
        }
        initArguments();
    }

    private void initArguments() {
        Bundle args = getArguments();
        // Bundle.getInt gives 0 for a missing "position", so arguments without it select state 0.
        orderState = args != null ? args.getInt("position") : orderState;
        actionName = args != null ? args.getString(ACTION_KEY) : actionName;
        registerOrderReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_layout, null);
        listView = (LoadListView) rootView.findViewById(R.id.mLoadListView);
        rootView.findViewById(R.id.mListView).setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setDivider(null);
        listView.setInterface(this);
        initLoadListView();
        // Created before initAdapter so that OrderListAdapter is built around this same Vector.
        orders = new Vector<HashMap<String, Object>>();
        initAdapter();
        listView.setAdapter(adapter);
        return rootView;
    }

    void loadOrders(String type, String eTime) {
        onShowLoading();
        // Asks for at most 10 orders in orderState, with eTime as the cursor. type is "0" for a
        // refresh and "1" for load-more, and the callback keeps eTime to tell the two apart.
        RequestParams params = new RequestParams();
        params.put("goodsName", "");
        params.put("limit", 10);
        params.put("endTime", eTime);
        params.put("orderType", 0);
        params.put("refundStatus", 9);
        params.put("orderStatus", orderState);
        params.put("payStatus", 9);
        params.put("type", type);
        RequestHelper.requestPost(context, params, UrlConstants.getNewOrderList, new OrderLoadCallback(this, eTime));
    }

    public void onOrdersLoaded(ApiResponse2 response, String eTime) {
        Vector<HashMap<String, Object>> list = response.getList();
        // A first page (eTime "0") replaces orders and a later page appends. An empty first page
        // shows the empty state, an empty later page changes nothing, and updateLoadState runs
        // either way.
        if (list != null && list.size() > 0) {
            if (eTime.equals("0")) {
                orders.clear();
            }
            orders.addAll(list);
            adapter.setItems(orders);
        } else {
            if (eTime.equals("0")) {
                onShowEmpty(context.getString(R.string.order_content_null), -1);
            }
        }
        updateLoadState(list, listView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_KEY, orderState);
        outState.putInt(POSITION_KEY, selectedPosition);
        outState.putString(ACTION_KEY, actionName);
    }

    @Override
    public void onLoadMore() {
        // With no rows there is no cursor, so nothing loads. Otherwise, if the last row was
        // created at T, the next request sends endTime T with type "1".
        if (orders != null && orders.size() > 0) {
            int lastIndex = orders.size() - 1;
            endTime = (String) orders.get(lastIndex).get("createTime");
            loadOrders("1", endTime);
        }
    }

    public void initLoadListView() {
        // Error taps retry through OrderRefreshListener and empty taps through
        // OrderReloadListener, both using the current endTime.
        statusView = new StateViewManager(context, listView);
        statusView.setErrorClickListener(new OrderRefreshListener(this));
        statusView.setEmptyClickListener(new OrderReloadListener(this));
    }

    public void initAdapter() {
        String[] statusNames = context.getResources().getStringArray(R.array.order_state);
        String timeName = getString(R.string.order_time);
        if (adapter == null) {
            adapter = new OrderListAdapter(this, getActivity(), R.layout.order_item_flower, orders, statusNames, timeName);
        }
    }

    public void deleteOrder() {
        // Sends the orderId and orderSn of the row at selectedPosition, which the row's button
        // must have set to a valid index; OrderRefreshCallback handles the reply.
        showLoading();
        new FlowerHelper.RequestBuilder(context)
                .setUrl(UrlConstants.deleteOrder)
                .addParam("orderId", orders.get(selectedPosition).get("orderId"))
                .addParam("orderSn", orders.get(selectedPosition).get("orderSn"))
                .setCallback(new OrderRefreshCallback(this))
                .execute();
    }

    public void cancel() {
        showLoading();
        new FlowerHelper.RequestBuilder(context)
                .setUrl(UrlConstants.cancelOrder)
                .addParam("orderId", orders.get(selectedPosition).get("orderId"))
                .addParam("orderSn", orders.get(selectedPosition).get("orderSn"))
                .setCallback(new OrderStatusCallback(this))
                .execute();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.confirm_ok:
                // operationType comes from the row button pressed before showConfirm: 0 for delete
                // and 1 for cancel. Any other value does nothing.
                if (operationType == 0) {
                    deleteOrder();
                } else if (operationType == 1) {
                    cancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除数据
     */
    public void removeOrder(int position) {
        // Kept in step with the adapter; if the list becomes empty, endTime resets and a first
        // page is requested.
        orders.remove(position);
        adapter.removeItem(position);
        if (orders.size() == 0) {
            endTime = "0";
            loadOrders("0", endTime);
        }
    }

    public void update(boolean isClear) {
        // isClear empties the list at once; otherwise the rows stay until the first-page reply
        // replaces them.
        if (isClear) {
            adapter.clear();
            orders.clear();
        }
        listView.resetLoadState();
        endTime = "0";
        loadOrders("0", endTime);
    }

    public void registerOrderReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(actionName);
        context.registerReceiver(orderReceiver, filter);
        // Remembered so that onDestroy unregisters only when registration happened, and only once.
        receiverContext = context;
    }

    private Context receiverContext;

    @Override
    public void onDestroy() {
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(orderReceiver);
            receiverContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 显示支付方式
     */
    public void showPayStyleDialog(int from) {
        CommonPopupWindow mPopWindow = new CommonPopupWindow(getActivity(), null);
        mPopWindow.setTitle(getString(R.string.pay_style_title));
        // from is passed on to PayTypeChooseListener: 0 from the pay button and 1 from the buy
        // button.
        mPopWindow.showAtLocation((View) rootView.findViewById(R.id.listview_parent_view), Gravity.CENTER, 0, 0);
        mPopWindow.showItems(CommonData.buildPayItems(), new PayTypeChooseListener(this, from));
    }

    void notifyPaySuccess(OrderModel model) {
        // With a handler set, the model goes out as message what 0; otherwise PaySuccessActivity
        // starts with the model under CommonData.mapsKey.
        if (callbackHandler != null) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = model;
            callbackHandler.sendMessage(msg);
        } else {
            Intent payIntent = new Intent(context, PaySuccessActivity.class);
            payIntent.putExtra(CommonData.mapsKey, model);
            startActivity(payIntent);
        }
    }
}
