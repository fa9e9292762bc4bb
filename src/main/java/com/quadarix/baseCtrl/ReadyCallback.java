/*
 * Callback with one method; FullscreenLoadListener calls onReady when an image load completes.
 */
package com.quadarix.baseCtrl;

public interface ReadyCallback {

	/**
	 * 异步加载完毕事件
	 */
	void onReady();
}
