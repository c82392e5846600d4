/*
 * Retry handler for the flower-exchange list. A click calls loadExchanges with "0", the activity's
 * lastTime and the getConvert URL, the same request ExchangeClickListener makes.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class ExchangeRetryClickListener implements View.OnClickListener {
    final UserFlowerExchangeActivity activity;

    ExchangeRetryClickListener(UserFlowerExchangeActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.loadExchanges("0", activity.lastTime,
                UrlConstants.getConvert);
    }
}
