/*
 * Contract for poster tiles: bind takes untyped data, which HistoryPoster casts to CollectItem,
 * and setFocus switches the focused look.
 */
package com.quadarix.baseCtrl;

public interface PosterItem {

	/**
	 * 绑定数据
	 */
	void bind(Object data);
	
	/**
	 * 设置焦点
	 */
	void setFocus(boolean focus);
}
