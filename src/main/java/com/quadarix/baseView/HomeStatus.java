package com.quadarix.baseView;

/**
 * The home page's saved state: each section page's scroll offset and focus index, the current
 * page, the scale and whether the home view had focus.
 */
public class HomeStatus {
	public int recommendScrollX;
	public int liveScrollX;
	public int watchingScrollX;
	public int historyScrollX;
	public int currentIndex;
	public int recommendFocusIndex;
	public int historyFocusIndex;
	public int liveFocusIndex;
	public int watchingFocusIndex;
	public float scale;
	public boolean isFocus;
}
