/*
 * Handles taps on the comment screen's expression grid. An expression cell looks up its emoji code
 * by reflection, using a static field of EmojiParser named after the adapter item, then appends
 * the parsed code to the activity's editText. The delete cell removes text just before the cursor.
 * Any exception, such as an item name with no matching field, is swallowed and the tap does
 * nothing.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.adapter.ExpressionAdapter;
import com.zalnovo.Kindergarten.util.EmojiParser;

class BabyCommentItemClickListener implements AdapterView.OnItemClickListener {
    final ExpressionAdapter expressionAdapter;
    final BabyCommentActivity activity;

    BabyCommentItemClickListener(BabyCommentActivity activity, ExpressionAdapter expressionAdapter) {
        super();
        this.activity = activity;
        this.expressionAdapter = expressionAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filename = this.expressionAdapter.getItem(position);
        try {
            if (filename != "delete_expression") {
                // Expression codes are public static fields of ba, looked up by name
                String str = (String) Class.forName("com.zalnovo.Kindergarten.util.EmojiParser").getField(filename).get(null);
                this.activity.editText.append(EmojiParser.parse(this.activity.context, str));
            } else if (!TextUtils.isEmpty(this.activity.editText.getText())) {
                int selectionStart = this.activity.editText.getSelectionStart();
                // With the cursor at 0 there is nothing to its left, so nothing is deleted.
                if (selectionStart > 0) {
                    String body = this.activity.editText.getText().toString().substring(0, selectionStart);
                    // Backspace works on the last "[" before the cursor. If the text from there to
                    // the cursor passes EmojiParser.isExpression, the whole span is removed.
                    // Otherwise only one character goes. E.g. "hi[smile]" with the cursor at 9:
                    // lastIndexOf gives 2, so an accepted "[smile]" deletes 2..9, while a rejected
                    // one deletes just 8..9.
                    int tempInt = body.lastIndexOf("[");
                    if (tempInt != -1) {
                        if (!EmojiParser.isExpression(body.substring(tempInt, selectionStart).toString())) {
                            this.activity.editText.getEditableText().delete(selectionStart - 1, selectionStart);
                        } else {
                            this.activity.editText.getEditableText().delete(tempInt, selectionStart);
                        }
                    } else {
                        this.activity.editText.getEditableText().delete(selectionStart - 1, selectionStart);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
