/*
 * Forwards each message's what code to the owner's callback and then clears it, so only the first
 * state posted after setCallback reaches a listener.
 */
package com.quadarix.model;

import android.os.Handler;
import android.os.Message;

class WeatherLoadHandler extends Handler
{
	final WeatherDataLoader owner;

	WeatherLoadHandler(WeatherDataLoader loader)
	{
		super();
		owner = loader;
	}

	public void handleMessage(Message msg)
	{
		if(owner.callback != null)
		{			
			owner.callback.onStateChanged(msg.what);
			owner.callback = null;
		}
	}
}
