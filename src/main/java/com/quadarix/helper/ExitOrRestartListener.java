/*
 * Index 0 starts the download, index 1 kills the app's own process, and any other index does
 * nothing.
 */
package com.quadarix.helper;

import android.os.Process;

import com.quadarix.baseCtrl.IndexListener;

class ExitOrRestartListener implements IndexListener {
	final UpdateManager owner;
	
	ExitOrRestartListener(UpdateManager manager) {
		this.owner = manager;
	}
	
	@Override
	public void onIndexSelected(int index) {
		if (index == 0)
			this.owner.startDownload();
		else if (index == 1)
			Process.killProcess(Process.myPid());
	}
}
