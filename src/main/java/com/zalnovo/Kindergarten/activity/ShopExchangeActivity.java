/*
 * Sets the exchange screen's title and reads the goods map passed under the "maps" extra. commit
 * takes a View parameter, which is the signature a layout click attribute needs.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.HashMap;

public class ShopExchangeActivity extends BaseActivity {

    private String title = "";
    private HashMap<String, Object> goods;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.shop_exchange_view);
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
        // Unchecked cast of the serialized extra; if the intent has no "maps" extra, goods stays
        // null.
        goods = (HashMap<String, Object>) getIntent().getSerializableExtra("maps");
    }

    public void commit(View view) {
        AppUtils.showToast(context, "兑换");
        startActivity(new Intent(context, null));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        // Only delegates to the base class; the clicked item is not used here.
        super.onItemClick(parent, convertView, position, id);
    }
}
