/*
 * Shows one shop item: its price, its description and an image carousel. The "type" extra decides
 * the button's text, its background and whether it responds to clicks. initPageData reads the
 * goods map, sets up an empty pager and requests the item's details. showGoodsDetail then refills
 * the pager with the returned images and shows the brief. submitRequest sends both the detail
 * request and the exchange request, and the callback is given the URL it was sent for.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.ImagePagerAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.viewpager.CirclePageIndicator;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 商品详情
 */
public class ShopItemActivity extends BaseActivity {

    Context context;
    private String title = "";

    /**
     * 0 shows flowerNum with a clickable button. 1 shows moneyNum with a currency prefix and a
     * grey recharge button. Any other value shows flowerNum with a grey finished-exchange button.
     */
    private int type = 0;
    private HashMap<String, Object> goods;
    private TextView moneyView;
    private TextView descView;

    // 轮播图
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private ImagePagerAdapter pagerAdapter;
    private String goodsId;
    private Vector<HashMap<String, Object>> imageList;
    private ImageView photoView;
    private TextView typeView;
    private Button button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.shop_detail_view);
        super.onCreate(savedInstanceState);
        initPageData();

    }

    /**
     * 初始化
     */
    private void initPageData() {
        context = this;
        title = getString(R.string.shop_detail_title);
        setTitle(title);

        descView = (TextView) findViewById(R.id.shop_desc);
        moneyView = (TextView) findViewById(R.id.shop_money);
        photoView = (ImageView) findViewById(R.id.shop_item_photo);
        typeView = (TextView) findViewById(R.id.shop_type);
        button = (Button) findViewById(R.id.shop_btn);

        goods = (HashMap<String, Object>) getIntent().getSerializableExtra(CommonData.mapsKey);
        type = getIntent().getIntExtra("type", 0);

        // The intent must carry the goods map under mapsKey; both requests use this id.
        goodsId = (String) goods.get("shoppingId");

        if (type == 0) {
            moneyView.setText((String) goods.get("flowerNum"));
            // Only type 0 registers this activity as the button's click listener.
            button.setOnClickListener(this);
        } else if (type == 1) {
            moneyView.setText((String) goods.get("moneyNum"));
            typeView.setText("￥：");
            button.setText(getString(R.string.shop_recharge));
            button.setBackgroundResource(R.drawable.common_bg_grey);
        } else {
            moneyView.setText((String) goods.get("flowerNum"));
            button.setText(getString(R.string.shop_exchange_finish));
            button.setBackgroundResource(R.drawable.common_bg_grey);
        }

        initPager();
        String url = UrlConstants.getOneGoods;
        submitRequest(url);
    }


    public void initPager() {
        imageList = new Vector<HashMap<String, Object>>();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // The adapter wraps the list created just above, so each call to initPager starts with an
        // empty carousel and rebinds the indicator.
        pagerAdapter = new ImagePagerAdapter(this, imageList);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

        indicator.setOnPageChangeListener(new ShopItemPageChangeListener(this));
    }

    /**
     * 0 means the confirm click sends the exchange request; any other value makes the same click
     * close the screen. Only this class reads the field, and it has package visibility.
     */
    int convertState = 0;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.confirm_ok:
                if (convertState == 0) {
                    String url = UrlConstants.setConvert;
                    submitRequest(url);
                } else {
                    finish();
                }
                break;
            case R.id.shop_btn:
                String msg = getString(R.string.shop_exchange_hint);
                String ok = getString(R.string.shop_exchange_ok);
                String cancel = getString(R.string.shop_exchange_cancel);
                // The hint string is a format pattern; the item's flowerNum fills its placeholder.
                showDialogText(String.format(msg, (String) goods.get("flowerNum")), ok, cancel);
                break;
        }
    }

    //----------------------------------------------对外请求数据---------------------------------

    private void submitRequest(String url) {
        showLoading();
        RequestParams requestParams = new RequestParams();
        // The same id is sent under both "id" and "shoppingId", so a single parameter set serves
        // both the detail URL and the exchange URL.
        requestParams.put("id", goodsId);
        requestParams.put("shoppingId", goodsId);
        RequestHelper.requestPost(context, requestParams, url, new ShopItemResultCallback(this, url));
    }

    void showGoodsDetail(ApiResponse2 result) {
        // 图片数据
        String img = (String) result.getExtras().get("img");
        Vector<HashMap<String, Object>> vector = JsonParser.parseUrlList(img);
        // A null or empty image list leaves the current carousel unchanged.
        if (vector != null && vector.size() > 0) {
            imageList = vector;
            // initPager replaces imageList with a new empty Vector and a new adapter. The setItems
            // call that follows is what actually puts the returned images into the carousel.
            initPager();
            pagerAdapter.setItems(vector);
        }

        descView.setText((String) result.getExtras().get("shoppingBrief"));

    }

}
