/*
 * Receives SpeedTester events for the source view and moves all view updates onto the UI thread
 * through small runnables. Those runnables read back index, the row under test, and progress, the
 * count of samples for that row. The view sets index to 0 when a test starts, and TestEndRunnable
 * advances it.
 */
package com.quadarix.baseView;

import android.util.Log;

import com.quadarix.app.NavController;

class SpeedTestListener implements SpeedTestCallback {
    
    final SourceSpeedView owner;	
	int index;
	int progress;
	SpeedTestListener(SourceSpeedView sourceSpeedView) {
		this.owner=sourceSpeedView;				
        progress = 0;		
	}
	@Override
	public void setIndex(int index){
		this.index=index;
	}
	@Override
	public void onStart()
    {
        // A start for an index outside the list is ignored.
        if ((index < 0) || (this.index >= owner.sourceItems.size())) return;		
        owner.sourceItems.get(index).speed = 0;
        NavController.getActivity().runOnUiThread(new com.quadarix.baseView.CheckTextUpdater(this));
        Log.d("speedtest", "onStart");       
    }
	

    @Override
    public void onSpeed(final String speed)
    {		
        // A sample that arrives after running was cleared stops the tester instead of being shown.
        if (!owner.running) {
            NavController.getActivity().runOnUiThread(new com.quadarix.baseView.StopTestRunnable(this));   
       } else {
           NavController.getActivity().runOnUiThread(new com.quadarix.baseView.SpeedValueRunnable(this,speed));
           Log.d("speedtest", speed);
        }
    }

    @Override
    public void onFinish(final int pingMs)
    {
    	// The sample counter is reset even after the view has stopped, but the next row starts
    	// only while running is true.
    	progress=0;    	
        if (owner.running) {
            NavController.getActivity().runOnUiThread(new com.quadarix.baseView.TestEndRunnable(this));
            Log.d("speedtest", "onEnd:"+pingMs);            
        }
    }
}
