/*
 * Index 0 pushes page id 5 and index 1 pushes page id 25, each with a PageInfo titled sports.
 * Other indexes do nothing.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.baseView.IndexListener;
import com.quadarix.model.PageInfo;

class SportsNavCallback implements IndexListener {
	final WorldCupPage page;
	SportsNavCallback(WorldCupPage page){
		this.page = page;
	}
	@Override
	public void onIndexChanged(int index) {
		if (index == 0) {
			//跳首页
			PageInfo params = new PageInfo();
			params.title = "sports";
			NavController.pushPage(5,
					params);
		}
		if (index == 1) {
			//跳足球首页
			PageInfo params = new PageInfo();
			params.title = "sports";
			NavController.pushPage(25,
					params);
		}
	}

}
