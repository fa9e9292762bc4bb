/*
 * Queues player commands onto its own daemon HandlerThread, so listener calls run one at a time,
 * in order, off the caller's thread. Before queuing, play, stop and release remove pending
 * commands that the new one supersedes, so only the newest intent runs.
 */
package com.quadarix.middleware.player4;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

public class PlayerController {

	/**
	 * The handler reads this to quit the looper on release.
	 */
	HandlerThread thread;
	PlayerListener callback;
	private PlayerCommandHandler handler;
	public PlayerController(String threadName,PlayerListener listener){
		this.callback = listener;
		thread = new HandlerThread(threadName);
		thread.setDaemon(true);
		thread.start();
		// The looper exists once start returns, so the handler can bind to it here.
		handler = new PlayerCommandHandler(this,thread.getLooper());
	}
	
	
	public void stop(){
		// Drops any queued play, pause, resume, seek and stop, so that a single stop follows
		// whatever command is already running.
		if(handler.hasMessages(0)){
			handler.removeMessages(0);
		}
		if(handler.hasMessages(1)){
			handler.removeMessages(1);
		}
		if(handler.hasMessages(2)){
			handler.removeMessages(2);
		}
		if(handler.hasMessages(3)){
			handler.removeMessages(3);
		}
		if(handler.hasMessages(4)){
			handler.removeMessages(4);
		}
		
		handler.sendEmptyMessage(4);
		
	}
	
	public void seek(long offset){
		// a zero offset is sent as one second
		if(offset == 0){
			offset = 1000;
		}
		Bundle data = new Bundle();
		data.putLong("key-offset", offset);
		
		Message message = Message.obtain();
		message.what = 3;
		message.setData(data);
		handler.sendMessage(message);
		
	}
	
	
	public void play(String url,boolean needParse,long offset){
		
		// Queued stops (code 4) are kept, so a stop sent just before play still runs first.
		if(handler.hasMessages(0)){
			handler.removeMessages(0);
		}
		
		if(handler.hasMessages(1)){
			handler.removeMessages(1);
		}
		if(handler.hasMessages(2)){
			handler.removeMessages(2);
		}
		if(handler.hasMessages(3)){
			handler.removeMessages(3);
		}
		
		Bundle data = new Bundle();
		data.putString("key-url", url);
		data.putBoolean("key-agent", needParse);
		data.putLong("key-offset", offset);
		
		Message message = Message.obtain();
		message.what = 0;
		message.setData(data);
		handler.sendMessage(message);
		
	}

	public void pause(){
		
		handler.sendEmptyMessage(1);
	}
	
	
	public void resume(){

		handler.sendEmptyMessage(2);
	}

	public void release(){
		if(handler.hasMessages(0)){
			handler.removeMessages(0);
		}
		if(handler.hasMessages(1)){
			handler.removeMessages(1);
		}
		if(handler.hasMessages(2)){
			handler.removeMessages(2);
		}
		if(handler.hasMessages(3)){
			handler.removeMessages(3);
		}
		// A pending stop is kept and runs before release; after release the worker thread quits.
		handler.sendEmptyMessage(5);
	}

	
}
