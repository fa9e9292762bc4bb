/*
 * Registers each episode name as a voice entry whose payload is its zero-based position. A match
 * sets voiceState to 1, marks the side panel hidden, focuses that area and selects the episode by
 * one-based number.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;

import java.util.ArrayList;
import java.util.Map;

class IndexItemProvider implements DataCallback{
	final AllDetailPageActivity page;
	
	IndexItemProvider(AllDetailPageActivity allActivity) {
		this.page = allActivity;
	}
	
	@Override
	public void onData(Object data) {
	
	}

	@Override
	public void onData(Map actions) {
		ArrayList<String> nameList = page.getEpisodeNames();
		if(nameList == null || nameList.size() < 1) return;
		
		int i = 0;
		for(String name : nameList) {
			// A repeated name keeps the later position.
			actions.put(name, new ListenerData(this,i++));
		}
	}

    @Override
    public void onData(boolean focused, Object data) {
		page.voiceState = 1;
		page.isSidePanelShown = false;
		page.focusPage(page.voiceState);
		// Converts to one-based, for example the third name (payload 2) selects episode 3.
		page.selectEpisode(((Integer) data).intValue() + 1);
    }

}
