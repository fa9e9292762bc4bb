/*
 * Turns a danmuComment event map into an update on the owning LivePlayControl: the shared
 * danmuData object is refilled with the event's content, color and play position, then sent to the
 * view as message 2.
 */
package com.quadarix.playcontrol;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.MapResultCallback;

import java.util.Map;

class DanmuEventListener implements MapResultCallback {
	final LivePlayControl owner;

	DanmuEventListener(LivePlayControl control) {
		owner = control;
	}

	@Override
	public void onResult(Map map) {
		String event = map != null ? (String) map.get("eventType") : null;
		if ("danmuComment".equals(event)) {
			// Skipped when the danmu switch is 1, and under quality 3 also while the menu is
			// disabled.
			if (AppSettings.getInstance().getDanmuSwitch() != 1
					&& (owner.playData.quality != 3 || owner.menuEnabled)) {
				owner.danmuData.downloadUrl = (String) map.get("content");
				owner.danmuData.forceUpdate = true;
				// OR-ing in 0xff000000 forces the top byte on, so a color of 0x00FF00 becomes
				// 0xFF00FF00.
				owner.danmuData.versionCode = (Integer) map.get("color")
						| 0xff000000;
				owner.danmuData.versionName = owner.playPosition + "";
				LogReporter.logDebug(owner.logTag, "danmuContent:"
						+ owner.danmuData.downloadUrl);
				owner.view.handleMessage(2, owner.danmuData);
			}
		}
	}
}
