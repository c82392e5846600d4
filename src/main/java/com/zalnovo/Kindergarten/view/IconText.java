/*
 * Holds a drawable and text pair, either given directly or loaded from resource ids through the
 * context's Resources; the text-only constructor leaves icon null.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class IconText {
	public Drawable icon;
	public CharSequence text;
	
	public IconText(Drawable icon, CharSequence text) {
		this.icon = icon;
		this.text = text;
	}
	
	public IconText(CharSequence text) {
		this.icon = null;
		this.text = text;
	}
	
	/**
	 * Both int arguments are resource ids, text first and then icon.
	 */
	public IconText(Context ctx, int text, int icon) {
		this.text = ctx.getResources().getText(text);
		this.icon = ctx.getResources().getDrawable(icon);
	}
	
	public IconText(Context ctx, CharSequence text, int icon) {
		this.text = text;
		this.icon = ctx.getResources().getDrawable(icon);
	}
	
	public void setText(CharSequence text) {
		this.text = text;
	}
}
