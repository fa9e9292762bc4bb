/*
 * Receives an update-check result code and posts a StateTask carrying it to the manager's handler,
 * so it is handled on that handler's thread.
 */
package com.quadarix.helper;

import com.quadarix.middleware.ResultCallback;

class UpdateCallback implements ResultCallback
{
	UpdateCallback(UpdateManager owner)
	{
		this.manager = owner;
	}
	
	@Override
	public void onCallback(final int code) 
	{
		//切换到主线程处理检查结果
		manager.handler.post(new StateTask(this, code));
	}

	final UpdateManager manager;
}
