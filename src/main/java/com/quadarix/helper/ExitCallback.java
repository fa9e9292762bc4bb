/*
 * Listener for an index choice: picking index 0 returns to the home screen, and any other index
 * does nothing.
 */
package com.quadarix.helper;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;

class ExitCallback implements IndexListener {
	final ActivityHelper helper;

	ExitCallback(ActivityHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void onIndexSelected(int index) {
		if(index == 0) {
			NavController.backToHome();
		}
	}

}
