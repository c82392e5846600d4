/*
 * Binds one address-picker row from a map, showing name, phone, area joined to detail, a default
 * marker when addrDefault is 1 and a selected marker for the activity's current addressId.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 选择收货地址：收货人、电话、地址，默认地址有标记，当前选中的地址打勾
 */
class AddressListAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final UserAddressActivity activity;

	AddressListAdapter(UserAddressActivity activity, Context context, int layoutResId, List<HashMap<String, Object>> data) {
		super(context, layoutResId, data);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		if (!hasItem) {
			return;
		}
		String area = (String) item.get("addrArea");
		String detail = (String) item.get("addrDetail");
		holder.setText(R.id.address_name, (String) item.get("addrName"))
				.setText(R.id.address_phone, (String) item.get("addrPhone"))
				.setText(R.id.address_detail, (area == null ? "" : area) + (detail == null ? "" : detail))
				.setVisible(R.id.address_default, "1".equals(item.get("addrDefault")))
				.setVisible(R.id.address_selected,
						activity.addressId != null && activity.addressId.equals(item.get("addrId")));
	}
}
