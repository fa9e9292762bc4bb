/*
 * Reports the running average on each timer tick as receivedBytes divided by elapsedSeconds*1024
 * in integer KB/s, e.g. 204800 bytes after 2 s gives 100.
 */
package com.quadarix.middleware.speedtest;

import android.util.Log;

import java.util.TimerTask;

class SpeedTimerTask extends TimerTask{
	final SpeedTester owner;	
	
	SpeedTimerTask(SpeedTester owner) {
		this.owner = owner;
		
	}
	
	@Override
	public void run() {
		Log.d("SpeedTester","passtime==>"+owner.elapsedSeconds);
		if(owner.elapsedSeconds!=0){
			int speed = owner.receivedBytes/(owner.elapsedSeconds*1024);
			if(owner.callback!=null)
				owner.callback.onSpeed(speed+"");
			Log.i("SpeedTester", "speed:'"+speed+"',passtime:"+owner.elapsedSeconds+",count:"+owner.receivedBytes);	  
		}		
	}	
}
