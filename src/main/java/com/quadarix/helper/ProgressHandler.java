/*
 * Drives download progress on the handler's looper. Message 0 stores the checker's progress in
 * attempts, shows the progress dialog while canDownload is set, forwards the value and re-posts
 * downloadTask after 200 ms; message 1 stops polling and installs.
 */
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
			this.owner.attempts = this.owner.updateChecker.getProgress();
			if (this.owner.canDownload) {
				CommonUtil.getInstance().showDialog("",  "",   this.owner.cancelListener, 9);
			}
			
			CommonUtil.getInstance().dispatchKeyCode(this.owner.attempts);
			this.owner.handler.postDelayed(this.owner.downloadTask,  200);

			if (this.owner.attempts == 100) { 
				CommonUtil.getInstance().dismissAllDialogs(); 
			} 
			break;

		case 1:
			this.owner.handler.removeCallbacks(this.owner.downloadTask);
			CommonUtil.getInstance().dismissAllDialogs();
			// Installation happens only if canDownload is still set; CancelListener clears it, so
			// a cancelled download just closes its dialogs.
			if (this.owner.canDownload && this.owner.updateChecker != null) {	
				LogReporter.getInstance().reportSetUpdate(this.owner.updateChecker.getVersionName());
				this.owner.updateChecker.install();
				ActivityHelper.getInstance().finishActivities();
				return;
			}
		default:
			return;
		}		
	}
}
