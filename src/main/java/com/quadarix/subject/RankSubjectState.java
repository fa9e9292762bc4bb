/*
 * Holds RankSubjectView's focus area, selected poster, scroll offset and the layout params of its
 * shadow, poster row and focus frame, so the view can be rebuilt in the same place when navigation
 * recovers it.
 */
package com.quadarix.subject;

import android.widget.AbsoluteLayout;

public class RankSubjectState {
	protected int focusArea;
	protected int selectedIndex;
	protected int scrollOffset;

	protected AbsoluteLayout.LayoutParams shadowParams;
	protected AbsoluteLayout.LayoutParams posterParams;
	protected AbsoluteLayout.LayoutParams focusParams;

	public RankSubjectState(int focusArea, int selectedIndex, int scrollOffset,
			AbsoluteLayout.LayoutParams shadowParams, AbsoluteLayout.LayoutParams posterParams,
			AbsoluteLayout.LayoutParams focusParams) {
		this.focusArea = focusArea;
		this.selectedIndex = selectedIndex;
		this.scrollOffset = scrollOffset;
		this.shadowParams = shadowParams;
		this.posterParams = posterParams;
		this.focusParams = focusParams;
	}
}
