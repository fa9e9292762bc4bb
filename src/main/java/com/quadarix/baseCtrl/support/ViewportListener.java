/*
 * Extends ListHost with the attach, detach, focus and key callbacks that ViewportView invokes on
 * its listener.
 */
package com.quadarix.baseCtrl.support;

import android.view.KeyEvent;

public interface ViewportListener extends ListHost {
	
	void onAttach(ViewportView parent, boolean state);
	void onDetach(ViewportView layout);
	void onFocusChanged(ViewportView parent, boolean state);
	boolean onKeyEvent(ViewportView parent, KeyEvent event);
}
