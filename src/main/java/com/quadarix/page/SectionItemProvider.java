/*
 * Registers the video names from actorView as voice entries, each keyed to its zero-based
 * position. It does so only while actorView is visible and the side panel is hidden. A match sets
 * voiceState to 3 and scrolls actorView to that position.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;

import java.util.ArrayList;
import java.util.Map;

class SectionItemProvider implements DataCallback{
	final AllDetailPageActivity page;
	
	SectionItemProvider(AllDetailPageActivity allActivity) {
		this.page = allActivity;
	}
	
	@Override
	public void onData(Object data) {
		
	}
	
	
	@Override
	public void onData(Map actions) {
		    if(page.isSidePanelShown || page.actorView == null 
		    		|| page.actorView.getVisibility() != View.VISIBLE) {
		    	return;
	   		}
	   		
	   		// The list depends on isFocusOnLeft, which is passed again to scrollToPage, so a
	   		// stored position matches the same list only while that flag is unchanged.
	   		ArrayList<String> nameList = page.actorView.getVideoList(page.isFocusOnLeft);
	   		if(nameList == null || nameList.size() < 1) return;
	   		int i = 0;
			for(String name : nameList) {
				actions.put(name, new ListenerData(this,i++));
			}
	}
	

    @Override
    public void onData(boolean focused, Object data) {
		page.voiceState = 3;
		page.focusPage(page.voiceState);
		// actorView is checked again here because a match can arrive after the entries were built.
		if(page.actorView != null) {
			page.actorView.scrollToPage(((Integer) data).intValue(), page.isFocusOnLeft);
		}
    }

}
