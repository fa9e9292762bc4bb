/*
 * After a shade animation ends on a CollectPosterView, restores the normal shade drawable when the
 * poster is no longer focused; a still-focused poster keeps whatever shade it has.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

import com.dralavan.moa.R;

class ShadeAnimListener implements Animation.AnimationListener {
    final CollectPosterView posterView;
	
	ShadeAnimListener(CollectPosterView posterView) {
		this.posterView = posterView;
	}
	
	@Override public void onAnimationStart(Animation animation) { }
	@Override public void onAnimationRepeat(Animation animation) { }
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (!posterView.focused) {
			posterView.shadeView.setBackgroundResource(R.drawable.universal_poster_shade_normal) ;
		} 
	}
}
