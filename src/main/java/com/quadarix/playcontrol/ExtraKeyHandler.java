/*
 * Registers the view's additional command strings (params 200) as keys, and sends each invoked
 * string to the owner's checkSourceAvailable.
 */
package com.quadarix.playcontrol;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;

import java.util.ArrayList;
import java.util.Map;

class ExtraKeyHandler implements DataCallback {
	final ShortVodPlayControl owner;

	ExtraKeyHandler(ShortVodPlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void onData(Object data) {
		owner.checkSourceAvailable(data);
	}

	@Override
	public void onData(boolean success, Object data) {

	}

	@Override
	public void onData(Map data) {
		ArrayList additionalItems = (ArrayList) owner.view.getParams(200);
		// A null list adds no keys. Each string is both the map key and the data passed back when
		// the key is invoked.
		if (additionalItems != null) {
			for (int i = 0; i < additionalItems.size(); i++)
				data.put((String) additionalItems.get(i), new ListenerData(this, additionalItems.get(i)));
		}
	}

}
