package com.quadarix.playmenu;

import com.quadarix.baseCtrl.support.ListenerData;

import java.util.Map;

/**
 * A menu row whose values are labels, one of them selected; the row shows the selected label.
 */
abstract class ListMenuData extends MenuItemData {
	private int selected = 0;

	public abstract String getLabel(int index);

	@Override
	public int getIndex() {
		return selected;
	}

	@Override
	public MenuItemData setSelectedIndex(int index) {
		selected = index;
		refresh();
		return this;
	}

	@Override
	protected void updateSubText() {
		subText = getCount() > 0 ? getLabel(selected) : null;
	}

	@Override
	protected void resetExtra() {
		extraIconRes = 0;
	}

	@Override
	public void onData(Object value) {
	}

	@Override
	public void onData(Map map) {
		for (int i = 0; i < getCount(); i++) {
			map.put(getLabel(i), new ListenerData(this, i));
		}
	}
}
