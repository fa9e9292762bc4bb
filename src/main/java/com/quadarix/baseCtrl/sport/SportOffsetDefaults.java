/*
 * Static layout values for 90-pixel rows with a gap of -20 and a 493-high viewport.
 * createLayoutState copies them into a new LayoutConfig, and scaleValues rescales them in place.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.helper.ViewScaler;

public class SportOffsetDefaults  {


	/**
	 * A negative gap makes rows overlap. The stride is 90 - 20 = 70, so row 3 covers y 210 to 300
	 * and overlaps row 4, which starts at 280.
	 */
	public static int itemGap		= -20;
	public static int startX		= 0;
	public static int startY		= 0;
	public static int trailingX	= 0;
	public static int trailingY	= 18;
	public static int viewportWidth	= 1149;
	public static int viewportHeight	= 493; 
	public static int itemWidth	= 1149; 
	public static int itemHeight	= 90;
	public static int edgeInset	= 12;
	public static int edgeOffset	= 68; 
	public static int scrollLimit	= 1137;
	
	/**
	 * Only the fields assigned here reach the config; edgeInset, edgeOffset and scrollLimit keep
	 * LayoutConfig's own values.
	 */
	public static LayoutConfig createLayoutState() {
		LayoutConfig state = new LayoutConfig();
		state.vertical = false;
		
		
		state.itemGap	= itemGap;
		state.startX	= startX;
		state.startY	= startY;
		state.trailingY	= trailingY;
		state.itemWidth	= itemWidth;
		state.itemHeight= itemHeight;
		state.trailingX	= trailingX;
		
		state.viewportWidth = viewportWidth;
		state.viewportHeight= viewportHeight;
		return state;
	}
	
	/**
	 * Calling this twice scales twice, since it works on the already-updated statics.
	 */
	static void scaleValues() {
		itemGap = ViewScaler.scaleUniform(itemGap);
		
		startX = ViewScaler.scaleUniform(startX);
		startY = ViewScaler.scaleUniform(startY);
		trailingX = ViewScaler.scaleUniform(trailingX);
		trailingY = ViewScaler.scaleUniform(trailingY);
		viewportWidth = ViewScaler.scaleUniform(viewportWidth);
		viewportHeight = ViewScaler.scaleUniform(viewportHeight);
		
		itemWidth = ViewScaler.scaleUniform(itemWidth);
		itemHeight = ViewScaler.scaleUniform(itemHeight);
		edgeInset = ViewScaler.scaleUniform(edgeInset);
		edgeOffset = ViewScaler.scaleUniform(edgeOffset);
		scrollLimit = ViewScaler.scaleUniform(scrollLimit);
	}
}
