/*
 * Holds pixel sizes for laying out and styling the sport title lists as mutable statics. The
 * starting values are design units that scaleAll converts through ViewScaler.scaleUniform.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.helper.ViewScaler;

public class SportDimensions {
	public static int titleWidth = 286;
	public static int titleHeight = 135;
	public static int itemSpacing = -20;
	public static int focusedTextSize = 0;
	public static int selectedTextSize = 5;
	public static int focusedOtherTextSize = 0;
	public static int normalTextSize = 138;
	public static int paddingY = 32;
	public static int lineHeight = 138;
	public static int paddingX = 20;

	/**
	 * Each call rescales the current values, so a second call would scale them again. Run it once,
	 * before a CircuTitleList is built, because that class reads titleWidth, titleHeight and
	 * itemSpacing only in its constructor.
	 */
	static void scaleAll() {
		titleWidth = ViewScaler.scaleUniform(titleWidth);
		titleHeight = ViewScaler.scaleUniform(titleHeight);
		itemSpacing = ViewScaler.scaleUniform(itemSpacing);
		focusedTextSize = ViewScaler.scaleUniform(focusedTextSize);
		selectedTextSize = ViewScaler.scaleUniform(selectedTextSize);
		focusedOtherTextSize = ViewScaler.scaleUniform(focusedOtherTextSize);
		normalTextSize = ViewScaler.scaleUniform(normalTextSize);
		paddingY = ViewScaler.scaleUniform(paddingY);
		lineHeight = ViewScaler.scaleUniform(lineHeight);
		paddingX = ViewScaler.scaleUniform(paddingX);
	}
}
