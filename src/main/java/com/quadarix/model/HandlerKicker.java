/*
 * Each run posts an empty message with what 0 to the owning CountdownTimer's handler field.
 */
package com.quadarix.model;

class HandlerKicker implements Runnable
{
	final CountdownTimer owner;

	HandlerKicker(CountdownTimer timer)
	{
		owner = timer;
	}

	@Override
	public void run()
	{
		owner.handler.sendEmptyMessage(0);
	}
}
