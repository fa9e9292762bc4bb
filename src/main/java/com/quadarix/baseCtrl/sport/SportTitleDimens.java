/*
 * Holds the pixel sizes, text sizes and margins for a vertical strip of sport title items, and
 * turns them into layout configurations. Each field starts at a base value, most written as half
 * of a larger number. scaleAll later replaces each field in place with its ViewScaler.scaleUniform
 * result. The two factory methods read the fields when they are called, so a configuration built
 * before scaleAll carries unscaled values and one built after carries scaled values.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.helper.ViewScaler;

public class SportTitleDimens {

	public static int textSizeBase = 50;
	/**
	 * 255 divided by the base text size, as a double: 5.1 for the starting base of 50. scaleAll
	 * recomputes it after the base changes.
	 */
	public static double scaleRatio = 255d / textSizeBase;

	/**
	 * Integer division halves each written value, so this is 10. Likewise selectedOffsetY below is
	 * -20 and titleWidth is 1080.
	 */
	public static int offsetY = 20 / 2;

	public static int iconGap = 138 / 2;
	public static int textPadding = 14 / 2;
	public static int rowSpacing = 132 / 2;

	public static int marginLeft = 40 / 2;
	public static int marginTop = 0;
	public static int marginRight = 40 / 2;
	public static int marginBottom = 0;

	public static int titleWidth = 2160 / 2;
	public static int titleHeight = 182 / 2;

	public static int selectedOffsetY = -40 / 2;

	public static int selectedMarginLeft = 40 / 2;
	public static int selectedMarginTop = 0;
	public static int selectedMarginRight = 40 / 2;
	public static int selectedMarginBottom = 0;

	public static int selectedWidth = 1960 / 2;
	public static int selectedHeight = 182 / 2;

	public static int itemWidth = 0;
	public static int itemHeight = 182 / 2;
	
	public static int extraWidth = 474 / 2;

	/**
	 * SportTitleItemView.setState uses these as raw pixel text sizes. Each selected size is 2
	 * larger than its unselected counterpart, for example 32 against 30.
	 */
	public static int textSizeSelectedWhite = 32;
	public static int textSizeSelectedDim = 28;
	public static int textSizeSelectedPressed = 32;
	public static int textSizeSelectedNormal = 28;
	public static int textSizeFocusedWhite = 30;
	public static int textSizeFocusedDim = 26;
	public static int textSizePressed = 30;
	public static int textSizeNormal = 26;

	/**
	 * Builds a new vertical config for the unselected strip. Before scaling it has items 91 high
	 * with a gap of offsetY, 20 on the left and right, nothing above or below, and a 1080 by 91
	 * viewport.
	 */
	public static LayoutConfig createTitleParams() {
		LayoutConfig params = new LayoutConfig();
		params.vertical = true;
		params.itemGap = SportTitleDimens.offsetY;
		params.itemWidth = SportTitleDimens.itemWidth;
		params.itemHeight = SportTitleDimens.itemHeight;
		params.trailingY = SportTitleDimens.marginBottom;
		params.startX = SportTitleDimens.marginLeft;
		params.trailingX = SportTitleDimens.marginRight;
		params.startY = SportTitleDimens.marginTop;
		params.viewportWidth = SportTitleDimens.titleWidth;
		params.viewportHeight = SportTitleDimens.titleHeight;
		return params;
	}

	/**
	 * Has the same shape as createTitleParams but takes the selected fields: a gap of -20 instead
	 * of 10 and a viewport 980 wide. The item size is shared with the unselected strip.
	 */
	public static LayoutConfig createSelectedParams() {
		LayoutConfig params = new LayoutConfig();
		params.vertical = true;
		params.itemGap = SportTitleDimens.selectedOffsetY;
		params.itemWidth = SportTitleDimens.itemWidth;
		params.itemHeight = SportTitleDimens.itemHeight;
		params.trailingY = SportTitleDimens.selectedMarginBottom;
		params.startX = SportTitleDimens.selectedMarginLeft;
		params.trailingX = SportTitleDimens.selectedMarginRight;
		params.startY = SportTitleDimens.selectedMarginTop;
		params.viewportWidth = SportTitleDimens.selectedWidth;
		params.viewportHeight = SportTitleDimens.selectedHeight;
		return params;
	}

	/**
	 * Each call rescales the current values, so a second call scales everything again. scaleRatio
	 * is recomputed only after textSizeBase has its new value, which keeps the two in step. If the
	 * scaled base were 0, the double division would give Infinity rather than throw.
	 */
	static void scaleAll() {
		textSizeBase = ViewScaler.scaleUniform(textSizeBase);
		scaleRatio = 255d / textSizeBase;

		offsetY = ViewScaler.scaleUniform(offsetY);

		iconGap = ViewScaler.scaleUniform(iconGap);
		textPadding = ViewScaler.scaleUniform(textPadding);
		rowSpacing = ViewScaler.scaleUniform(rowSpacing);

		marginLeft = ViewScaler.scaleUniform(marginLeft);
		marginTop = ViewScaler.scaleUniform(marginTop);
		marginRight = ViewScaler.scaleUniform(marginRight);
		marginBottom = ViewScaler.scaleUniform(marginBottom);

		titleWidth = ViewScaler.scaleUniform(titleWidth);
		titleHeight = ViewScaler.scaleUniform(titleHeight);

		selectedOffsetY = ViewScaler.scaleUniform(selectedOffsetY);

		selectedMarginLeft = ViewScaler.scaleUniform(selectedMarginLeft);
		selectedMarginTop = ViewScaler.scaleUniform(selectedMarginTop);
		selectedMarginRight = ViewScaler.scaleUniform(selectedMarginRight);
		selectedMarginBottom = ViewScaler.scaleUniform(selectedMarginBottom);

		selectedWidth = ViewScaler.scaleUniform(selectedWidth);
		selectedHeight = ViewScaler.scaleUniform(selectedHeight);

		itemWidth = ViewScaler.scaleUniform(itemWidth);
		itemHeight = ViewScaler.scaleUniform(itemHeight);
		
		extraWidth = ViewScaler.scaleUniform(extraWidth);

		textSizeSelectedWhite = ViewScaler.scaleUniform(textSizeSelectedWhite);
		textSizeSelectedDim = ViewScaler.scaleUniform(textSizeSelectedDim);
		textSizeSelectedPressed = ViewScaler.scaleUniform(textSizeSelectedPressed);
		textSizeSelectedNormal = ViewScaler.scaleUniform(textSizeSelectedNormal);

		textSizeFocusedWhite = ViewScaler.scaleUniform(textSizeFocusedWhite);
		textSizeFocusedDim = ViewScaler.scaleUniform(textSizeFocusedDim);
		textSizePressed = ViewScaler.scaleUniform(textSizePressed);
		textSizeNormal = ViewScaler.scaleUniform(textSizeNormal);
	}
}
