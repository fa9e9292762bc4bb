/*
 * Calls loadProgramList on the owning page when the site list request reports state 2, and ignores
 * every other state.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class LoadCallback implements StateCallback 
{
	final ProgramListPage page;
	
	LoadCallback(ProgramListPage page) {
		this.page = page;
	}
	
	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			this.page.loadProgramList();
		}
	}
}
