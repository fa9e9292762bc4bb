/*
 * Host callbacks raised by MvPopView and its helper listeners for navigation and playback control.
 */
package com.quadarix.baseView.mycollect;

public interface MvPopListener {
	public void onFullScreenRequested();
	public void onPlayControl(String type);
	public void onTvStationSelected(int position);
	public void onPlayEnd();
	public void onBackRequested();
}
