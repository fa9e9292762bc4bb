/*
 * Holds the play mode as a two-entry menu item. setSelectedIndex maps index 0 to kind 16 and index
 * 1 to kind 32, and the update methods take the icon, arrow, title and sub-text from that kind and
 * the focus state. onData(Map) registers one ListenerData per label, and onData(boolean, Object)
 * sends the chosen index to PlayMenuView under OPTION_CYCLE.
 */
package com.quadarix.playmenu;

import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseCtrl.support.ListenerData;
import com.dralavan.moa.R;

import java.util.Map;

public class PlayModeOption extends MenuItemData {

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
			// Labels serve as the keys, so they must differ or the later put overwrites the
			// earlier one.
			data.put(getOptionLabel(i), new ListenerData(this, i));
		}
	}

	@Override
	public void onData(boolean variant, Object value) {
		// Throws ClassCastException unless value is an Integer, and NullPointerException when it
		// is null.
		int selected = (Integer) value;
		PlayMenuView.notifyOption(MenuOption.OPTION_CYCLE, selected, true);
	}

	@Override
	public MenuItemData setSelectedIndex(int selected) {
		// kind 16: list cycle, 32: single cycle
		switch (selected) {
		case 0:
			setKind(16);
			break;
		case 1:
			setKind(32);
			break;
		}
		// Refresh runs even when selected is outside 0 and 1, in which case the kind stays as it
		// was.
		refresh();
		return this;
	}

	@Override
	protected void updateIconRes() {
		iconRes = 0;
		// The icon depends on kind as well as focus; for example kind 16 while focused gives
		// list_cycle_focus, and any kind other than 16 or 32 leaves iconRes at 0.
		switch (getKind()) {
		case 16: {
			switch (getFocusState()) {
			case STATE_OPTION_DEFAULT:
				iconRes = R.drawable.list_cycle_normal;
				break;
			case STATE_OPTION_FOCUSED:
			case STATE_PANEL_DEFAULT:
			case STATE_PANEL_SELECTED:
				iconRes = R.drawable.list_cycle_focus;
				break;
			}
		}
		break;
		case 32: {
			switch (getFocusState()) {
			case STATE_OPTION_DEFAULT:
				iconRes = R.drawable.single_cycle_normal;
				break;
			case STATE_OPTION_FOCUSED:
			case STATE_PANEL_DEFAULT:
			case STATE_PANEL_SELECTED:
				iconRes = R.drawable.single_cycle_focus;
				break;
			}
		}
		break;
		}

	}

	public String getOptionLabel(int index) {
		String label = "";
		switch (index) {
		case 0:
			label = "列表循环";
			break;
		case 1:
			label = "单曲循环";
			break;
		}
		return label;
	}

	@Override
	protected void updateTextValues() {
		text = "播放模式";
	}

	@Override
	protected void updateSubText() {
		subText = null;
		switch (getKind()) {

		case 16: {
			subText = "列表循环";
		}
			break;
		case 32: {
			subText = "单曲循环";
		}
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
