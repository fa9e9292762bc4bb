/*
 * Contract for a view that RightTopViewManager can check, show, hide, name and query for state.
 */
package com.quadarix.playcontrol;

import android.os.Bundle;

public interface RightTopView {
	
	public boolean canShow();
	public void show();
	public void hide();
	public Bundle getState();
	public String getName();
}
