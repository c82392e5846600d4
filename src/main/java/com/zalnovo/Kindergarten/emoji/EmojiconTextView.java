/*
 * TextView that turns its text into emoji spans whenever the text is set or appended. setText and
 * setContent copy the text into a SpannableStringBuilder, and EmojiconHandler.addEmojis adds spans
 * using the size, alignment, gravity, limit and system-default values read in initAttributes. The
 * result is then handed to TextView.
 */
package com.zalnovo.Kindergarten.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;

public class EmojiconTextView extends TextView {

	private int emojiconSize;
	private int emojiconAlignment;
	private int emojiconGravity = 0;
	private int emojiconLimit = -1;
	private boolean useSystemDefault = false;
	private int textSize;

	public EmojiconTextView(final Context context) {
		super(context);
		initAttributes(null);
	}

	public EmojiconTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public EmojiconTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void initAttributes(final AttributeSet attrs) {
		textSize = (int) getTextSize();
		// Without attributes only the size is derived from the text size; alignment stays 0,
		// gravity 0 and limit -1.
		if (attrs == null) {
			emojiconSize = (int) getTextSize();

		} else {
			final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
			// Emojicon attribute indices: 0 size, 1 alignment, 2 gravity, 3 limit, 4 use system default
			emojiconSize = (int) a.getDimension(0, getTextSize());
			emojiconAlignment = a.getInt(1, DynamicDrawableSpan.ALIGN_BASELINE);
			emojiconGravity = a.getInteger(2, 0);
			emojiconLimit = a.getInteger(3, -1);	
			useSystemDefault = a.getBoolean(4, false);
			a.recycle();
		}

		// Field initializers and attribute values are in place only after the superclass
		// constructor returns, so the text is set again to build its spans with them.
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null or empty text skips the handler and goes straight to TextView.
		if (!TextUtils.isEmpty(text)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			EmojiconHandler.addEmojis(getContext(), builder, emojiconSize, emojiconAlignment, textSize, emojiconGravity, emojiconLimit, useSystemDefault);
			text = builder;
		}
		super.setText(text, type);
	}

	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		// TextView's one-argument setText forwards to the overridden two-argument form, so the
		// spans are rebuilt at the new size.
		super.setText(getText());
	}

	public void setUseSystemDefault(final boolean useSystemDefault) {
		this.useSystemDefault = useSystemDefault;
	}

	/**
	 * Only the appended piece is processed, and text already shown keeps its existing spans.
	 */
	public void setContent(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			EmojiconHandler.addEmojis(getContext(), builder, emojiconSize, emojiconAlignment, textSize, emojiconGravity, emojiconLimit, useSystemDefault);
			text = builder;
		}
		append(text);
	}
}
