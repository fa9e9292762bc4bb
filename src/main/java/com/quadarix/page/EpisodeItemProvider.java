/*
 * Supplies voice entries for the episode selector. onData(Map) keys each episode and section title
 * of a visible zongyiView to a ListenerData holding this provider and its SelectItem. A matched
 * entry comes back through onData(boolean, Object), which sets voiceState to 1, focuses that area
 * and forwards the item to the side panel.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseCtrl.episode.SelectItem;
import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;

import java.util.ArrayList;
import java.util.Map;

class EpisodeItemProvider implements DataCallback{
	final AllDetailPageActivity page;
	
	EpisodeItemProvider(AllDetailPageActivity allActivity) {
		this.page = allActivity;
	}
	
    @Override
    public void onData(boolean focused, Object data) {
		page.voiceState = 1;
		page.focusPage(page.voiceState);
		// data must be the SelectItem stored with the entry below.
		SelectItem item = ((SelectItem)data);
		page.forwardToSidePanel(item);
    }
    
	@Override
	public void onData(Object data) {
		
	}

	@Override
	public void onData(Map actions) {
		 // With no zongyiView, or one not visible, no entries are added.
		 if(page.zongyiView != null && page.zongyiView.getVisibility() == View.VISIBLE) {
			ArrayList episodeList = page.zongyiView.getEpisodeList();
			for(int i = 0;i < episodeList.size(); ++i) {
				SelectItem item = (SelectItem) episodeList.get(i);
				actions.put(item.title, new ListenerData(this,item));
			}
			 ArrayList sectionList = page.zongyiView.getSectionList();
			for(int i = 0;i < sectionList.size(); ++i) {
				SelectItem item = (SelectItem) sectionList.get(i);
				// Titles are map keys, so a section sharing a title with an episode, or a later
				// duplicate, replaces the earlier entry.
				actions.put(item.title, new ListenerData(this,item));
			}
		}
	}
	
}
