/*
 * Closing the garden view hides it, calls release() to stop the player and go back one page, then
 * calls NavController.backToCategory().
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.kids.GardenCallback;

class KidsGardenCallback implements GardenCallback{
	final PlayActivity activity;
	KidsGardenCallback(PlayActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClose() {
		if(activity.clockGardenView != null){
			activity.clockGardenView.setVisibility(View.GONE);
		}
		activity.release();
		NavController.backToCategory();
	}

}
