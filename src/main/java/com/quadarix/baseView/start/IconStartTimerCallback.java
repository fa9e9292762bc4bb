/*
 * When the 3-second start timer fires, cancels it and moves to the next page.
 */
package com.quadarix.baseView.start;

import com.quadarix.model.Callback;

class IconStartTimerCallback implements Callback{
	final IconStartController controller;
	IconStartTimerCallback(IconStartController c){
		controller=c;
	}
	@Override
	public void onComplete() {
		controller.timer.cancel();
		controller.enterNextPage();
	}
}
