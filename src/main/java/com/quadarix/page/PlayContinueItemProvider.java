/*
 * Builds voice entries from the left view's button texts plus two fixed labels appended at the
 * end, and records those two labels' positions in firstTabIndex and lastTabIndex. A match sets
 * voiceState to 0 and switches to the tab at the entry's position.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;

import java.util.ArrayList;
import java.util.Map;

class PlayContinueItemProvider implements DataCallback{
	final AllDetailPageActivity page;
	PlayContinueItemProvider(AllDetailPageActivity allActivity) {
		this.page = allActivity;
	}
	
	@Override
	public void onData(Object data) {
		
	}
	
	@Override
	public void onData(Map actions) {
		
		// No entries while the side panel is shown or before leftView exists.
		if(page.isSidePanelShown || page.leftView == null) {
			return;
		}
		
		ArrayList<String> nameList = page.leftView.getButtonTexts();
		if(nameList == null || nameList.size() < 1) return;
		
		nameList.add("播放");
		nameList.add("续播");
		// For example 3 button texts give 5 names, firstTabIndex 3 and lastTabIndex 4.
		page.lastTabIndex = nameList.size() - 1;
		page.firstTabIndex =  nameList.size() - 2;
		
		int i = 0;
		for(String name : nameList) {
			actions.put(name, new ListenerData(this,i++));
		}
	}
	@Override
	public void onData(boolean focused, Object data) {
		page.voiceState = 0;
		page.focusPage(page.voiceState);
		page.switchTab(((Integer) data).intValue());
	}

}
