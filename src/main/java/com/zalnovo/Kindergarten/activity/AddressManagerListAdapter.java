/*
 * Binds one row of the address manager from a map. It shows name, phone, area plus detail and a
 * check box set when addrDefault is 1. It wires the default, edit and delete buttons to
 * AddressManagerClickListener instances that carry this row's position.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 地址管理：收货人、电话、地址，设为默认、编辑、删除
 */
class AddressManagerListAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final UserAddressManagerActivity activity;

	AddressManagerListAdapter(UserAddressManagerActivity activity, Context context, int layoutResId, List<HashMap<String, Object>> data) {
		super(context, layoutResId, data);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		if (!hasItem) {
			return;
		}
		int position = holder.getPosition();
		String area = (String) item.get("addrArea");
		String detail = (String) item.get("addrDetail");
		// Three new listeners are made on every bind, so each button refers to the position of the
		// row it was last bound to; a null area or detail is shown as empty.
		holder.setText(R.id.address_name, (String) item.get("addrName"))
				.setText(R.id.address_phone, (String) item.get("addrPhone"))
				.setText(R.id.address_detail, (area == null ? "" : area) + (detail == null ? "" : detail))
				.setChecked(R.id.address_default, "1".equals(item.get("addrDefault")))
				.setOnClickListener(R.id.address_default,
						new AddressManagerClickListener(this, position, AddressManagerClickListener.ACTION_DEFAULT))
				.setOnClickListener(R.id.address_edit,
						new AddressManagerClickListener(this, position, AddressManagerClickListener.ACTION_EDIT))
				.setOnClickListener(R.id.address_delete,
						new AddressManagerClickListener(this, position, AddressManagerClickListener.ACTION_DELETE));
	}
}
