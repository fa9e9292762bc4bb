package com.quadarix.page;

import com.quadarix.baseView.HomeView;
import com.quadarix.helper.StateCallback;

class HomeConfigCallback implements StateCallback{

	final HomePage page;
	
	HomeConfigCallback(HomePage page){
		this.page=page;
	}
	@Override
	public void onStateChanged(int state) {
		// Only state 2 moves focus to the second page type.
		if(2==state){
			this.page.mainView.setPageFocus(HomeView.secondPageType);
		}		
	}

}
