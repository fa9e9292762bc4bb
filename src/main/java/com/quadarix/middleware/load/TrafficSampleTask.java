/*
 * Timer task that forwards each scheduled run to TrafficMonitor.sample.
 */
package com.quadarix.middleware.load;

import java.util.TimerTask;

class TrafficSampleTask extends TimerTask{
	final TrafficMonitor monitor;

	TrafficSampleTask(TrafficMonitor monitor){
		this.monitor = monitor;
	}

	@Override
	public void run() {
		monitor.sample();
	}
}
