/*
 * Turns HttpPostTask messages into ResultCallback calls on this handler's looper thread, reading
 * the request code from the owner when each message is handled. Messages 2 and 3 pass the bundled
 * text with status 2 or 3. Message 1 passes an empty string with status 1 and ignores the bundle.
 * Other codes are dropped.
 */
package com.quadarix.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class PostResultHandler extends Handler
{
	static final int MSG_HTTP_POST_RESULT = 2;
	static final int MSG_HTTP_POST_RESULT_FAILED = 1;
	static final int MSG_HTTP_POST_RESULT_HOST=3;
	
	static final String KEY_RESULT = "key_result";
	
	final HttpPostTask owner;

	PostResultHandler(HttpPostTask poster)
	{
		super();
		owner = poster;
	}

	public void handleMessage(Message msg)
	{
		ResultCallback listener = null;
		Bundle data = null;
		
		switch(msg.what)
		{
		case MSG_HTTP_POST_RESULT:
			listener = (ResultCallback)msg.obj;
			data = msg.getData();
			if (listener != null && data != null)
				listener.onResult(data.getString(KEY_RESULT),2,owner.requestCode);		
			break;
		case MSG_HTTP_POST_RESULT_HOST:
			listener = (ResultCallback)msg.obj;
			data = msg.getData();
			if (listener != null && data != null)
				listener.onResult(data.getString(KEY_RESULT),3,owner.requestCode);		
			break;		
		case MSG_HTTP_POST_RESULT_FAILED:
			listener = (ResultCallback)msg.obj;
			if (listener != null)
				listener.onResult("", 1, owner.requestCode);			
			break;
		default:
			break;
		}
	}
}
