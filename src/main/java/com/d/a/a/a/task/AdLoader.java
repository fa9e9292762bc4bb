/*
 * Starts one background thread per load request and returns results through a LoadHandler bound to
 * the constructing thread's looper.
 */
package com.d.a.a.a.task;

import android.os.Handler;

import com.d.a.a.a.log.Logger;

public class AdLoader {
	
	Handler handler ;
	AdLoadListener listener ;
	
	public AdLoader(){
		handler = new LoadHandler(this) ;
	}
	
	//type：1 VAST广告列表，2 暂停广告，3 图文广告
	public void load(String url, String param, AdLoadListener callback, int type){
		// Only one listener is kept, so a later load redirects earlier pending results to the new
		// callback. Types other than 1 to 3 start nothing.
		listener = callback ;
		
		switch(type){
			case 1 : 
				new Thread(new ListLoadTask(this, url, param)).start() ;
			break ;
			case 2 : 
				Logger.debug("开始异步请求暂停广告信息。。。");
				new Thread(new AdLoadTask(this, url, param)).start() ;
			break ;
			case 3 : 
				Logger.debug("开始异步请求图文广告信息。。。");
				new Thread(new ImageTextLoadTask(this, url, param)).start() ;
			break ;
		}
	}
}
