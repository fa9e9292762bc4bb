/*
 * Registers menu labels as keys in the owner's key map, choosing the label groups by
 * playData.category and by on-demand state. An invoked label opens the menu and is passed on to
 * the view. Barrage and QR labels are added whenever a category is set.
 */
package com.quadarix.playcontrol;

import android.text.TextUtils;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.playmenu.MenuLabels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

class SourceKeyHandler implements DataCallback {
	final ShortVodPlayControl owner;

	SourceKeyHandler(ShortVodPlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void onData(Object data) {
		// Preview modes ignore the key. An open viewMode 4 overlay is closed with command 14
		// first. toggleMenu then runs even without a view, and message 203 carries the label to
		// the view.
		if (owner.isPreviewMode()) {
			return;
		}
		if (owner.viewMode == 4 && owner.view != null) {
			owner.view.handleCommand(14);
		}
		owner.toggleMenu();
		if (owner.view != null)
			owner.view.handleMessage(203, (String) data);
	}

	@Override
	public void onData(boolean success, Object data) {

	}

	@Override
	public void onData(Map data) {

		String langKey = owner.playData.category;

		// An empty or null category registers no keys at all, not even barrage or QR.
		if (TextUtils.isEmpty(langKey)) {
			return;
		}
		ArrayList<String> items = new ArrayList<>();
		// Example: on demand with category "tv" adds source, quality, ratio and playlist labels,
		// then barrage and QR. An unknown category on demand adds only barrage and QR. When not on
		// demand, every category gets source, quality, ratio and player labels.
		if (owner.isOnDemand) {
			if ("movie".equals(langKey)) {
				items.addAll(Arrays.asList(MenuLabels.sourceLabels));
				items.addAll(Arrays.asList(MenuLabels.qualityLabels));
				items.addAll(Arrays.asList(MenuLabels.ratioLabels));
			} else if ("tv".equals(langKey) || "comic".equals(langKey)) {
				items.addAll(Arrays.asList(MenuLabels.sourceLabels));
				items.addAll(Arrays.asList(MenuLabels.qualityLabels));
				items.addAll(Arrays.asList(MenuLabels.ratioLabels));
				items.addAll(Arrays.asList(MenuLabels.playlistLabels));

			} else if ("zongyi".equals(langKey) || "jilu".equals(langKey)) {
				items.addAll(Arrays.asList(MenuLabels.sourceLabels));
				items.addAll(Arrays.asList(MenuLabels.qualityLabels));
				items.addAll(Arrays.asList(MenuLabels.ratioLabels));
				items.addAll(Arrays.asList(MenuLabels.relatedLabels));
			} else if ("hot".equals(langKey) || "mv".equals(langKey)
					|| "xiqu".equals(langKey)) {
				items.addAll(Arrays.asList(MenuLabels.favoriteLabels));
				items.addAll(Arrays.asList(MenuLabels.qualityLabels));
				items.addAll(Arrays.asList(MenuLabels.ratioLabels));
			} else if ("sports".equals(langKey) || "worldcup".equals(langKey)) {
				items.addAll(Arrays.asList(MenuLabels.favoriteLabels));
				items.addAll(Arrays.asList(MenuLabels.sourceLabels));
				items.addAll(Arrays.asList(MenuLabels.qualityLabels));
				items.addAll(Arrays.asList(MenuLabels.ratioLabels));

			} else if ("kids".equals(langKey)) {
				items.addAll(Arrays.asList(MenuLabels.favoriteLabels));
				items.addAll(Arrays.asList(MenuLabels.sourceLabels));
				items.addAll(Arrays.asList(MenuLabels.qualityLabels));
				items.addAll(Arrays.asList(MenuLabels.ratioLabels));
				items.addAll(Arrays.asList(MenuLabels.playModeLabels));
				items.addAll(Arrays.asList(MenuLabels.playlistLabels));
			} else if("baiduCloud".equals(langKey)){
				items.addAll(Arrays.asList(MenuLabels.qualityLabels));
				items.addAll(Arrays.asList(MenuLabels.ratioLabels));
				items.addAll(Arrays.asList(MenuLabels.playerLabels));
				items.addAll(Arrays.asList(MenuLabels.subtitleLabels));
			}
		} else {
			items.addAll(Arrays.asList(MenuLabels.sourceLabels));
			items.addAll(Arrays.asList(MenuLabels.qualityLabels));
			items.addAll(Arrays.asList(MenuLabels.ratioLabels));
			items.addAll(Arrays.asList(MenuLabels.playerLabels));
		}

		items.addAll(Arrays.asList(MenuLabels.barrageLabels));
		items.addAll(Arrays.asList(MenuLabels.qrLabels));
		
		int len = items.size();
		// A label that appears in more than one group keeps a single map entry. Its data is the
		// label itself, which onData(Object) sends to the view.
		if (len > 0) {
			for (int i = 0; i < len; i++)
				data.put(items.get(i), new ListenerData(this, items.get(i)));
		}
	}

}
