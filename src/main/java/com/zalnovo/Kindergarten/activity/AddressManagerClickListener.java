/*
 * One listener per button per row. The action code chooses between setting the default address,
 * opening the editor with the whole address map, or asking before a delete. The dialog's confirm
 * button gets a new listener for the same row with ACTION_DELETE_CONFIRMED, and that listener
 * sends the delete.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;

import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.view.AlertDialogBuilder;

import java.util.HashMap;

/**
 * 地址管理一行上的按钮：设为默认、编辑、删除（先确认）
 */
class AddressManagerClickListener implements View.OnClickListener {

	static final int ACTION_DEFAULT = 0;
	static final int ACTION_EDIT = 1;
	static final int ACTION_DELETE = 2;
	/** the delete dialog's confirm button */
	static final int ACTION_DELETE_CONFIRMED = 3;

	final AddressManagerListAdapter adapter;
	final int position;
	final int action;

	AddressManagerClickListener(AddressManagerListAdapter adapter, int position, int action) {
		this.adapter = adapter;
		this.position = position;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		UserAddressManagerActivity activity = adapter.activity;
		// position is the row index fixed when the row was bound, read against the adapter's
		// current data.
		HashMap<String, Object> address = adapter.getItem(position);
		String addressId = (String) address.get("addrId");
		switch (action) {
		case ACTION_DEFAULT:
			if ("1".equals(address.get("addrDefault"))) {
				// already the default; the check box keeps its state
				adapter.notifyDataSetChanged();
				return;
			}
			// onSetDefAddress marks the row at defaultPosition.
			activity.defaultPosition = position;
			// defaultPosition and deletePosition each hold one row, so a second request sent
			// before the first finishes replaces it.
			CircleApi.getInstance().setDefaultAddress(activity, addressId,
					activity.new AddressManagerCallback());
			break;
		case ACTION_EDIT:
			Intent intent = new Intent(activity, UserAddressEditActivity.class);
			intent.putExtra(CommonUtils2.EXTRA_ADDRESS, address);
			activity.startActivityForResult(intent, activity.requestCode);
			break;
		case ACTION_DELETE:
			AlertDialogBuilder.create(activity).setMessage("确定删除该地址吗？")
					.setOnConfirmListener(new AddressManagerClickListener(adapter, position, ACTION_DELETE_CONFIRMED))
					.show();
			break;
		case ACTION_DELETE_CONFIRMED:
			// onDelAddress removes the row at deletePosition.
			activity.deletePosition = position;
			CircleApi.getInstance().deleteAddress(activity, addressId,
					activity.new AddressManagerCallback());
			break;
		}
	}
}
