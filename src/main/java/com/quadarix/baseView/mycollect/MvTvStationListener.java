/*
 * Handles station-grid events for MvPopView. Picking a station moves focus to the grid, reports
 * the index and clears button selection. Maximizing requests full screen; otherwise focus returns
 * to the player module.
 */
package com.quadarix.baseView.mycollect;

class MvTvStationListener implements SingerPosterListener {
	final MvPopView owner;
	
	MvTvStationListener(MvPopView view) {
		owner = view;
	}
	
	@Override
	public void onItemChanged(int index) {
		owner.focusArea = 1;
		owner.tvStationView.setFocus(true);
		owner.setPlayerModuleFocus(false);
		
		owner.listener.onTvStationSelected(index);
		
		owner.collectButton.setSelected(false);
		owner.randomButton.setSelected(false);
	}
	
	@Override
	public void onStateChanged(boolean isMaximized) {
		if(isMaximized) {
			owner.listener.onFullScreenRequested();
		} else {
			owner.focusArea = 0;
			owner.tvStationView.setFocus(false);
			owner.setPlayerModuleFocus(true);
		}
	}
}
