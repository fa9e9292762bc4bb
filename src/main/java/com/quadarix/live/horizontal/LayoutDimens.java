/*
 * Holds layout sizes for a base screen as mutable static fields, read by the horizontal live
 * views. adaptToScreen rewrites each field in place with its ViewScaler.scaleWidth value.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.ViewScaler;

public class LayoutDimens {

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
	 * Each field is overwritten by its scaled value, so this should run once, before the sizes are
	 * read; a second call would scale them again. Heights and text sizes also go through
	 * scaleWidth.
	 */
	static void adaptToScreen() {
		
		rowWidth = ViewScaler.scaleWidth(rowWidth);
		rowHeight = ViewScaler.scaleWidth(rowHeight);
		textSize = ViewScaler.scaleWidth(textSize);
		detailWidth = ViewScaler.scaleWidth(detailWidth);
		detailMarginTop = ViewScaler.scaleWidth(detailMarginTop);
		panelWidth = ViewScaler.scaleWidth(panelWidth);
		iconWidth = ViewScaler.scaleWidth(iconWidth);
		iconHeight = ViewScaler.scaleWidth(iconHeight);
		scrollWidth = ViewScaler.scaleWidth(scrollWidth);
		scrollHeight = ViewScaler.scaleWidth(scrollHeight);
		gapSmall = ViewScaler.scaleWidth(gapSmall);
		gapLarge = ViewScaler.scaleWidth(gapLarge);
		dividerHeight = ViewScaler.scaleWidth(dividerHeight);
		marginNone = ViewScaler.scaleWidth(marginNone);
		padding = ViewScaler.scaleWidth(padding);
		titleTextSize = ViewScaler.scaleWidth(titleTextSize);
		subtitleTextSize = ViewScaler.scaleWidth(subtitleTextSize);
		strokeWidth = ViewScaler.scaleWidth(strokeWidth);

	}
}
