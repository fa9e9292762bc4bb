/*
 * Holds static layout numbers for a list of 42-pixel rows spaced 18 apart inside a 1149 by 540
 * viewport, and copies them into a new LayoutConfig on demand. scaleValues rewrites the fields in
 * place through ViewScaler.scaleUniform. Configs built afterwards therefore carry scaled sizes,
 * while configs built earlier keep the ints they copied.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.helper.ViewScaler;

public class SportAltDefaults  {

	public static int itemGap		= 18;
	public static int startX		= 0;
	public static int startY		= 0;
	public static int trailingX	= 0;
	public static int trailingY	= 18;
	public static int viewportWidth	= 1149;
	public static int viewportHeight	= 540;
	public static int itemWidth	= 1149; 
	public static int itemHeight	= 42;
	public static int edgeInset	= 12;
	public static int edgeOffset	= 68; 
	public static int scrollLimit	= 1137;
	
	/**
	 * With vertical false the scroll controllers stack items along y. edgeInset, edgeOffset and
	 * scrollLimit are not copied here, and updateBounds computes the two edges from the item
	 * count.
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
	 * Each call scales the current values again, so a second call compounds the scaling.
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
