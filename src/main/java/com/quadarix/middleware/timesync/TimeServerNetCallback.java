/*
 * On result 2, applies the parsed date on a new thread. On other results, for up to 6 failures, it
 * sleeps 10 s on the calling thread and then restarts the network sync.
 */
package com.quadarix.middleware.timesync;

class TimeServerNetCallback implements NetTimeListener {

  final TimeServer owner;

  TimeServerNetCallback(TimeServer owner) {
    this.owner = owner;
  }

  @Override
  public void onNetTimeResult(int result) {
    if (2 == result){
      new Thread(new TimeSetter(owner, NetTimeParser.getInstance().getDateString())).start();
    }else if(owner.retryCount<6){
    	owner.retryCount++;
    	try {
        Thread.sleep(10000L);
	} catch (InterruptedException e) {
		e.printStackTrace();
	}
    	new Thread(owner.netSyncTask).start();
    }
  }
}
