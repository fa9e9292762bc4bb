/*
 * Callbacks the episode section column uses to report selection, edges, leaving and forwarded
 * keys.
 */
package com.quadarix.baseView.episode;

import android.view.KeyEvent;

public interface EpisodeSectionListener
{
	void onSectionSelected(int startEpisodeIndex, int endEpisodeIndex);
	void onEdgeFocus(boolean on);
	void onSectionLeave();
	void onKeyForwarded(KeyEvent event, boolean isLeft);
}
