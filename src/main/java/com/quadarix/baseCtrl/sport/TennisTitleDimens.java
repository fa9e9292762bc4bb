/*
 * Holds the sizes for a horizontal tennis title list and builds its LayoutConfig with the same
 * field mapping as TennisRaceDimens.createParams. The values are written as plain numbers rather
 * than halves. scaleAll rescales each one in place, so createParams gives scaled sizes only when
 * called after it.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.helper.ViewScaler;

public class TennisTitleDimens {

	public static int offsetY = -19;
	public static int marginTop = 0;
	public static int paddingTop = 0;
	public static int gapY = 0;
	public static int itemHeight = 13;
	public static int itemWidth = 609;

	public static int startY = 553;

	public static int markWidth = 609;
	public static int markHeight = 105;

	/**
	 * Builds a new config on each call. Before scaling, items are markWidth by markHeight (609 by
	 * 105) with an itemGap of -19, in a viewport itemWidth wide and startY tall (609 by 553).
	 */
	public static LayoutConfig createParams() {
		LayoutConfig params = new LayoutConfig();
		params.vertical = false;
		params.itemGap = TennisTitleDimens.offsetY;
		params.itemWidth = TennisTitleDimens.markWidth;
		params.itemHeight = TennisTitleDimens.markHeight;
		params.trailingY = TennisTitleDimens.itemHeight;
		params.startX = TennisTitleDimens.marginTop;
		params.trailingX = TennisTitleDimens.gapY;
		params.startY = TennisTitleDimens.paddingTop;
		params.viewportWidth = TennisTitleDimens.itemWidth;
		params.viewportHeight = TennisTitleDimens.startY;
		return params;
	}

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
	}
}
