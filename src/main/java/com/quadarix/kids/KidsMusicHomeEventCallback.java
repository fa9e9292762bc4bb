/*
 * Relays player events back into KidsMusicHomeController through its package fields. Index 1 reads
 * randomMode back from the player's cycle mode, redraws the mode image, scales the player back
 * down and refreshes the collect icon. Index 3 plays the next song. Index 4 notifies
 * finishListener while finishing; otherwise it plays the next song in random mode or repeats
 * currentItem.
 */
package com.quadarix.kids;

import android.widget.ImageView;

import com.quadarix.baseView.OnIndexChangedListener;

class KidsMusicHomeEventCallback implements OnIndexChangedListener {
	final KidsMusicHomeController owner;

	KidsMusicHomeEventCallback(KidsMusicHomeController owner) {
		this.owner = owner;
	}

	@Override
	public void onIndexChanged(int index) {
		switch (index) {
		case 1:
			owner.randomMode = (!owner.playView.getPlayCycleMode());
			if (owner.randomMode)
				KidsImageBinder.bindImage((ImageView) owner.modeButton, 7);
			else
				KidsImageBinder.bindImage((ImageView) owner.modeButton, 8);
			owner.playView.setScaleMode(false);
			owner.updateCollectIcon();
			break;
		case 3:
			owner.playItem(null);
			break;
		case 4:
			if (owner.finishing) {
				if (owner.finishListener != null)
					owner.finishListener.onFinish();
				break;
			}
			if (owner.randomMode) {
				owner.playItem(null);
				break;
			}
			owner.playItem(owner.currentItem);
			break;
		default:
			break;
		}
	}
}
