/*
 * Background work for MoreTVService: initializes the LocalHttpServer singleton if it has not
 * started, registers RemoteService's handlers, then runs a WebAuthTask directly on this thread, so
 * the thread ends when that task returns.
 */
package com.quadarix.middleware.service;

import com.quadarix.middleware.webauth.WebAuthTask;
import com.quadarix.middleware.handler.RemoteService;
import com.quadarix.middleware.sysinfo.LogUtil;
import com.quadarix.j.LocalHttpServer;

class ServerThread extends Thread {
	final MoreTVService service;
	ServerThread(MoreTVService service,String name){
		super(name);
		this.service = service;
	}
	
	public void run() {
        //启动本地服务器
        if(!LocalHttpServer.getInstance().isStarted()) {
        	LogUtil.info("MoreTVService", "SERVER start");
        	LocalHttpServer.getInstance().init(service.context);
        }
        //远程调用接口注册
        RemoteService.registerHandlers();
        
        (new WebAuthTask(service.context)).run();
	}
	
	
}
