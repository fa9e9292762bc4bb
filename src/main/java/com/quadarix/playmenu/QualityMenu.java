package com.quadarix.playmenu;

import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.baseView.PlayMenuView;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 清晰度条目项: one row per picture quality the source offers.
 */
public class QualityMenu extends MenuItemData {
	private List items = new ArrayList();
	private int selected = 0;

	public void setItems(List items) {
		this.items = items == null ? new ArrayList() : items;
		refresh();
	}

	public String getLabel(int index) {
		if (items != null && index >= 0 && index < items.size()) {
			return String.valueOf(items.get(index));
		}
		return "";
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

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
	protected void updateIconRes() {
		iconRes = getFocusState() == 0 ? R.drawable.paul_sharpness_unfocus : R.drawable.paul_sharpness_focus;
	}

	@Override
	protected void updateTextValues() {
		text = "화질";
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
	public void onData(boolean variant, Object value) {
		PlayMenuView.notifyOption(MenuOption.OPTION_SHARP, (Integer) value, true);
	}

	@Override
	public void onData(Map map) {
		for (int i = 0; i < getCount(); i++) {
			map.put(getLabel(i), new ListenerData(this, i));
		}
	}
}
