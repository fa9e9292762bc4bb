/*
 * Callback that receives the focused episode when the centre key is pressed in episode mode.
 */
package com.quadarix.baseCtrl.episode;

import com.quadarix.model.ItemMeta;

public interface OnEpisodeClickListener {
	public void onEpisodeSelected(ItemMeta item);
}
