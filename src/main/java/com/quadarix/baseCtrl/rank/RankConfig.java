/*
 * Holds the rank list's dimensions in design units as mutable static fields. createParams copies
 * their current values into a new vertical LayoutConfig. scaleAll rewrites each field in place
 * with ViewScaler.scaleUniform, so each extra call scales again; RankConfigLoader keeps it to one
 * call.
 */
package com.quadarix.baseCtrl.rank;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.helper.ViewScaler;

public class RankConfig {
	public static int itemWidth = 377;
	public static int itemHeight = 62;

	public static int leftMargin = 0;

	public static int startX = 0;
	public static int textX = 0;
	public static int textY = 0;
	public static int maxIndex = 0;

	public static int frameWidth = 377;
	public static int frameHeight = 62;

    public static LayoutConfig createParams() {
		LayoutConfig params = new LayoutConfig();
		params.vertical = true;
        params.leftMargin = leftMargin;
        params.itemWidth = itemWidth;
		params.itemHeight = itemHeight;
        params.maxIndex = maxIndex;

		params.startX = startX;
		params.textY = textY;
		params.textX = textX;

		// The viewport gets the frame size, which equals one item, 377 by 62 before scaling.
		params.viewportWidth = frameWidth;
		params.viewportHeight = frameHeight;
		return params;
	}

	static void scaleAll() {
		leftMargin = ViewScaler.scaleUniform(leftMargin);
		itemWidth = ViewScaler.scaleUniform(itemWidth);
		itemHeight = ViewScaler.scaleUniform(itemHeight);

		startX = ViewScaler.scaleUniform(startX);
		textX = ViewScaler.scaleUniform(textX);
		textY = ViewScaler.scaleUniform(textY);
		maxIndex = ViewScaler.scaleUniform(maxIndex);

		frameWidth = ViewScaler.scaleUniform(frameWidth);
		frameHeight = ViewScaler.scaleUniform(frameHeight);
	}
}
