/*
 * Sets the Bitmap carried in msg.obj on the owner's target view, on the looper of the thread that
 * built the loader; only message 2 is handled, so the loader's failure code 1 is dropped.
 */
package com.quadarix.model;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler
{
	static final int MSG_SET_IMAGE = 2;
	
	final ImageLoader owner;

	ImageLoadHandler(ImageLoader loader)
	{
		super();
		owner = loader;
	}

	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case MSG_SET_IMAGE:
			owner.target.setImageBitmap((Bitmap) msg.obj);
			break;
			
		default:
			break;
		}
	}
}
