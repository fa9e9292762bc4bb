/*
 * Carries one report's URL, retry count, timestamp and optional ID onto Reporter's background
 * thread. There run builds a fresh ReportRequest and sends it synchronously.
 */
package com.mz.monitor;

import android.content.Context;

final class ReportTask implements Runnable {
	
    private final Context context;
    private final String url;
    private final Integer retryTimes;
    private final Integer timestamp;
    private final String iesId;
    

    ReportTask(Context context, String url, Integer retryTimes, Integer timestamp, String iesId){
        this.context = context;
        this.url = url;
        this.retryTimes = retryTimes;
        this.timestamp = timestamp;
        this.iesId = iesId;
    }

    @Override
    public final void run(){
    	//向接口地址发送请求
    	ReportRequest request = new ReportRequest(context);
    	request.setParams(this.url, this.retryTimes, this.timestamp, this.iesId);
    	//发送请求
    	request.send();
    }
}
