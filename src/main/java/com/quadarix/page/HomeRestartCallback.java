/*
 * Restarts the HomePage's main data loading when the awaited task completes.
 */
package com.quadarix.page;

import com.quadarix.model.Callback;

class HomeRestartCallback implements Callback{
	
	final HomePage page;
	
	HomeRestartCallback(HomePage page){
		this.page=page;
	}

	@Override
	public void onComplete() {
		this.page.initMainData();
	}
}
