package com.quadarix.playmenu;

import com.quadarix.baseView.PlayMenuView;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 清晰度条目项: one row per picture quality the source offers.
 */
public class QualityMenu extends ListMenuData {
	private List items = new ArrayList();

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
	protected void updateIconRes() {
		iconRes = getFocusState() == STATE_OPTION_DEFAULT ? R.drawable.paul_sharpness_unfocus : R.drawable.paul_sharpness_focus;
	}

	@Override
	protected void updateTextValues() {
		text = "화질";
	}

	@Override
	public void onData(boolean variant, Object value) {
		PlayMenuView.notifyOption(MenuOption.OPTION_SHARP, (Integer) value, true);
	}
}
