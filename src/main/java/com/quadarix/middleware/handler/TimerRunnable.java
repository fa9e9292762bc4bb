package com.quadarix.middleware.handler;

class TimerRunnable implements Runnable {
	final ProxyInputStream proxy;
	TimerRunnable(ProxyInputStream proxy) {
		this.proxy = proxy;
	}

	// the timer thread does no work
	@Override
	public void run() {
	}
}
