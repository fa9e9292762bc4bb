package com.quadarix.live.horizontal;

import com.quadarix.helper.DimenHelper;

public class LayoutDimens {

	/**
	 * Widths written as 320 plus a margin share one base width. Every value here is in design
	 * pixels until adaptToScreen runs.
	 */
	public static int rowWidth = 320 + 36;
	public static int rowHeight = 60;
	public static float textSize = 30;
	public static int detailWidth = 320 + 52;
	public static int detailMarginTop = 50 + 96;
	public static int panelWidth = 320 + 36;
	public static int iconWidth = 23;
	public static int iconHeight = 23;
	public static int scrollWidth = 320 + 36;
	public static int scrollHeight = 100;
	public static int gapSmall = 25;
	public static int gapLarge = 74;
	public static int dividerHeight = 34;
	public static int marginNone = 0;
	public static int padding = 10;
	public static float titleTextSize = 26;
	public static float subtitleTextSize = 20;
	public static int strokeWidth = 6;
		
	/**
	 * Each field is overwritten with the scaled form of its current value, so a second call
	 * rescales values that are already scaled. Heights and text sizes also use the width factor.
	 */
	static void adaptToScreen() {
		
		rowWidth = DimenHelper.scaleWidth(rowWidth);
		rowHeight = DimenHelper.scaleWidth(rowHeight);
		textSize = DimenHelper.scaleWidth(textSize);
		detailWidth = DimenHelper.scaleWidth(detailWidth);
		detailMarginTop = DimenHelper.scaleWidth(detailMarginTop);
		panelWidth = DimenHelper.scaleWidth(panelWidth);
		iconWidth = DimenHelper.scaleWidth(iconWidth);
		iconHeight = DimenHelper.scaleWidth(iconHeight);
		scrollWidth = DimenHelper.scaleWidth(scrollWidth);
		scrollHeight = DimenHelper.scaleWidth(scrollHeight);
		gapSmall = DimenHelper.scaleWidth(gapSmall);
		gapLarge = DimenHelper.scaleWidth(gapLarge);
		dividerHeight = DimenHelper.scaleWidth(dividerHeight);
		marginNone = DimenHelper.scaleWidth(marginNone);
		padding = DimenHelper.scaleWidth(padding);
		titleTextSize = DimenHelper.scaleWidth(titleTextSize);
		subtitleTextSize = DimenHelper.scaleWidth(subtitleTextSize);
		strokeWidth = DimenHelper.scaleWidth(strokeWidth);

	}
}
