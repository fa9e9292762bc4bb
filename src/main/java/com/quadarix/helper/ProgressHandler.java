package com.quadarix.helper;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final UpdateManager owner;
	
	ProgressHandler(UpdateManager manager) {
		this.owner = manager;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// Reads progress, shows the progress dialog unless cancelled, and reposts the poll
			// every 200 ms. Polling continues until message 1 or a cancel removes the task.
			this.owner.progress = this.owner.updater.getProgress();
			if (!this.owner.cancelled) {
				CommonUtil.getInstance().showDialog("",  "",   this.owner.progressDialogListener, 9);
			}
			
			CommonUtil.getInstance().dispatchKeyCode(this.owner.progress);
			this.owner.handler.postDelayed(this.owner.progressTask,  200);

			if (this.owner.progress == 100) { 
				CommonUtil.getInstance().dismissAllDialogs(); 
			} 
			break;

		case 1:
			this.owner.handler.removeCallbacks(this.owner.progressTask);
			CommonUtil.getInstance().dismissAllDialogs();
			// Installs only if the user has not cancelled. The activities are finished after the
			// install starts.
			if (!this.owner.cancelled && this.owner.updater != null) {	
				LogReporter.getInstance().reportSetUpdate(this.owner.updater.getVersion());
				this.owner.updater.install();
				ActivityHelper.getInstance().finishActivities();
				return;
			}
		default:
			return;
		}		
	}
}
