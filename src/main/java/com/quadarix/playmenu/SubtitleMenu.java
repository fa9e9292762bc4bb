package com.quadarix.playmenu;

import com.quadarix.baseView.PlayMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 字幕条目项: turning subtitles off, then the local and the online subtitles when there are any.
 */
public class SubtitleMenu extends ListMenuData {
	private List labels = new ArrayList();

	public void setSubtitleCounts(int localCount, int onlineCount) {
		labels.clear();
		labels.add("关闭字幕");
		if (localCount > 0) {
			labels.add("本地字幕");
		}
		if (onlineCount > 0) {
			labels.add("在线字幕");
		}
		refresh();
	}

	public String getLabel(int index) {
		if (labels != null && index >= 0 && index < labels.size()) {
			return (String) labels.get(index);
		}
		return "";
	}

	@Override
	public int getCount() {
		return labels == null ? 0 : labels.size();
	}

	@Override
	protected void updateIconRes() {
		iconRes = 0;
	}

	@Override
	protected void updateTextValues() {
		text = "字幕选择";
	}

	@Override
	public void onData(boolean variant, Object value) {
		PlayMenuView.notifyOption(MenuOption.OPTION_SUBTITLE, (Integer) value, true);
	}
}
