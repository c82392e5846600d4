/*
 * Singleton that holds the application context and sets the divider height of list views.
 */
package com.zalnovo.Kindergarten.util;

import android.content.Context;
import android.widget.ListView;

/** 设置listview的分割线 */
public class ListDividerHelper {

    private Context context;
    private static ListDividerHelper instance = null;

    private ListDividerHelper(Context context) {

        this.context = context.getApplicationContext();

    }

    public synchronized static ListDividerHelper getInstance(Context ctx) {

        if (instance == null) {
            instance = new ListDividerHelper(ctx);
        }
        return instance;
    }

    /** 设置分割条的高度 */
    public void applyDividerHeight(ListView lv, int count) {
        // The divider drawable is cleared first because setDivider resets the divider height to
        // the new drawable's height. Setting the height afterwards keeps count, in pixels, as the
        // gap between rows.
        lv.setDivider(null);
        lv.setDividerHeight(count);
    }
}
