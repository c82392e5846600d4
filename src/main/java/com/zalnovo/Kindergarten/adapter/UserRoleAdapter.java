/*
 * Lists roles from maps holding headUrl, roleName, roleId and studentId. A row is marked selected
 * when its roleId and studentId, joined by an underscore, equal selectedId. setSelectedId does not
 * redraw, so a change shows only after the next getView pass. selectedPosition has no setter and
 * is recorded only while getView draws a matching row. It therefore reflects only rows drawn since
 * the id was set.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

public class UserRoleAdapter extends BaseAdapter {
	
	private Context context;
	private Vector<HashMap<String, Object>> roles;
	/**
	 * The starting value "-1" has no underscore, while every joined key has one, so no row is
	 * selected at first.
	 */
	private String selectedId="-1"; //选中的角色id
	/**
	 * Stays -1 until a matching row is drawn.
	 */
	private int selectedPosition = -1;
	private DisplayImageOptions portraitOptions;
	
	public UserRoleAdapter(Context context, Vector<HashMap<String, Object>> roles) {
		this.roles = roles;
		this.context = context;
		initOptions();
	}
	
	public void initOptions() {
		//初始化头像配置
		ImageLoaderHelper ilh = ImageLoaderHelper.getInstance(context);
		portraitOptions = ilh.getRolePortraitOptions(R.drawable.common_portrait_default);
	}
	
	public String getSelectedId() {
		return selectedId;
	}

	
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	public void setRoles(Vector<HashMap<String, Object>> roles) {
		this.roles = roles;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// roles must not be null, since its size is read directly.
		return roles.size();
	}

	@Override
	public Object getItem(int position) {
		return roles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoleViewHolder rvh;
		if (convertView == null) {
			rvh = new RoleViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.user_role_item, null);
			//选中图标
			rvh.selectionView = (ImageView) convertView.findViewById(R.id.role_item_image);
			//头像
			rvh.portraitView = (ImageView) convertView.findViewById(R.id.role_item_portrait);
			//姓名
			rvh.nameView = (TextView) convertView.findViewById(R.id.role_item_name);
			//整个  view
			rvh.itemParent = (RelativeLayout) convertView.findViewById(R.id.image_parent);
			convertView.setTag(rvh);
		} else {
			rvh = (RoleViewHolder) convertView.getTag();
		}
		
		//设置头像
		HashMap<String, Object> role = roles.get(position);
		String headUrl = (String) role.get("headUrl");
		if (!TextUtils.isEmpty(headUrl)) {
			ImageLoader.getInstance().displayImage(headUrl, rvh.portraitView, portraitOptions);
		} else {
			// Any pending load for this recycled portrait is cancelled first, so a late result
			// cannot replace the default image.
			ImageLoader.getInstance().cancelDisplayTask(rvh.portraitView);
			rvh.portraitView.setImageResource(R.drawable.common_portrait_default);
		}
		//设置名字
		rvh.nameView.setText((String) role.get("roleName"));
		//设置选中状态
		String studentId = (String) role.get("studentId");
		// A missing roleId or studentId becomes the text "null" in the key. For example, roleId 3
		// without a studentId gives "3_null".
		String id = (String) role.get("roleId") + "_" + studentId;
		if (id.equals(selectedId)) {
			// Set only on a match and never cleared otherwise, so it keeps the last matching row
			// drawn even after selectedId changes.
			selectedPosition = position;
			rvh.selectionView.setSelected(true);
		} else {
			rvh.selectionView.setSelected(false);
		}
		
		return convertView;
	}
	
	class RoleViewHolder {
		
		ImageView selectionView;
		ImageView portraitView;
		TextView nameView;
		RelativeLayout itemParent;
	}

}
