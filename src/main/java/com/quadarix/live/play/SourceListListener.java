/*
 * When the source list has loaded (state 2), copies the detail play list into the controller,
 * fills the source list and plays the entry at channelIndex, capped to the last entry, with a
 * source-count label. An empty list asks the live view to move the channel instead.
 */
package com.quadarix.live.play;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.KeyValue;

class SourceListListener implements StateCallback {

	SourceListListener(LivePlayController controller) {
		this.owner = controller;
	}

	private final LivePlayController owner;

	@Override
	public void onStateChanged(int sourceState) {

		if (sourceState == 2) {
			DetailInfo detailInfo = DataManager.getInstance().getDetailInfo();
			if (detailInfo != null && detailInfo.playList.size() > 0) {
				// 保存播放源列表
				owner.virtualChannels.clear();
				// The pause flag is cleared before fillSourceList.
				owner.isPaused = false;
				owner.virtualChannels.addAll(detailInfo.playList);
				owner.fillSourceList();// 尝试播放

				String text = "";
				// An out-of-range channelIndex falls back to the last source: with 3 sources and
				// index 5, the last URL plays and the label reads 源3/3.
				if (owner.channelIndex < owner.virtualChannels.size()) {
					if (owner.currentChannel != null) {
						text = "源" + (owner.channelIndex + 1) + "/" + owner.virtualChannels.size();
					}
					owner.loadUrl(((KeyValue) detailInfo.playList.get(owner.channelIndex)).value);
				} else {
					if (owner.currentChannel != null) {
						text = "源" + owner.virtualChannels.size() + "/" + owner.virtualChannels.size();
					}
					owner.loadUrl(((KeyValue) detailInfo.playList.get(owner.virtualChannels.size() - 1)).value);
				}
				owner.showOrHideBuffer(true, 2, text);
			} else {
				// Try other source
				if (owner.liveView.moveChannel(true, false)) {
					owner.onResumeUi();
					owner.channelIndex = 0;
				}
			}
		}
	}
}
