/*
 * After a refresh completes, reloads categories and config only while the event dispatcher exists
 * and is active, and reloads recent items when deviceFlag is set.
 */
package com.quadarix.page;

import com.quadarix.model.Callback;

class HomeRefreshCallback implements Callback{

	final HomePage page;
	
	HomeRefreshCallback(HomePage page){
		this.page=page;
	}
	
	@Override
	public void onComplete() {
		if(this.page.eventDispatcher != null && this.page.eventDispatcher.isActive()){
			this.page.loadHomeCategories();
			this.page.loadHomeConfig();
		}		
		if(this.page.deviceFlag){
			this.page.loadRecentItem();
		}
	}

}
