/*
 * Opens the poster the user picked: it copies the selected item's cover and title into page
 * parameters, logs the filter path and pushes the next page. "mv" pages take a separate branch.
 */
package com.quadarix.page;

import com.quadarix.baseView.RefreshCallback;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.NavController;
import com.quadarix.helper.LogReporter;

class RetrievalPlayCallback implements RefreshCallback {
	final RetrievalPage page;
	
	RetrievalPlayCallback(RetrievalPage page) {
		this.page = page;
	}
	
	@Override
	public void onRefresh() {
		ProgramItem pi = page.posterList.getSelectProgramItem();

		if (pi != null) {
			PageInfo playParams = new PageInfo();
			playParams.cover = pi.cover;
			playParams.title = pi.title;
			
			String fullPath = "";
			if (page.parentPath.length() > 0) {
				fullPath = page.parentPath + "-" + page.currentPath;
			}
			else {
				fullPath = page.currentPath;
			}

			// mv items push page 8 with no page URL and record the path as the interview id;
			// others report a detail view and push page 4.
			if (page.pageType.equals("mv")) {
				playParams.pageUrl=null;
				LogReporter.getInstance().setInterviewId(fullPath);
				NavController.pushPage(8, playParams);
			}
			else {
				LogReporter.getInstance().reportDetail(2, 
						fullPath, playParams.title, playParams.cover);
				NavController.pushPage(4, playParams);
			}
		}
	}
}
