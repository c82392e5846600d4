/*
 * Shows training orders in five swipeable tabs, each an OrderListFragment that gets its status
 * filter from parallel static arrays. initPager attaches an OrderPagerAdapter to the ViewPager,
 * links the TabPageIndicator, and sends page changes to TrainOrderPageListener.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.order.OrderListFragment;
import com.zalnovo.Kindergarten.view.viewpager.TabPageIndicator;

public class UtilityTrainOrderActivity extends BaseFragmentActivity
{
    /**
     * The three arrays are parallel and indexed by tab position, so all must keep the same length;
     * getCount uses tabTitles.length.
     */
    private static String[] tabActions ={"b_action0","b_action1","b_action2","b_action3","b_action4"};
    private static String[] tabTitles = {"全部","待付款","已预约","已完成","取消/退款"};
    /**
     * Status codes passed as the "position" argument, one per tab; a tab may hold several codes as
     * a comma list, for example "2,4,5".
     */
    private static String[] tabPositions = {"9","0","2,4,5","1","3,6,7"};

    private Context context;
    private FragmentPagerAdapter pagerAdapter;
    boolean[] tabFlags = {false, false, false};
    int currentPage=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.order_view);
        super.onCreate(savedInstanceState);
        context =this;
        setTopBarTitle(getString(R.string.training_order_title));
        initPager();
    }

    private void initPager() {
        currentPage=0;
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        //设置缓存总页数
        pager.setOffscreenPageLimit(1);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new TrainOrderPageListener(this));
    }

    class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle data = new Bundle();
            OrderListFragment fragment=OrderListFragment.newInstance(context,position);
            data.putString("position",tabPositions[position]);
            data.putString("action",tabActions[position]);
            fragment.setArguments(data);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range even if position exceeds the title count.
            return tabTitles[position % tabTitles.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
