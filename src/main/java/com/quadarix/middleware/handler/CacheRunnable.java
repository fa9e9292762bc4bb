package com.quadarix.middleware.handler;

class CacheRunnable implements Runnable {
	final ProxyInputStream proxy;
	CacheRunnable (ProxyInputStream proxy)
	{
		this.proxy = proxy;
	}
	
	@Override
	public void run() {
		proxy.cacheVideoData();
	}
}
