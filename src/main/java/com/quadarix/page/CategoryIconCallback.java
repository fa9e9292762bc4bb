package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class CategoryIconCallback implements StateCallback{

	final HomePage page;
	
	CategoryIconCallback(HomePage page){
		this.page=page;
	}
	@Override
	public void onStateChanged(int state) {
		// Only state 2 moves focus; other states leave it unchanged.
		if(2==state){
			this.page.mainView.setPageFocus(2);
		}		
	}

}
