/*
 * Keeps the mute and exit-time views in step with the volume. At 0 or below, the mute mark is
 * shown and the exit time hidden. Above 0, the mute mark is hidden and the exit time shown again
 * when paused and not scaled down.
 */
package com.quadarix.live.play;

import android.view.View;

import com.quadarix.baseView.play.VolumeChangeListener;
import com.quadarix.helper.LogReporter;

/**
 * 音量变化时的监听
 */
class VolumeListener implements VolumeChangeListener {

	VolumeListener(BasePlayController controller) {
		this.owner = controller;
	}

	private final BasePlayController owner;

	@Override
	public void onHideVolume(int volume) {
		LogReporter.logDebug(owner.logTag, "currentVolume:" + volume);
		if (volume <= 0) {
			if (owner.exitTimeView != null && owner.exitTimeView.getVisibility() == View.VISIBLE) {
				owner.setExitTimeVisible(false);
			}
			if (owner.muteFlagView != null) {
				//如果当前音量为0，则显示静音标记
				owner.muteFlagView.setVisibility(View.VISIBLE);
				// Controls are told of the mute only when the mute view exists, while the
				// volume-up path always calls onControlsShown.
				owner.onControlsShown(false, false);
			}
		}
	}

	@Override
	public void onVolumeSet(int volume) {
		LogReporter.logDebug(owner.logTag, "volume:" + volume);
		if (volume > 0) {
			if (owner.muteFlagView != null) {
				owner.muteFlagView.setVisibility(View.GONE);
			}
			if (owner.exitTimeView != null && owner.exitTimeView.getVisibility() != View.VISIBLE && owner.isPaused && !owner.isScaledDown) {
				owner.setExitTimeVisible(true);
			}
			owner.onControlsShown(true, false);
		}
	}
}
