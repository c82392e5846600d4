/*
 * Listens to one row's EditText in CourseAdapter and stores each edit under the content key of the
 * adapter item whose position is tagged on that EditText.
 */
package com.zalnovo.Kindergarten.adapter;

import android.text.Editable;

import com.zalnovo.Kindergarten.listener.SimpleTextWatcher;

class CourseTextWatcher extends SimpleTextWatcher {
	final CourseAdapter owner;
	final CourseAdapter.CourseViewHolder holder;

	CourseTextWatcher(CourseAdapter owner, CourseAdapter.CourseViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	// writes the edited text back into the item at the position tagged on the EditText
	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		// Reads the tag at each change rather than keeping a fixed index, since the row may be
		// rebound to another position.
		int position = (Integer) holder.editText.getTag();
		String text = s.toString();
		owner.items.get(position).put("content", text);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
	}
}
