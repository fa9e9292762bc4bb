/*
 * Holds layout numbers for a vertical list as mutable statics in design units and turns them into
 * a LayoutConfig through createLayout. scaleAll converts every value with ViewScaler.scaleUniform.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.helper.ViewScaler;

public class SportLayoutConfig {
	public static int leftMargin = 0;
	public static int leftPadding = 20;
	public static int topMargin = 0;
	public static int topPadding = 20;
	public static int paddingLeft = 0;
	public static int width = 980;
	public static int height = 91;
	public static int offsetX = 0;
	public static int offsetY = 91;
	public static int iconSize = 30;
	public static int iconPadding = 26;
	public static int iconWidth = 30;
	public static int iconHeight = 26;
	/**
	 * Each call builds a new LayoutConfig from the current values, so layouts made after scaleAll
	 * get scaled sizes. The item height comes from offsetY (91 before scaling), startX from
	 * leftPadding, and trailingX from topPadding.
	 */
	public static com.quadarix.baseCtrl.support.LayoutConfig createLayout() {
		com.quadarix.baseCtrl.support.LayoutConfig layout = new com.quadarix.baseCtrl.support.LayoutConfig();
		layout.vertical = true;
		layout.itemGap = leftMargin;
		layout.itemWidth = offsetX;
		layout.itemHeight = offsetY;
		layout.trailingY = paddingLeft;
		layout.startX = leftPadding;
		layout.trailingX = topPadding;
		layout.startY = topMargin;
		layout.viewportWidth = width;
		layout.viewportHeight = height;
		return layout;
	}
	
	/**
	 * Repeated calls compound the scaling, so run it once and before createLayout is used.
	 */
	static void scaleAll(){
		leftMargin = ViewScaler.scaleUniform(leftMargin);
		leftPadding = ViewScaler.scaleUniform(leftPadding);
		topMargin = ViewScaler.scaleUniform(topMargin);
		topPadding = ViewScaler.scaleUniform(topPadding);
		paddingLeft = ViewScaler.scaleUniform(paddingLeft);
		width = ViewScaler.scaleUniform(width);
		height = ViewScaler.scaleUniform(height);
		offsetX = ViewScaler.scaleUniform(offsetX);
		offsetY = ViewScaler.scaleUniform(offsetY);
		iconSize = ViewScaler.scaleUniform(iconSize);
		iconPadding = ViewScaler.scaleUniform(iconPadding);
		iconWidth = ViewScaler.scaleUniform(iconWidth);
		iconHeight = ViewScaler.scaleUniform(iconHeight);		
	}
}
