/*
 * Callbacks an ExhibitionView sends to its single listener on attach, detach, resize, show-state
 * change and key events.
 */
package com.quadarix.live.support;

import android.view.KeyEvent;

public interface ExhibitionListener {

	void onDetach(ExhibitionView view);
	void onViewSizeChanged(ExhibitionView view, int w, int h);
	void onAttach(ExhibitionView view, int w, int h, boolean state);
	void onStateChanged(ExhibitionView view, boolean state);
	boolean onKeyEvent(ExhibitionView view, KeyEvent e);
}
