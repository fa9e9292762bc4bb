/*
 * Moves the home view's focus to page 3 once the recent data load reports state 2.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class RecentDataCallback implements StateCallback{

	final HomePage page;
	
	RecentDataCallback(HomePage page){
		this.page=page;
	}
	
	@Override
	public void onStateChanged(int state) {
		if(2==state){
			this.page.mainView.setPageFocus(3);
		}		
	}

}
