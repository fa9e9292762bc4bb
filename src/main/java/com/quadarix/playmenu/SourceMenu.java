package com.quadarix.playmenu;

import com.quadarix.baseView.PlayMenuView;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频源条目项: one row per source of the video. A row shows the source's name from the name list
 * when it has one, else the source itself.
 */
public class SourceMenu extends ListMenuData {
	private List sources = new ArrayList();
	private List names;

	public void setSources(List sources, List names) {
		this.sources = sources == null ? new ArrayList() : sources;
		this.names = names;
		refresh();
	}

	public String getLabel(int index) {
		if (names != null && index >= 0 && index < names.size() && names.get(index) != null) {
			return names.get(index).toString();
		}
		if (sources != null && index >= 0 && index < sources.size()) {
			return String.valueOf(sources.get(index));
		}
		return "";
	}

	@Override
	public int getCount() {
		return sources == null ? 0 : sources.size();
	}

	@Override
	protected void updateIconRes() {
		iconRes = getFocusState() == STATE_OPTION_DEFAULT ? R.drawable.ic_change_resource_normal : R.drawable.ic_change_resource_focus;
	}

	@Override
	protected void updateTextValues() {
		text = "영상소스";
	}

	@Override
	public void onData(boolean variant, Object value) {
		PlayMenuView.notifyOption(MenuOption.OPTION_SOURCE, (Integer) value, true);
	}
}
