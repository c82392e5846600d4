/*
 * Shows each emoticon name as an image by looking up a drawable resource with the same name in the
 * app package.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zalnovo.Kindergarten.R;

import java.util.List;

/**
 * 表情网格适配器：每一格显示与表情名同名的图片（最后一格"delete_expression"为删除键）
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Row views are inflated once and then reused through convertView.
			convertView = View.inflate(getContext(), R.layout.expression_grid_item, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		String filename = getItem(position);
		// getIdentifier returns 0 when no drawable has that name; e.g. "delete_expression" is
		// found only if drawable/delete_expression exists.
		int resId = getContext().getResources().getIdentifier(filename, "drawable",
				getContext().getPackageName());
		imageView.setImageResource(resId);
		return convertView;
	}
}
