/*
 * Receives the player's callbacks for an AdsManager. onStart handles the end of an ad: it fires
 * END, uploads the completion URL, notifies VAST_COMPLETE, and then either plays the next queued
 * ad through close or detaches itself and fires ALL_ADS_COMPLETED. onFinish marks the buffer start
 * and fires STARTED. onError fires RESUMED and resumes playback from the recorded position.
 */
package com.d.a.a.a.playback;

import com.d.a.a.a.api.TaskCallback;
import com.d.a.a.a.data.type.AdSourceType;
import com.d.a.a.a.data.type.EventType;
import com.d.a.a.a.data.type.ExposeType;
import com.d.a.a.a.log.Logger;
import com.adsdk.mobile.video.core.upload.QualityManager;
import com.adsdk.mobile.video.core.upload.UploadManager;

class PlaybackListener implements TaskCallback {

	final AdsManager manager;

	PlaybackListener(AdsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onStart() {
		manager.fireStateChange(EventType.END);
		/* 播放完成效果点 */
		UploadManager.getInstance().upload(manager.currentAd.getComplete(),
				AdSourceType.VAST_COMPLETE, ExposeType.EXPOSE_SHOW);
		manager.notifyAdEvent(AdSourceType.VAST_COMPLETE);
		Logger.debug("onEnded");
		Logger.debug("播放大小:" + manager.adList.size());
		if (manager.adList != null && manager.adList.size() > 0) {
			manager.close();
		} else {
			// 移除播放完成监听器
			manager.player.removeCallback(this);
			manager.fireStateChange(EventType.ALL_ADS_COMPLETED);
			Logger.debug("removeCallback");
		}
	}

	@Override
	public void onFinish() {
		Logger.debug("onPlay");
		QualityManager.getInstance().markBufferStart();
		manager.fireStateChange(EventType.STARTED);
	}

	@Override
	public void onError() {
		Logger.debug("onResume");
		manager.fireStateChange(EventType.RESUMED);
		manager.resume();
	}
}
