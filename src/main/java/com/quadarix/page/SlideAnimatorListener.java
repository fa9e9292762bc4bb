/*
 * Applies the end state of AllDetailPageActivity's side-layout slide; the hide flag given at
 * construction picks the direction. Hiding makes leftLayout GONE, shows the right-more icon,
 * limits maxVisibleItems to 3 and shows moveLeftMsg. Showing makes leftLayout visible, sets the
 * left-move icon and restarts the arrow animation when the icon is visible. The other animator
 * callbacks do nothing.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.app.NavController;
import com.nineoldandroids.animation.Animator;
import com.dralavan.moa.R;

class SlideAnimatorListener implements Animator.AnimatorListener {

	private boolean hide = false;
	final AllDetailPageActivity page;
	
	public SlideAnimatorListener(AllDetailPageActivity allActivity,boolean hide) {
		this.page = allActivity;
        this.hide = hide;
    }
	
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if(hide) {
			page.leftLayout.setVisibility(View.GONE);

			page.moveLeftIcon.setImageDrawable(NavController.getAppResources().getDrawable(R.drawable.ic_right_more));
			// Only the hide path sets this limit; the show path leaves maxVisibleItems as it is.
			page.maxVisibleItems = 3;
        	page.moveLeftMsg.setVisibility(View.VISIBLE);
		}
		else  {
			page.leftLayout.setVisibility(View.VISIBLE);

			page.moveLeftIcon.setImageDrawable(NavController.getAppResources().getDrawable(R.drawable.ic_left_move));
			if(page.moveLeftIcon.getVisibility() == View.VISIBLE) {
				page.moveLeftIcon.setImageDrawable(NavController.getAppResources().getDrawable(R.drawable.ic_left_move));
				page.startArrowAnimation();
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}

}
