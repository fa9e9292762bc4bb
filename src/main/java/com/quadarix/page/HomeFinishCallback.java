/*
 * When the awaited task completes, has the HomePage load the user profile.
 */
package com.quadarix.page;

import com.quadarix.model.Callback;

class HomeFinishCallback implements Callback{
	
	final HomePage page;
	
	HomeFinishCallback(HomePage page){
		this.page=page;
	}

	@Override
	public void onComplete() {
		this.page.loadUserProfile();
	}

}
