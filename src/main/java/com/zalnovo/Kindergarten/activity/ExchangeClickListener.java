/*
 * On click, reloads the flower-exchange list through loadExchanges, passing "0", the activity's
 * current lastTime and the getConvert URL.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class ExchangeClickListener implements View.OnClickListener {
    final UserFlowerExchangeActivity activity;

    ExchangeClickListener(UserFlowerExchangeActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.loadExchanges("0", activity.lastTime,
                UrlConstants.getConvert);
    }
}
