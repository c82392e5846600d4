package com.zalnovo.Kindergarten.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;

/**
 * Puts emoji images into text: each emoji code point that has a drawable named
 * "emoji_&lt;hex code point&gt;" (e.g. emoji_1f600) is covered by an image span of the given size.
 * Code points without such a drawable are left to the system font, and so is everything when
 * useSystemDefault is true.
 */
class EmojiconHandler {

	/** code point -> drawable id (0: none), filled as code points are met */
	private static final SparseIntArray ICONS = new SparseIntArray();

	private EmojiconHandler() {
	}

	/**
	 * Converts the whole text.
	 */
	static void addEmojis(Context context, Spannable text, int emojiSize, int alignment, int textSize,
			boolean useSystemDefault) {
		addEmojis(context, text, emojiSize, alignment, textSize, 0, -1, useSystemDefault);
	}

	/**
	 * Converts length chars from index on (length -1: up to the end). The spans this handler set
	 * before in that range are removed first, so calling it again on edited text doesn't stack them.
	 */
	static void addEmojis(Context context, Spannable text, int emojiSize, int alignment, int textSize,
			int index, int length, boolean useSystemDefault) {
		if (text == null || useSystemDefault) {
			return;
		}
		int textLength = text.length();
		int start = Math.max(0, Math.min(index, textLength));
		int end = (length < 0 || start + length > textLength) ? textLength : start + length;
		int size = emojiSize > 0 ? emojiSize : textSize;

		EmojiconSpan[] oldSpans = text.getSpans(start, end, EmojiconSpan.class);
		for (EmojiconSpan span : oldSpans) {
			if (text.getSpanStart(span) >= start && text.getSpanEnd(span) <= end) {
				text.removeSpan(span);
			}
		}

		int i = start;
		while (i < end) {
			int codePoint = Character.codePointAt(text, i);
			int charCount = Character.charCount(codePoint);
			int icon = getEmojiIcon(context, codePoint);
			if (icon != 0 && i + charCount <= end) {
				Drawable drawable = context.getResources().getDrawable(icon);
				if (drawable != null) {
					drawable.setBounds(0, 0, size, size);
					text.setSpan(new EmojiconSpan(drawable, alignment), i, i + charCount,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			i += charCount;
		}
	}

	private static int getEmojiIcon(Context context, int codePoint) {
		// plain letters, digits and CJK text are never emoji
		if (codePoint < 0x2000 || (codePoint >= 0x3000 && codePoint < 0xFE00)) {
			return 0;
		}
		synchronized (ICONS) {
			int found = ICONS.indexOfKey(codePoint);
			if (found >= 0) {
				return ICONS.valueAt(found);
			}
			int icon = context.getResources().getIdentifier("emoji_" + Integer.toHexString(codePoint),
					"drawable", context.getPackageName());
			ICONS.put(codePoint, icon);
			return icon;
		}
	}

	/** An emoji image; its own type so the handler can find and remove the spans it set. */
	static class EmojiconSpan extends ImageSpan {
		EmojiconSpan(Drawable drawable, int alignment) {
			super(drawable, alignment);
		}
	}
}
