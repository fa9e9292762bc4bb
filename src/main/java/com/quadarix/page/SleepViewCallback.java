/*
 * Handles the goodnight view's choices. The other-option choice hides the view and returns home
 * through NavController; listen-music and cancel do nothing.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.kids.GoodnightCallback;

class SleepViewCallback implements GoodnightCallback {
	final PlayActivity activity;
	SleepViewCallback(PlayActivity activity){
		this.activity = activity;
	}
	@Override
	public void onListenMusic() {
		
	}

	@Override
	public void onOtherOption() {
		if(activity.sleepView != null){
			activity.sleepView.setVisibility(View.GONE);
		}
		NavController.backToHome();
	}

	@Override
	public void onCancel() {
		
	}
	
}
