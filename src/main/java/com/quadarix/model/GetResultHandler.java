/*
 * Delivers HttpGetTask outcomes to a ResultCallback on the looper of the thread that built the
 * task. Message 2 passes the bundled body with status 0. Message 1 passes an empty string with
 * status 1 and ignores the bundle. The request code is read from the owner when the message is
 * handled.
 */
package com.quadarix.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class GetResultHandler extends Handler
{
	static final int MSG_HTTP_GET_RESULT = 2;
	static final int MSG_HTTP_GET_RESULT_FAILED = 1;
	
	static final String KEY_RESULT = "key_result";
	
	final HttpGetTask owner;

	GetResultHandler(HttpGetTask loader)
	{
		super();
		owner = loader;
	}

	public void handleMessage(Message msg)
	{
		ResultCallback listener = null;
		Bundle data = null;
		
		switch(msg.what)
		{
		case MSG_HTTP_GET_RESULT:
			listener = (ResultCallback)msg.obj;
			data = msg.getData();
			if (listener != null && data != null)
				listener.onResult(data.getString(KEY_RESULT), 0, owner.requestCode);
			break;
			
		case MSG_HTTP_GET_RESULT_FAILED:
			listener = (ResultCallback)msg.obj;
			if (listener != null)
				listener.onResult("", 1, owner.requestCode);		
			break;
		default:
			break;
		}
	}
}
