/*
 * ScrollController's verdict on an item: wholly inside, wholly outside or partly within the
 * viewport.
 */
package com.quadarix.baseCtrl.support;

public enum ItemVisibility {
	ALL_IN, ALL_OUT, HALF
}
