/*
 * Runs on the UI thread when a sample arrives after the view stopped running: it stops the tester,
 * if there is one, and resets the view.
 */
package com.quadarix.baseView;

class StopTestRunnable implements Runnable {
    final com.quadarix.baseView.SpeedTestListener owner;   	 
   
    StopTestRunnable(com.quadarix.baseView.SpeedTestListener ownerValue) {
        this.owner=ownerValue;
      } 

    @Override
    public void run()
    {
        if (owner.owner.player != null) {
        	owner.owner.player.stop();
        }
        owner.owner.stopSpeedTest();
    }
}
