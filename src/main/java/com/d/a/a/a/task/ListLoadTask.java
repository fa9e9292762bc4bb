/*
 * Runnable that parses a VAST ad list from the URL and parameters on a worker thread.
 */
package com.d.a.a.a.task;

import com.d.a.a.a.util.VastParser;

import java.util.ArrayList;

class ListLoadTask implements Runnable{
	
	final AdLoader loader ;  //广告请求的哪一个监听器
	
	private final String requestUrl;  //请求的URL首地址
	
	private final String requestParams;  //请求的URL具体参数内容
	
	/**
	 * 新建一个
	 * @param loader
	 * @param requestUrl
	 * @param requestParams
	 */
	ListLoadTask(AdLoader loader, String requestUrl, String requestParams){
		this.loader = loader ;
		this.requestUrl = requestUrl ;
		
		this.requestParams = requestParams ;
	}
	
	@Override
	public void run() {
		// The list is posted as message 4 even when null, and LoadHandler passes it on unchanged
		// as type 1.
		ArrayList list = VastParser.getInstance().loadVastAds(requestUrl, requestParams);
		//获取消息并发送
		loader.handler.obtainMessage(
				4,
				list).sendToTarget();
	}
}
