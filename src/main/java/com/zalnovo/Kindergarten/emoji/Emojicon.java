/*
 * Holds one emoji as a string plus an optional code point and UTF-16 char, and carries it between
 * Android components as a Parcelable. Each static factory fills only some of the fields. An
 * instance from fromCodePointAndChar has no emoji string, and the other factories leave codePoint
 * and character at zero. Equality and hashing look only at the emoji string.
 */
package com.zalnovo.Kindergarten.emoji;

import android.os.Parcel;
import android.os.Parcelable;

public class Emojicon implements Parcelable {

	private int codePoint;
	private String emoji;
	private char character;

	public Emojicon(int codePoint, char character, String emoji) {
		this.codePoint = codePoint;
		this.character = character;
		this.emoji = emoji;
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them: the int, then the char widened
	 * to an int, then the string. Changing one side without the other misaligns every later read.
	 */
	public Emojicon(Parcel source) {
		codePoint = source.readInt();
		character = (char) source.readInt();
		emoji = source.readString();
	}

	private Emojicon() {
	}

	public Emojicon(String decodedEmoji) {
		this.emoji = decodedEmoji;
	}

	public static Emojicon fromCodePointAndChar(int codePoint, int character) {
		Emojicon emojicon = new Emojicon();
		emojicon.codePoint = codePoint;
		emojicon.character = (char) character;
		return emojicon;
	}

	public static Emojicon fromCodePoint(int codePoint) {
		Emojicon emojicon = new Emojicon();
		emojicon.emoji = codePointToString(codePoint);
		return emojicon;
	}

	public static Emojicon fromChar(char character) {
		Emojicon emojicon = new Emojicon();
		emojicon.emoji = Character.toString(character);
		return emojicon;
	}

	public static Emojicon fromString(String emoji) {
		Emojicon emojicon = new Emojicon();
		emojicon.emoji = emoji;
		return emojicon;
	}

	/**
	 * A code point below 0x10000 fits in one char. A code point of 0x10000 or above is split by
	 * Character.toChars into a surrogate pair, which gives a two-char string.
	 */
	public static final String codePointToString(int codePoint) {
		String result = null;
		if (Character.charCount(codePoint) == 1) {
			result = String.valueOf((char) codePoint); // We got 16-bit Unicode
		} else {
			result = new String(Character.toChars(codePoint)); // We got
																// supplemental
																// Unicode code
																// point
		}
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(codePoint);
		dest.writeInt(character);
		dest.writeString(emoji);
	}

	/**
	 * Android looks up this static field, which must be named CREATOR, to rebuild instances from a
	 * Parcel.
	 */
	public static final Creator<Emojicon> CREATOR = new EmojiconCreator();
		

	public char getChar() {
		return this.character;
	}

	public int getCodePoint() {
		return this.codePoint;
	}

	public String getEmoji() {
		return this.emoji;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof Emojicon && emoji.equals(((Emojicon) object).emoji);
	}

	@Override
	public int hashCode() {
		return emoji.hashCode();
	}

}
