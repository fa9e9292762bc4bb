/*
 * Runnable that, on a worker thread, asks VastParser for a single AdCommon built from the URL and
 * parameters. It posts the result to the AdLoader's handler as message 5 and logs the elapsed
 * time.
 */
package com.d.a.a.a.task;

import android.os.Message;

import com.d.a.a.a.data.AdCommon;
import com.d.a.a.a.log.Logger;
import com.d.a.a.a.util.VastParser;

class AdLoadTask implements Runnable{
	
	final AdLoader loader ;  //广告请求的哪一个监听器
	
	private final String requestUrl;  //请求的URL首地址
	
	private final String requestParams;  //请求的URL具体参数内容
	
	/**
	 * 新建一个
	 * @param loader
	 * @param requestUrl
	 * @param requestParams
	 */
	AdLoadTask(AdLoader loader, String requestUrl, String requestParams){
		this.loader = loader ;
		this.requestUrl = requestUrl ;
		
		this.requestParams = requestParams ;
	}
	
	@Override
	public void run() {
		long time = System.currentTimeMillis() ;
		
		//异步载入广告
		AdCommon adCommon = VastParser.getInstance().loadNonLinearAd(requestUrl, requestParams) ;
		
		Logger.debug("异步请求完成....");
		
		//通过一个hander返回结果
		if(adCommon != null){
			// Message 5 becomes a type-2 listener callback. Only a non-null result is posted, so a
			// null parse produces no callback.
			Message msg = loader.handler.obtainMessage(5,
					adCommon);
			msg.sendToTarget() ;
		}else{
			Logger.debug("请求完解析成adCommon对象为null");
		}
		
		time = System.currentTimeMillis() - time ;
		
		Logger.info("下载暂停的Vast内容消耗的时间:"+time);
		
	}
}
