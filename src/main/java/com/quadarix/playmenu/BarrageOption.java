/*
 * Holds the barrage switch as a two-entry menu item. setSelectedIndex maps index 0 to kind 16 and
 * index 1 to kind 32, and the update methods take the icon, arrow, title and sub-text from that
 * kind and the focus state. onData(Map) registers one ListenerData per label, and onData(boolean,
 * Object) sends a chosen index to PlayMenuView under OPTION_BARRAGE.
 */
package com.quadarix.playmenu;

import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseCtrl.support.ListenerData;
import com.dralavan.moa.R;

import java.util.Map;

public class BarrageOption extends MenuItemData {

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public void onData(Object value) {
	}

	@Override
	public void onData(Map data) {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			// Labels are the map keys, so the two labels must differ or the second put replaces
			// the first.
			data.put(getOptionLabel(i), new ListenerData(this, i));
		}
	}

	@Override
	public void onData(boolean variant, Object value) {
		// Throws ClassCastException unless value is an Integer, and NullPointerException when it
		// is null.
		int selected = (Integer) value;;
		PlayMenuView.notifyOption(MenuOption.OPTION_BARRAGE, selected, true);
	}

	public String getOptionLabel(int index) {
		// Any index other than 0 or 1 returns the empty string.
		String label = "";
		switch (index) {
		case 0:
			label = "켜기";
			break;
		case 1:
			label = "끄기";
			break;
		}
		return label;
	}

	@Override
	public MenuItemData setSelectedIndex(int selected) {
		// kind 16: on, 32: off
		switch (selected) {
		case 0:
			setKind(16);
			break;
		case 1:
			setKind(32);
			break;
		}
		// Refresh runs even for an index outside 0 and 1, in which case the kind stays as it was.
		refresh();
		return this;
	}

	@Override
	protected void updateIconRes() {
		iconRes = 0;
		switch (getFocusState()) {
		case STATE_OPTION_DEFAULT:
			iconRes = R.drawable.menu_barrage_unfocus;
			break;
		case STATE_OPTION_FOCUSED:
		case STATE_PANEL_DEFAULT:
		case STATE_PANEL_SELECTED:
			iconRes = R.drawable.menu_barrage_focus;
			break;
		}
	}

	@Override
	protected void updateTextValues() {
		text = "弹幕开关";
	}

	@Override
	protected void updateSubText() {
		subText = null;
		switch (getKind()) {
		case 16:
			subText = "켜기";
			break;
		case 32:
			subText = "끄기";
			break;
		}
	}

	@Override
	protected void resetExtra() {
		extraIconRes = 0;
	}

	@Override
	protected void updateArrow() {
		moreIconRes = 0;
		switch (getFocusState()) {
		case STATE_OPTION_DEFAULT:
			moreIconRes = R.drawable.arrow_n;
			break;
		case STATE_OPTION_FOCUSED:
		case STATE_PANEL_DEFAULT:
		case STATE_PANEL_SELECTED:
			moreIconRes = R.drawable.arrow_f;
			break;
		}
	}
}
