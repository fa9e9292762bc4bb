/*
 * Keeps the settings screen's right side in step with the left-menu row. On each row change it
 * hides the old option panel and shows the new one or the local live-channel view. It also records
 * the row in the owner's currentRow for the value callbacks.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.baseCtrl.OnPositionChangedListener;
import com.quadarix.baseCtrl.SettingRight;

class SettingFocusListener implements OnPositionChangedListener {
	final SettingView owner;

	SettingFocusListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public void onPositionChanged(int prePosition, int currentPosition) {
		if ((prePosition < 5) && (currentPosition < 5)) {
			((SettingRight) this.owner.rightPanels.get(prePosition)).setVisibility(View.INVISIBLE);
			((SettingRight) this.owner.rightPanels.get(currentPosition)).setVisibility(View.VISIBLE);
			this.owner.localLiveChannelView.setVisibility(View.INVISIBLE);
		} else if (this.owner.menuMode == 1) {
			if ((prePosition == 4) && (currentPosition == 5)) {
				((SettingRight) this.owner.rightPanels.get(prePosition)).setVisibility(View.INVISIBLE);

				this.owner.localLiveChannelView.setVisibility(View.VISIBLE);
				this.owner.localLiveChannelView.setFocus(false);
			} else if ((prePosition == 5) && (currentPosition == 4)) {
				((SettingRight) this.owner.rightPanels.get(currentPosition)).setVisibility(View.VISIBLE);
				this.owner.localLiveChannelView.setVisibility(View.INVISIBLE);
			}
		} else {
			((SettingRight) this.owner.rightPanels.get(prePosition)).setVisibility(View.INVISIBLE);
			((SettingRight) this.owner.rightPanels.get(currentPosition)).setVisibility(View.VISIBLE);
			this.owner.localLiveChannelView.setVisibility(View.INVISIBLE);
		}
		this.owner.currentRow = currentPosition;
	}
}
