/*
 * Adapts ServerProbe's listener events to DetectionView. onStart schedules the DNS-passed step,
 * and onSeek shows DNS in progress and schedules a DNS failure with its code. onError marks DNS
 * passed and schedules a server failure.
 */
package com.quadarix.baseView.optimization;

import com.quadarix.callback.PlayerListener;

class NetCallback implements PlayerListener {

	final DetectionView view;
	
	NetCallback(DetectionView view) {
		this.view = view;
	}

	@Override
	public void onStart() {
		view.scheduleDnsCheck();
	}

	@Override
	public void onSeek(int position) {
		view.setNetConnect(2);
		view.setServerState("", 0);
		view.setDnsState("", 1);
		view.scheduleDnsError(position);
		view.errorCode = position;
	}

	@Override
	public void onError(int what) {
		view.setNetConnect(2);
		view.setDnsState("", 2);
		view.setServerState("", 1);
		view.scheduleServerError(what);
		view.errorCode = what;
	}
}
