/*
 * Binds one lottery history record, a map of string values, to a list row. It sets the bet, result
 * and date texts, a grey bet colour, a result colour chosen by lotteryType, and a sign icon that
 * shows only for some records.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

class LuckyHistoryAdapter extends BaseListAdapter<HashMap<String, Object>>
{
    final LuckyHistoryActivity activity;

    LuckyHistoryAdapter(LuckyHistoryActivity luckyHistoryActivity, Context context, int layoutId, List list)
    {
        super(context, layoutId, list);
        activity = luckyHistoryActivity;
    }

    @Override
    protected void convert(ViewHolder viewholder, HashMap<String, Object> map, boolean hasItem)
    {
        // lotteryType drives both choices below: 0 gives grey result text, and any other value
        // gives the btn_blue_normal colour.
        int lotteryType = CommonData.parseIntOrZero((String)map.get("lotteryType"));
        int resultColor;
        boolean showSign;
        String lotteryMobile = (String)map.get("lotteryMobile");
        if(lotteryType == 0)
        {
            resultColor = activity.getResources().getColor(R.color.grey);
        } else
        {
            resultColor = activity.getResources().getColor(R.color.btn_blue_normal);
        }
        // The sign shows only when lotteryType is 2 and lotteryMobile is exactly "0". For example,
        // type 2 with mobile "0" shows it, and type 2 with any other number hides it. Because the
        // type is tested first, lotteryMobile must be non-null only for type 2 rows.
        if(lotteryType == 2 && lotteryMobile.equals("0"))
        {
           showSign = true;
        } else
        {
           showSign = false;
        }

        // Each ViewHolder setter returns a ViewHolder, so all the row updates are chained in one
        // statement.
        viewholder.setText(R.id.lucky_bet, (String)map.get("betting")).setText(R.id.lucky_result, (String)map.get("winning")).setText(R.id.lucky_date, (String)map.get("dataTime")).setTextColor(R.id.lucky_bet, activity.colorGrey).setTextColor(R.id.lucky_result, resultColor).setVisible(R.id.lucky_sign, showSign).setTextSize(R.id.lucky_date, 12F);
    }
}
