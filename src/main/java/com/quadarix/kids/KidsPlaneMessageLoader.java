package com.quadarix.kids;

import com.quadarix.helper.StateCallback;

/**
 * Starts the plane messages once the server's kids message list has answered (or failed).
 */
class KidsPlaneMessageLoader implements StateCallback
{

	final boolean recovery;

	KidsPlaneMessageLoader(boolean recovery)
	{
		this.recovery = recovery;
	}
	@Override
	public void onStateChanged(int state)
	{
		PlaneMessageManager.getInstance().start(recovery);
	}
}
