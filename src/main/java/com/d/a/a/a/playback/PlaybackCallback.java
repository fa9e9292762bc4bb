package com.d.a.a.a.playback;

/**
 * 暂停广告加载完成回调
 */
public interface PlaybackCallback {

	/**
	 * 暂停广告展示完成
	 */
	public void onLoadFinish();
}
