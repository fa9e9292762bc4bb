/*
 * Moves the home view's focus to the first page type when notified with state 2; other states
 * change nothing.
 */
package com.quadarix.page;

import com.quadarix.baseView.HomeView;
import com.quadarix.helper.StateCallback;

class HomeLoadingCallback implements StateCallback{

	final HomePage page;
	
	HomeLoadingCallback(HomePage page){
		this.page=page;
	}
	
	@Override
	public void onStateChanged(int state) {
		if(2==state){
			this.page.mainView.setPageFocus(HomeView.firstPageType);
		}		
	}

}
