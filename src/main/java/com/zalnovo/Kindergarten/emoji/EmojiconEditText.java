/*
 * EditText that reruns EmojiconHandler.addEmojis over its own Editable after every text change.
 * The handler gets the emoji size, alignment, text size and system-default flag read from the
 * Emojicon styleable attributes.
 */
package com.zalnovo.Kindergarten.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zalnovo.Kindergarten.R;

public class EmojiconEditText extends EditText {

	private int emojiconSize;
	private int emojiconAlignment;
	private boolean useSystemDefault = false;
private int textSize;
	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	/**
	 * This constructor skips attribute reading, so alignment stays 0
	 * (DynamicDrawableSpan.ALIGN_BOTTOM) instead of the ALIGN_BASELINE default used when
	 * attributes are given.
	 */
	public EmojiconEditText(Context context) {
		super(context);
		emojiconSize = (int) getTextSize();
		textSize = (int) getTextSize();
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
		// Emojicon attribute indices: 0 size, 1 alignment, 4 use system default
		emojiconSize = (int) a.getDimension(0, getTextSize());
		emojiconAlignment = a.getInt(1, DynamicDrawableSpan.ALIGN_BASELINE);
		useSystemDefault = a.getBoolean(4, false);
		a.recycle();
		// textSize is captured once here, and later text size changes are not passed to the
		// handler. Resetting the text fires onTextChanged, so content set before the attributes
		// were read gets emoji spans.
		textSize = (int) getTextSize();
		setText(getText());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		updateEmojicons();
	}

	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		updateEmojicons();
	}

	private void updateEmojicons() {
		EmojiconHandler.addEmojis(getContext(), getText(), emojiconSize, emojiconAlignment, textSize, useSystemDefault);
	}

	/**
	 * The new value takes effect only at the next text change or setEmojiconSize call, because
	 * nothing reprocesses the text here.
	 */
	public void setUseSystemDefault(boolean useSystemDefault) {
		this.useSystemDefault = useSystemDefault;
	}

}
