/*
 * Callback receiving the edited PlayStats when the style panel handles Back.
 */
package com.quadarix.baseView.SubtitleSet;

import com.quadarix.model.PlayStats;

public interface SubtitleStyleListener {
	public void onStyleChanged(PlayStats style);
}
