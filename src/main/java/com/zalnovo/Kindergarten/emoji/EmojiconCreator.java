package com.zalnovo.Kindergarten.emoji;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an Emojicon from a Parcel (see Emojicon.writeToParcel for the order).
 */
class EmojiconCreator implements Parcelable.Creator<Emojicon> {

	@Override
	public Emojicon createFromParcel(Parcel source) {
		return new Emojicon(source);
	}

	@Override
	public Emojicon[] newArray(int size) {
		return new Emojicon[size];
	}
}
