/*
 * Handles a click in the exit list. Item 1 exits playback and marks a report as pending. Any other
 * item opens the chosen LiveItem: it reports the click, marks a restart, exits playback and sends
 * event 4 with the item's code as the cover and its title.
 */
package com.quadarix.live.play;

import android.util.Log;

import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;
import com.quadarix.util.PositionListener;
import com.quadarix.model.LiveItem;
import com.quadarix.model.PageInfo;

/**
 * 列表子项点击回调
 */
class ItemClickListener implements PositionListener {

	ItemClickListener(LivePlayController controller) {
		this.owner = controller;
	}

	private final LivePlayController owner;

	@Override
	public void onPositionChanged(int item, int OverallPosition) {
		if (item == 1) {
			Log.i("LivePlayController", "exit1");
			owner.reportPending = true;
			owner.exitPlay(PlayEvent.playExit);

		} else {
			// Positions outside the current exit list are ignored, so a stale index cannot read
			// past the list.
			if (!owner.exitList.isEmpty() && OverallPosition < owner.exitList.size()) {
				String positionId = ((LiveItem) owner.exitList.get(OverallPosition)).code;

				PageInfo params = new PageInfo();
				String positionText = owner.sourceTag;
				params.cover = positionId;
				params.title = ((LiveItem) owner.exitList.get(OverallPosition)).title;

				// A dash is added only when sourceTag is non-empty. For example, "tv" gives
				// "tv-<category>-<channel>-jingpin", while an empty tag starts the text at the
				// category.
				if (owner.sourceTag.length() > 0) {
					positionText = positionText + "-";
				}

				LogReporter.getInstance().reportDetail(10, positionText + owner.getCategoryName() + "-" + owner.currentChannel.name + "-jingpin",//电台-分类-频道1-精品-专辑1
						((LiveItem) owner.exitList.get(OverallPosition)).title, ((LiveItem) owner.exitList.get(OverallPosition)).code);

				Log.i("LivePlayController", "exit2");
				ActivityHelper.getInstance().markRestart();
				owner.exitPlay(PlayEvent.userExit);
				owner.sendEvent(4, params);
			}

		}
	}
}
