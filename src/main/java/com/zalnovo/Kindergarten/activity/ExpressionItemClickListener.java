/*
 * Handles taps on the emoji grid in ChatActivity: a normal item appends its emoji to the input,
 * and the delete item removes text before the cursor. The emoji code is read by reflection from
 * the public static field of EmojiParser that has the tapped item's name, so item names must match
 * those field names.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.adapter.ExpressionAdapter;
import com.zalnovo.Kindergarten.util.EmojiParser;

import java.lang.reflect.Field;

class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
	final ChatActivity activity;
	final ExpressionAdapter adapter;

	ExpressionItemClickListener(ChatActivity activity, ExpressionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String name = this.adapter.getItem(position);
		// Any exception is caught and ignored here. A name with no matching field throws before
		// the append, so the input stays unchanged.
		try {
			if(name != "delete_expression") {
				// 按表情名通过反射取对应的静态字段值
				Class clz = Class.forName("com.zalnovo.Kindergarten.util.EmojiParser");
				Field field = clz.getField(name);
				// field.get(null) reads a static field. The code is turned into display text by
				// EmojiParser.parse and appended at the end of the text, not at the cursor.
				this.activity.inputEdit.append(EmojiParser.parse(this.activity, (String) field.get(null)));
			} else {
				if (!TextUtils.isEmpty(this.activity.inputEdit.getText())) {
					int selectionStart = this.activity.inputEdit.getSelectionStart();
					// Nothing is deleted when the cursor is at position 0.
					if (selectionStart > 0) {
						String body = this.activity.inputEdit.getText().toString().substring(0, selectionStart);
						// When the text before the cursor holds a "[", the part from the last one
						// up to the cursor is checked as one emoji code and removed whole if it is
						// one. Otherwise, or when there is no "[", a single character is removed.
						// Example: "ab[x]" with the cursor at 5 checks "[x]".
						int tempPosition = body.lastIndexOf("[");
						if (tempPosition != -1) {
							CharSequence temp = body.substring(tempPosition, selectionStart);
							if(EmojiParser.isExpression(temp.toString()))
								this.activity.inputEdit.getEditableText().delete(tempPosition, selectionStart);
							else
								this.activity.inputEdit.getEditableText().delete(selectionStart - 1,selectionStart);
						} else {
							this.activity.inputEdit.getEditableText().delete(selectionStart - 1,selectionStart);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
