/*
 * Each timer run turns the current speed in the shared DownloadState into a progress value and
 * sends it to the registered MessageListener, with the value truncated to int in arg1 and the
 * retry count in arg2; nothing is sent when no listener is set.
 */
package com.quadarix.middleware.download;

import android.os.Message;

import com.quadarix.middleware.agent.MessageListener;
import com.quadarix.middleware.agent.downloader.DownloadState;
import com.quadarix.middleware.http.DownloadRequest;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask{

	@Override
	public void run() {
		DownloadState ds = DownloadState.getInstance();
		
		DownloadRequest dtr = ds.getRequest();
		int finishCount = ds.getRetryCount();
		double current = 0;
		if (dtr != null && dtr.isModeTwo()) {
			int priority = dtr.getPriority();
			// For example, speed 21600, priority 5 and level 2 give 21600*5/10800.0+2 = 12. With
			// no request, or when isModeTwo is false, the retry count scales the speed instead.
			current = ds.getCurrentSpeed() * priority / 10800.0
						+ dtr.getLevel();
		} else {
			double totalDuration = 10800.0;
			current = ds.getCurrentSpeed() * finishCount / totalDuration ;
		}
	    Message mess = new Message();
	    mess.what = 1028;
  	    mess.arg1 = (int)current;
  	    mess.arg2 = finishCount;
  	    
  	    MessageListener listener = ds.getListener(); 
  	    if(listener != null) {
  	    	listener.onMessage(mess);
  	    }
	}

}
