/*
 * Holds MediaSource entries in insertion order, with a start offset and an enabled flag. addSource
 * appends without checking for duplicates, and getSource throws for an index outside the list.
 */
package com.quadarix.middleware.player2;

import java.util.ArrayList;

public class SourceList {
	boolean enabled = true;
	long offset = 0;
	ArrayList sources = new ArrayList();
	
	public int getSize(){
		return sources!=null?sources.size():0;
	}
	
	public MediaSource getSource(int index){
		return sources!=null?(MediaSource)sources.get(index):null;
	}
	
	public void setOffset(long offset){
		this.offset=offset;
	}
	public void addSource(String url, int priority){
		MediaSource s = new MediaSource();
		s.url = url;
		s.priority = priority;
		sources.add(s);
	}
	
	public long getOffset(){
		return offset;
	}
}
