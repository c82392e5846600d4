/*
 * Click handler for a shop grid cell. It opens ShopItemActivity with the clicked item's map under
 * CommonData.mapsKey and the category type under "type".
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.util.CommonData;

import java.io.Serializable;
import java.util.Vector;

class ShopSortItemClickListener implements AdapterView.OnItemClickListener {
    final ShopSortAdapter sortAdapter;
    final Vector content;
    final int type;

    ShopSortItemClickListener(ShopSortAdapter sortAdapter, Vector content, int type) {
        super();
        this.sortAdapter = sortAdapter;
        this.content = content;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.sortAdapter.activity, ShopItemActivity.class);
        // The entry is cast to Serializable to fit putExtra. Entries are HashMaps, which implement
        // it, but their values must also be serializable for the Intent to be written.
        intent.putExtra(CommonData.mapsKey, (Serializable) this.content.get(position));
        intent.putExtra("type", this.type);
        this.sortAdapter.activity.startActivity(intent);
    }
}
