/*
 * Timer tick that decides when to launch the app after boot. It cancels the receiver's timer once
 * the app mode is nonzero, calls startAppIfConnected at once when the network is online, and
 * otherwise counts offline ticks on the receiver until the limit forces that call anyway.
 */
package com.quadarix.helper;

import com.quadarix.model.Callback;

class BootCheckCallback implements Callback {
	final BootBroadcastReceiver receiver;
	
	BootCheckCallback(BootBroadcastReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void onComplete(){
		    LogReporter.logDebug("BootBroadcastReceiver","BootBroadcastReceiver--checkTimerCb--Begin-");
	    	
	    	int mode=AppSettings.getInstance().getMode();
			
			if(mode!=0){// app has already been started
				LogReporter.logDebug("BootBroadcastReceiver","BootBroadcastReceiver--checkTimerCb--AppHasStart--return-");
				 receiver.timer.cancel();		
				
			}else if((CommonUtil.getInstance().isNetworkOnline()) ){				
					receiver.timer.cancel();
					LogReporter.logDebug("BootBroadcastReceiver","BootBroadcastReceiver--checkTimerCb--NetIsConnect--setStartApp-");
					receiver.startAppIfConnected();
				
			} else {
				// Starting from checkCount 0, twelve offline ticks raise it to 12, and the
				// thirteenth cancels the timer, resets the count and calls startAppIfConnected
				// anyway.
				if(receiver.checkCount >= 12){
					LogReporter.logDebug("BootBroadcastReceiver","BootBroadcastReceiver--checkTimerCb--!NetIsConnect--checkCount>=12--setStartApp-");
					receiver.timer.cancel();	
					receiver.checkCount=0;
					receiver.startAppIfConnected();
				}else{
					LogReporter.logDebug("BootBroadcastReceiver","BootBroadcastReceiver--checkTimerCb--!NetIsConnect--checkCount<12--checkCount++-");
					receiver.checkCount ++;
				}
			}
	     
	}
}
