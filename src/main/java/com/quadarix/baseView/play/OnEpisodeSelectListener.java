/*
 * Receives the id of the episode EpisodeListView commits as current.
 */
package com.quadarix.baseView.play;

public interface OnEpisodeSelectListener {

	public void onEpisodeSelected(String pid);
	
}
