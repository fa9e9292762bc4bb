/*
 * Holds the sizes for the tennis ranking rows and their scroll mark. The values match
 * TennisRaceDimens but are kept separately, so changing one class does not change the other. Most
 * are halves of larger numbers, and scaleAll rescales each in place, compounding if called again.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.helper.ViewScaler;

public class TennisRankDimens {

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
	 * TennisRankListAdapter reads these as the mark's width, height and x position: 12, 68 and
	 * 1137 before scaling.
	 */
	public static int markLeftWidth = 24 / 2;
	public static int markTopOffset = 136 / 2;
	public static int markX = 2274 / 2;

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
