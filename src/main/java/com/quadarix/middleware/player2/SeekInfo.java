/*
 * Result of getSeekInfo: the playlist item index and how many milliseconds into that item playback
 * starts.
 */
package com.quadarix.middleware.player2;

class SeekInfo{
	final MediaListPlayer owner;
	public int index;
	public long seekTime;
	SeekInfo(MediaListPlayer owner,int index,long stime){
		this.owner=owner;
		this.index=index;
		this.seekTime=stime;
	}
	@Override
	public String toString(){
		return "SeekInfo index "+index+"seektime "+seekTime;
	}
}
