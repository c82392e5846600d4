/*
 * Fills each vaccine row with four texts from the item map: time, type, dose number and
 * introduction.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.model.VaccineModel;

import java.util.HashMap;
import java.util.List;

class VaccineAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final PracticalToolVaccineActivity activity;

    VaccineAdapter(PracticalToolVaccineActivity activity, Context context,
                   int layoutResId, List<HashMap<String, Object>> datas) {
        super(context, layoutResId, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder viewHolder, HashMap<String, Object> item,
                           boolean hasItem) {
        // A row is bound only when item != null.
        if (hasItem) {
            // A new VaccineModel for each row supplies the map keys through its getters, so the
            // maps must have been built with whatever keys those getters return.
            VaccineModel vaccineModel = new VaccineModel();
            viewHolder
                    .setText(R.id.vaccine_item_data,
                            (String) item.get(vaccineModel.getVacTime()))
                    .setText(R.id.vaccine_item_type,
                            (String) item.get(vaccineModel.getVacType()))
                    .setText(R.id.vaccine_item_num,
                            (String) item.get(vaccineModel.getVacNum()))
                    .setText(R.id.vaccine_item_introduce,
                            (String) item.get(vaccineModel.getVacIntro()));

        }
    }
}
