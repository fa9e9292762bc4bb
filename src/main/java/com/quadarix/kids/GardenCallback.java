/*
 * Single close notification, implemented by KidsGardenCallbackImpl and given to the garden view.
 */
package com.quadarix.kids;

public interface GardenCallback {
	void onClose();
}
