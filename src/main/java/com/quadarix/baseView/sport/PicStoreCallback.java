/*
 * Runs when PicStoreShow's delay timer completes. It plays the zoom_out animation on both
 * navigation arrows, with a HideViewsListener built from this callback attached. One Animation
 * instance drives both arrows, so they move in step.
 */
package com.quadarix.baseView.sport;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quadarix.model.Callback;
import com.dralavan.moa.R;

class PicStoreCallback implements Callback {
	final PicStoreShow picStoreShow;

	PicStoreCallback(PicStoreShow imageShow) {
		picStoreShow = imageShow;
	}

	@Override
	public void onComplete() {
		Animation animation = AnimationUtils.loadAnimation(picStoreShow.context, R.anim.zoom_out);
		animation.setAnimationListener(new HideViewsListener(this));
		picStoreShow.upArrow.startAnimation(animation);
		picStoreShow.downArrow.startAnimation(animation);
	}
}
