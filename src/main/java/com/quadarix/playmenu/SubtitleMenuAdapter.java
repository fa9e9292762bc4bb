package com.quadarix.playmenu;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseView.PlayMenuView;

/**
 * 字幕列表: one text row per label of the SubtitleMenu the menu item carries.
 */
public class SubtitleMenuAdapter extends SourceMenuAdapter {

	public SubtitleMenuAdapter(PlayMenuView root, LayoutConfig layout, MenuOptionItem data) {
		super(root, layout, data);
	}
}
