package com.quadarix.middleware.speedtest;

import android.util.Log;

import com.quadarix.middleware.network.http.MediaSegment;
import com.quadarix.middleware.network.http.StreamUrl;
import com.quadarix.middleware.parser.VideoParser;
import com.quadarix.middleware.sysinfo.LogUtil;

/**
 * Worker started by start. It parses, tests each stream, then reports the finish.
 */
class SpeedTestTask implements Runnable {

	final SpeedTester owner;

	SpeedTestTask(SpeedTester owner) {
		this.owner = owner;

	}

	@Override
	public void run() {
		//clear last parse result
		owner.parseResult = null;
		owner.parsed = false;
		//start parse
		VideoParser.getInstance().parse(owner.playUrl, owner);
		//wait for parsed
		synchronized (owner.parseLock) {
			try {
				// Blocks until onResult has set parsed, with no timeout; onResult may run before this.
				while (!owner.parsed) {
					owner.parseLock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.v("SpeedTester", "parse complete!");
		//check parsed result
		if(owner.parseResult == null || owner.parseResult.getUrls() == null) {
			if(owner.callback!=null){
				owner.callback.onFinish(owner.STATUS_PARSE_ERROR);
			}else{
				Log.d("SpeedTester","download end PARSE_ERROR but callback is null");
			}
			LogUtil.info("SpeedTester", "parse error");
			return;
		}
		//start test
		if(owner.callback!=null){		
			owner.callback.onStart();	
		}
		LogUtil.info("SpeedTester", "start test");
		//run each url, and report speed
		for(int i = 0; owner.parseResult!=null && i < owner.parseResult.getUrls().size(); i++) {
			// Once time is up or the test is stopped, the remaining entries are skipped but the
			// loop still runs to its end.
			if(owner.elapsedSeconds >owner.maxSeconds||owner.stopped ) {		
				continue;
			}			
			// Only the first segment of each stream is tested.
			MediaSegment segment = (MediaSegment) ((StreamUrl) owner.parseResult.getUrls().get(i)).segments.get(0);
			owner.testUrl(segment.url);
		}
		//normal finish!
		if(owner.callback!=null){
			// Sent whether the URLs ran out, time ran out or the test was stopped.
			owner.callback.onFinish(owner.STATUS_NORMAL_STOP);
		}else{
			Log.d("SpeedTester","download end NORAML_STOP but callback is null");
		}
		LogUtil.info("SpeedTester", "download end");		
	}
}
