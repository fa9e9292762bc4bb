/*
 * Each call to start begins a new background thread that fetches and parses the playlist and then
 * reports the result through onParsed.
 */
package com.quadarix.middleware.player4;

import com.quadarix.middleware.player2.SourceList;

public abstract class PlaylistParserTask {

	String url;
	
	public void start(String url) {
		this.url = url;
		new Thread(new PlaylistParseRunnable(this),"PlayListParser_Thread").start();
	}
	
	
	public abstract void onParsed(SourceList mediaSet);
	
	
}
