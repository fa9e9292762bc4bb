/*
 * Starts the middleware when the service is created: it gives its context to RemoteService, starts
 * a ServerThread in the background, then calls ModuleLoader.load on the calling thread. onBind
 * returns null, so clients can start it but not bind to it, and onStartCommand only logs before
 * deferring to the default.
 */
package com.quadarix.middleware.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quadarix.middleware.handler.RemoteService;
import com.quadarix.middleware.sysinfo.LogUtil;

/**
 * 系统服务，主要功能是加载并运行各个模块
 * 
 *
 */
public class MoreTVService extends Service{
	Context context = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
        // context must be set before ServerThread starts, because that thread reads
        // service.context.
        this.context = this;
        //异步执行中间件的启动
        LogUtil.info("MoreTVService", "Middleware MoreTVService start");
        //远程接口启动
        RemoteService.setContext(context);
        //工作异步线
        new ServerThread(this,"MoreTVService_Thread").start();
       com.quadarix.middleware.loader.ModuleLoader.load(context);
	}
	
	
	
	@Override
	public void onDestroy() {
		com.quadarix.middleware.sysinfo.LogUtil.info("MoreTVService","MoreTVService destroy");
		super.onDestroy();
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		com.quadarix.middleware.sysinfo.LogUtil.info("MoreTVService","Middleware MoreTVService onStartCommand");
		return super.onStartCommand(intent, flags, startId);
		
	}
	
}
