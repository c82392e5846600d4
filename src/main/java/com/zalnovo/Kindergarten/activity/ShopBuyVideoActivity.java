/*
 * Shows a list of video time packages fetched from the server, with a description footer below it,
 * and lets the user choose a payment method for one package. init builds the state view, the
 * adapter and the footer before loadData starts the request. The result callback, handler, adapter
 * and popup callback are separate classes, and each one holds this activity. The screen closes
 * when the order screen returns RESULT_OK. It also closes when it resumes with the paySuccess
 * preference flag set; it clears that flag so this happens only once.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 购买视频
 */
public class ShopBuyVideoActivity extends BaseActivity {

    private Context context;
    protected BaseListAdapter2<HashMap<String, Object>> adapter;
    private ListView listView;
    private String titleText = "";
    /**
     * The same Vector instance is handed to the adapter when it is built, so data must be added to
     * this object rather than a new list.
     */
    Vector<HashMap<String, Object>> items;
    private TextView descriptionView;
    int payType = 2;
    int selectedPosition = 0;
    /**
     * Field initializers run when the activity is constructed, so the handler already exists
     * before onCreate.
     */
    Handler handler = new ShopBuyVideoHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate runs with these
        // views already inflated.
        setContentView(R.layout.shop_recharge_view);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context = this;
        titleText = getString(R.string.video_buy_title);
        setTitle(titleText);

        listView = (ListView) findViewById(R.id.mListView);
        initEmptyLayout();
        items = new Vector<HashMap<String, Object>>();

        // 设置适配器
        initAdapter();
        initFooter();
        // The footer is added before setAdapter, because older ListView versions accept footers
        // only before an adapter is attached.
        listView.addFooterView(descriptionView);
        listView.setAdapter(adapter);

        // 设置监听
        listView.setOnItemClickListener(this);

        loadData();
    }

    public void initAdapter() {
        if (adapter == null) {
            // The adapter is created only once, so repeated calls keep the same adapter bound to
            // items.
            adapter = new ShopBuyVideoAdapter(this, context, R.layout.shop_video_item, items);
        }
    }

    public void loadData() {
        // The loading state is shown first; the callback that receives the response is given this
        // activity.
        onShowLoading();
        String url = UrlConstants.getPayVideoTimeList;
        FlowerHelper.RequestBuilder builder = new FlowerHelper.RequestBuilder(context).setUrl(url);
        builder.setCallback(new ShopBuyVideoResultCallback(this))
                .execute();
    }

    public void initEmptyLayout() {
        mEmptyLayout = new StateViewManager(this, listView);
        // The error state and the empty state each get their own listener, and each listener holds
        // this activity.
        mEmptyLayout.setErrorClickListener(new ShopBuyVideoBackListener(this));
        mEmptyLayout.setEmptyClickListener(new ShopBuyVideoCloseListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBar_left_layout:
                goBack();
                break;
            case R.id.topBar_right_layout:
                // Request code 2015 is matched in onActivityResult.
                startActivityForResult(new Intent(context, UserFlowerOrderActivity.class), 2015);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Code 3 only closes this screen, while 2015
        // also passes RESULT_OK back to this screen's caller.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    finish();
                    break;
                case 2015:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        // Returns false for every key, including Back after goBack has run, so the event is
        // reported as not consumed.
        return false;
    }


    public void goBack() {
        finish();
    }

    /**
     * 显示支付方式
     *
     * @param shoppingId
     */
    public void showPayStyle(String shoppingId) {
        Context parent = getParent();
        // If this activity is hosted inside a parent activity, the popup uses the parent as its
        // context; otherwise it uses this activity.
        Context context2 = parent == null ? context : parent;
        CommonPopupWindow popupWindow = new CommonPopupWindow(context2, null);
        popupWindow.setTitle(getString(R.string.pay_style_title));
        popupWindow.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);

        Vector<HashMap<String, Object>> items = CommonData.buildPayItems();
        // The callback carries shoppingId, which ties the chosen pay item to this package.
        popupWindow.showItems(items, new ShopBuyVideoPayCallback(this, shoppingId));
    }

    public void initFooter() {
        descriptionView = new TextView(this);
        descriptionView.setText(getString(R.string.video_buy_desc));
        descriptionView.setTextColor(getResources().getColor(R.color.grey_text));
        descriptionView.setTextSize(13);
        // getDimension returns pixels as a float; the cast truncates it. Vertical padding uses the
        // margin size and horizontal padding uses the padding size.
        int dimension = (int) getResources().getDimension(R.dimen.common_margin);
        int dimension2 = (int) getResources().getDimension(R.dimen.common_padding);
        descriptionView.setPadding(dimension2, dimension, dimension2, dimension);
    }


    // 支付成功
    void openPaySuccess(OrderModel model) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        // The order model travels under the shared mapsKey extra, so PaySuccessActivity must read
        // it with the same key.
        intent.putExtra(CommonData.mapsKey, model);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before finishing, so a later resume does not close the screen again.
        if (preferences.isEnabled("paySuccess")) {
            preferences.putBoolean("paySuccess", false);
            finish();
        }
    }
}
