/*
 * Passes each timer completion to its ActivityTracker, which registers its message listener again.
 */
package com.quadarix.helper;

import com.quadarix.model.Callback;

class TimeoutForwarder implements Callback {
	final ActivityTracker owner;

	TimeoutForwarder(ActivityTracker outter)
	{
		owner = outter;
	}

    @Override
    public void onComplete() {
       owner.registerMessageListener();
    }
}
