package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class HomeConfigCallback implements StateCallback{

	final HomePage page;
	
	HomeConfigCallback(HomePage page){
		this.page=page;
	}
	@Override
	public void onStateChanged(int state) {
		// Only state 2 refreshes the everyone-watching page (page 2).
		if(2==state){
			this.page.mainView.setPageFocus(2);
		}		
	}

}
