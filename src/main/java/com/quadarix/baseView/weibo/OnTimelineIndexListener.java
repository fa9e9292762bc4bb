/*
 * Callback through which TimelineWeiboList reports its net scroll count after each scroll.
 */
package com.quadarix.baseView.weibo;

public interface OnTimelineIndexListener {
	public void onIndexChanged(int index);
}
