/*
 * Callbacks for a change of focus state and for a change of the current page.
 */
package com.quadarix.baseView.mycollect;

public interface SingerPosterListener {

	// 通知焦点状态改变
	public void onStateChanged(boolean isInFocus);

	// 通知当前页面变化
	public void onItemChanged(int pageCount);
}
