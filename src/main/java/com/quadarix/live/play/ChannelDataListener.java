/*
 * Reacts to the channel data load state. State 2 copies DataManager's channel groups into the
 * controller and loads channel data if needed. Any other state marks an error and, before any data
 * is ready, posts message 1 so the handler exits with a parse-error text.
 */
package com.quadarix.live.play;

import android.os.Message;
import android.text.Html;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.dralavan.moa.R;

import java.util.List;

/**
 * 频道数据回调
 */
class ChannelDataListener implements StateCallback {

	ChannelDataListener(LivePlayController controller) {
		this.owner = controller;
	}

	private final LivePlayController owner;

	@Override
	public void onStateChanged(int channelDataState) {
		// The callback may arrive after the controller has lost its context, and the UI and
		// resource calls below need it.
		if (owner.context == null) {
			return;
		}

		owner.showBuffer(false);
		owner.showIntroPanel(false);

		if (channelDataState == 2) {
			owner.livePromptText.setText(Html.fromHtml("按<font color='#efefef'>‘菜单键’</font>切换源"));
			List channelGroups = DataManager.getInstance().getChannelGroups();
			if (channelGroups != null && !channelGroups.isEmpty()) {
				owner.channelList.clear();
				owner.channelList.addAll(channelGroups);

				// Loads when data was never ready or the current item asks for a forced reload;
				// playItem must be non-null here.
				if (!owner.channelDataReady || owner.playItem.forceLoad) {
					owner.loadChannelData();
				}
			}
		} else {
			owner.hasError = true;
			LogReporter.logDebug("LivePlayController", "channelData Parse error");
			if (!owner.channelDataReady && owner.handler != null) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = owner.context.getResources().getString(R.string.play_list_parse_error);
				owner.handler.sendMessage(msg);
			}
		}
	}
}
