/*
 * Sends command 8 with an empty argument through the web page's play controller, then goes back
 * one page.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;

class WebAppJumpTask implements Runnable{
	final WebAppInterface appInterface;
	WebAppJumpTask(WebAppInterface appInterface){
		this.appInterface = appInterface;
	}
	@Override
	public void run() {
		appInterface.page.mPlayController.sendCommand(8,"");
		NavController.goBack();
	}
}
