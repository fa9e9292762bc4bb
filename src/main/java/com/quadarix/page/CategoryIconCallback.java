package com.quadarix.page;

import com.quadarix.baseView.HomeView;
import com.quadarix.helper.StateCallback;

class CategoryIconCallback implements StateCallback{

	final HomePage page;
	
	CategoryIconCallback(HomePage page){
		this.page=page;
	}
	@Override
	public void onStateChanged(int state) {
		// Only state 2 refreshes the live page, which shows the channel recommend.
		if(2==state){
			this.page.mainView.setPageFocus(HomeView.secondPageType);
		}		
	}

}
