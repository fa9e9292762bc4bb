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

		// States other than 2 are ignored.
		if (sourceState == 2) {
			DetailInfo detailInfo = DataManager.getInstance().getDetailInfo();
			if (detailInfo != null && detailInfo.playList.size() > 0) {
				// 保存播放源列表
				owner.sourceList.clear();
				// The pause flag is cleared before tryPlay.
				owner.isPaused = false;
				owner.sourceList.addAll(detailInfo.playList);
				owner.tryPlay();// 尝试播放

				String text = "";
				// An index past the end is clamped to the last source for both the label and the
				// current source, e.g. index 5 of 3 shows "源3/3". The label is set only when a
				// channel is current.
				if (owner.sourceIndex < owner.sourceList.size()) {
					if (owner.currentChannel != null) {
						text = "源" + (owner.sourceIndex + 1) + "/" + owner.sourceList.size();
					}
					owner.setCurrentSource(((KeyValue) detailInfo.playList.get(owner.sourceIndex)).value);
				} else {
					if (owner.currentChannel != null) {
						text = "源" + owner.sourceList.size() + "/" + owner.sourceList.size();
					}
					owner.setCurrentSource(((KeyValue) detailInfo.playList.get(owner.sourceList.size() - 1)).value);
				}
				owner.showOrHideBuffer(true, 2, text);
			} else {
				// Try other source
				if (owner.sourceSelector.switchNext(true, false)) {
					owner.onResumeUi();
					owner.sourceIndex = 0;
				}
			}
		}
	}
}
