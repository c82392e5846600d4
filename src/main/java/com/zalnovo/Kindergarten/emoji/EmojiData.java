/*
 * Builds the emoji panel pages once, at class load. Each page in CODE_POINTS becomes an Emojicon
 * array one slot longer, with that last slot left null.
 */
package com.zalnovo.Kindergarten.emoji;

/**
 * 表情面板的数据：4页，每页26个表情，最后一格留给删除键（null）。
 * EmojiconAdapter 在最后一格显示删除图标，点击时删除一个字符。
 */
public class EmojiData {

	/** 每页的表情个数(不含删除键) */
	private static final int PAGE_SIZE = 26;

	/**
	 * The first three pages are runs of 26 from 0x1F600: 0x1F600 to 0x1F619, 0x1F61A to 0x1F633,
	 * and 0x1F634 to 0x1F64D.
	 */
	private static final int[][] CODE_POINTS = {
			// 笑脸
			range(0x1F600, PAGE_SIZE),
			range(0x1F600 + PAGE_SIZE, PAGE_SIZE),
			range(0x1F600 + PAGE_SIZE * 2, PAGE_SIZE),
			// 手势、爱心、天气、礼物、宝宝
			{ 0x1F44D, 0x1F44E, 0x1F44F, 0x1F44C, 0x1F44A, 0x270C, 0x1F64F,
					0x1F4AA, 0x2764, 0x1F494, 0x1F339, 0x1F33B, 0x1F382,
					0x1F381, 0x1F388, 0x1F389, 0x2600, 0x2601, 0x2614, 0x2B50,
					0x1F31F, 0x1F308, 0x1F36D, 0x1F34E, 0x1F476, 0x1F467 } };

	/**
	 * Must stay below CODE_POINTS: static fields initialise in text order, so buildPages would
	 * otherwise read a null array.
	 */
	public static final Emojicon[][] EMOJIS = buildPages();

	private static int[] range(int first, int count) {
		int[] codes = new int[count];
		for (int i = 0; i < count; i++) {
			codes[i] = first + i;
		}
		return codes;
	}

	private static Emojicon[][] buildPages() {
		Emojicon[][] pages = new Emojicon[CODE_POINTS.length][];
		for (int p = 0; p < CODE_POINTS.length; p++) {
			int[] codes = CODE_POINTS[p];
			// 多一格给删除键
			Emojicon[] page = new Emojicon[codes.length + 1];
			for (int i = 0; i < codes.length; i++) {
				page[i] = Emojicon.fromCodePoint(codes[i]);
			}
			pages[p] = page;
		}
		return pages;
	}
}
