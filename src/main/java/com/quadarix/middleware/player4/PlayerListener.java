/*
 * Player operations that the controller runs on its worker thread, one call per queued command.
 */
package com.quadarix.middleware.player4;

public interface PlayerListener {

	public void stop();
	public void play(String url,boolean needParse,long offset);
	public void seek(long offset);
	public void pause();
	public void resume();
	public void release();
	
	
	
}
