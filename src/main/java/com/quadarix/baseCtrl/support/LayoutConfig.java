package com.quadarix.baseCtrl.support;

/**
 * Sizes and offsets a list or menu lays out with, in pixels. scrollLimit holds the current scroll
 * offset (zero or negative) that ScrollController moves; the rest is set once by the list's maker.
 */
public class LayoutConfig {
	public boolean enabled, vertical, horizontal, circular, clampEnabled;
	public int scrollLimit, scrollOffset, focusOffset, startIndex, maxIndex, itemOffset;
	public int viewportWidth, viewportHeight, viewWidth, viewHeight, containerWidth, containerHeight;
	public int frameWidth, frameHeight, width, height, itemWidth, itemHeight;
	public int rowWidth, rowHeight, itemGap, itemSpacing, spacing, gap;
	public int startX, startY, trailingX, trailingY, edgeInset, edgeOffset;
	public int offsetX, offsetY, textX, textY, marginLeft, marginTop;
	public int marginRight, marginBottom, leftMargin, topMargin, leftPadding, topPadding;
	public int paddingLeft, paddingTop, paddingRight, paddingBottom, left, top;
	public int right, bottom, focusLeft, focusTop, focusWidth, focusHeight;
	public int subtitleWidth;
}
