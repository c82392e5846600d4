/*
 * EditText subclass that intercepts context menu actions and text changes but passes each on to
 * EditText unchanged; on paste it reads the clipboard text before the default paste runs.
 */
package com.zalnovo.Kindergarten.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
		this.context = context;
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			// Uses the older android.text.ClipboardManager type, which the clipboard service's
			// returned object still extends.
			ClipboardManager cmb = (ClipboardManager) getContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			String str = cmb.getText().toString();
		}
		return super.onTextContextMenuItem(id);
	}

	private Context context;

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

	}

}
