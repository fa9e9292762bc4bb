/*
 * Runnable that loads an image-text ad list through JsonAdLoader on a worker thread and posts it
 * as message 6 to the AdLoader's handler.
 */
package com.d.a.a.a.task;

import android.os.Message;

import com.d.a.a.a.log.Logger;
import com.d.a.a.a.util.JsonAdLoader;

import java.util.ArrayList;

class ImageTextLoadTask implements Runnable{
	
	final AdLoader loader ;  //广告请求的哪一个监听器
	
	private final String requestUrl;  //请求的URL首地址
	
	private final String requestParams;  //请求的URL具体参数内容
	
	/**
	 * 新建一个
	 * @param loader
	 * @param requestUrl
	 * @param requestParams
	 */
	ImageTextLoadTask(AdLoader loader, String requestUrl, String requestParams){
		this.loader = loader ;
		this.requestUrl = requestUrl ;
		
		this.requestParams = requestParams ;
	}
	
	@Override
	public void run() {
		//异步载入广告
		ArrayList list = JsonAdLoader.getInstance().loadAds(requestUrl, requestParams) ;
		
		Logger.debug("异步请求图文广告信息完成....");
		
		//通过一个handler返回结果
		Message msg = loader.handler.obtainMessage(6,
				list);
		// The message is sent even when the list is null or empty; LoadHandler turns both cases
		// into a null type-3 result.
		msg.sendToTarget() ;
		
	}
}
