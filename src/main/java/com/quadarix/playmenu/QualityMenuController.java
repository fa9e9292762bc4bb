package com.quadarix.playmenu;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseView.PlayMenuView;

/**
 * 清晰度列表: one text row per label of the QualityMenu the menu item carries.
 */
public class QualityMenuController extends SourceMenuAdapter {

	public QualityMenuController(PlayMenuView root, LayoutConfig layout, MenuOptionItem data) {
		super(root, layout, data);
	}
}
