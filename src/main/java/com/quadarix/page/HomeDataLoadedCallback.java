/*
 * Loads the KidsAnimPage's list once the requested site list reports state 2; other states are
 * ignored.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class HomeDataLoadedCallback implements StateCallback {

	final KidsAnimPage page;
	
	HomeDataLoadedCallback(KidsAnimPage page){
		this.page=page;
	}

	@Override
	public void onStateChanged(int state) {
		if(state == 2){
			this.page.loadData();
		}
	}
}
