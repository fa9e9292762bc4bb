/*
 * Registers one fixed stills entry with payload 0. A match sets voiceState to 4 and, only when the
 * side panel is hidden and data is ready, opens it through animatePanel(true, true).
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;

import java.util.Map;

class StillsItemProvider implements DataCallback {
	final AllDetailPageActivity page;
	StillsItemProvider(AllDetailPageActivity allActivity) {
		this.page = allActivity;
	}
	
	@Override
	public void onData(Object data) {
		
	}
	
	@Override
	public void onData(Map actions) {
			actions.put("更多精彩剧照", new ListenerData(this,0));
			if(page.isSidePanelShown) {
				// While the side panel is shown, posterShow also adds its entries, into
				// page.voiceActions rather than the actions argument.
				page.posterShow.onData(page.voiceActions);
			}
	}

    @Override
    public void onData(boolean focused, Object data) {
		page.voiceState = 4;
		page.focusPage(page.voiceState);
		if(!page.isSidePanelShown && page.isDataReady) {
			page.animatePanel(true, true);
		}
    }

}
