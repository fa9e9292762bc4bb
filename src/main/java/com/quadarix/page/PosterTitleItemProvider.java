/*
 * Registers the poster titles of the similar-items view as voice entries, each keyed to its
 * zero-based position. It does so only while that view is visible and the side panel is hidden. A
 * match sets voiceState to 2, focuses that area and selects the poster at the stored position.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;

import java.util.ArrayList;
import java.util.Map;

class PosterTitleItemProvider implements DataCallback{
	final AllDetailPageActivity page;
	
	PosterTitleItemProvider(AllDetailPageActivity allActivity) {
		this.page = allActivity;
	}
	
	@Override
	public void onData(Object data) {
		
	}
	
	@Override
	public void onData(Map actions) {
			if(page.isSidePanelShown || page.resembleView == null 
					|| page.resembleView.getVisibility() != View.VISIBLE) {
				return;
	   		}
			
			ArrayList<String> nameList = page.resembleView.getListPosterTitle();
			if(nameList == null || nameList.size() < 1) return;
			
			int i = 0;
			for(String name : nameList) {
				actions.put(name, new ListenerData(this,i++));
			}

	}

    @Override
    public void onData(boolean focused, Object data) {
		page.voiceState = 2;
		page.focusPage(page.voiceState);
		// The position indexes the same getListPosterTitle order used when the entries were built.
		page.resembleView.setResembleIndex(((Integer)data).intValue());
    }

}
