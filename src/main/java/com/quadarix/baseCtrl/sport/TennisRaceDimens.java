/*
 * Holds the sizes for the tennis race list and its scroll mark, written as halves of larger
 * numbers, and builds the horizontal LayoutConfig for that list. scaleAll rescales every field in
 * place, and createParams reads the fields when called, so their order decides whether the config
 * is scaled.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.helper.ViewScaler;

public class TennisRaceDimens {

	public static int offsetY = 36 / 2;
	public static int marginTop = 0;
	public static int paddingTop = 0;
	public static int gapY = 0;
	public static int itemHeight = 36 / 2;
	public static int itemWidth = 2298 / 2;

	public static int startY = 960 / 2;

	public static int markWidth = 2298 / 2;
	public static int markHeight = 84 / 2;

	/**
	 * The list adapter uses markLeftWidth and markTopOffset as the mark's width and height (12 by
	 * 68) and markX as its x position (1137) when it adds the mark view.
	 */
	public static int markLeftWidth = 24 / 2;
	public static int markTopOffset = 136 / 2;
	public static int markX = 2274 / 2;

	/**
	 * itemHeight fills trailingY, and itemWidth and
	 * startY set the viewport size.
	 */
	public static LayoutConfig createParams() {
		LayoutConfig params = new LayoutConfig();
		params.vertical = false;
		params.itemGap = TennisRaceDimens.offsetY;
		// The item size comes from the mark fields, 1149 by 42 before scaling, which is the same
		// fixed size TennisRaceItemView reports from onMeasure.
		params.itemWidth = TennisRaceDimens.markWidth;
		params.itemHeight = TennisRaceDimens.markHeight;
		params.trailingY = TennisRaceDimens.itemHeight;
		// The start x inset comes from marginTop, the trailing x inset from gapY and the start y
		// inset from paddingTop; all three are 0 before scaling.
		params.startX = TennisRaceDimens.marginTop;
		params.trailingX = TennisRaceDimens.gapY;
		params.startY = TennisRaceDimens.paddingTop;
		params.viewportWidth = TennisRaceDimens.itemWidth;
		params.viewportHeight = TennisRaceDimens.startY;
		return params;
	}

	/**
	 * Each call rescales the current values again.
	 */
	static void scaleAll() {
		offsetY = ViewScaler.scaleUniform(offsetY);
		marginTop = ViewScaler.scaleUniform(marginTop);
		paddingTop = ViewScaler.scaleUniform(paddingTop);
		gapY = ViewScaler.scaleUniform(gapY);
		itemHeight = ViewScaler.scaleUniform(itemHeight);
		itemWidth = ViewScaler.scaleUniform(itemWidth);

		startY = ViewScaler.scaleUniform(startY);

		markWidth = ViewScaler.scaleUniform(markWidth);
		markHeight = ViewScaler.scaleUniform(markHeight);

		markLeftWidth = ViewScaler.scaleUniform(markLeftWidth);
		markTopOffset = ViewScaler.scaleUniform(markTopOffset);
		markX = ViewScaler.scaleUniform(markX);
	}
}
