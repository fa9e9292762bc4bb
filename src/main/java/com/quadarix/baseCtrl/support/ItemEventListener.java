/*
 * Callback that receives an item index together with a SportEvent.
 */
package com.quadarix.baseCtrl.support;

import com.quadarix.model.SportEvent;

public interface ItemEventListener {
	public void onItemEvent(int itemIndex, SportEvent event);
}
