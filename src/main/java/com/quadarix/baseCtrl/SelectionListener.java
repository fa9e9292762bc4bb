/*
 * Callback that reports the selected item's index, a right value and its ItemBounds.
 */
package com.quadarix.baseCtrl;

import com.quadarix.model.ItemBounds;

public interface SelectionListener {
	void onItemChanged(int index, int right, ItemBounds curRect);
}
