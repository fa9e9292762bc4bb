/*
 * Turns every ControlAction into a key in the owner's key map, then maps an invoked key back to a
 * call on the owning ShortVodPlayControl. The map overload runs while getVoiceParams rebuilds
 * keyMap. invokeKey later hands the stored action back to the single-argument onData.
 */
package com.quadarix.playcontrol;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;

import java.util.Map;

class ControlKeyHandler implements DataCallback {
	final ShortVodPlayControl owner;

	ControlKeyHandler(ShortVodPlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void onData(Object data) {
		// The cast holds because the map overload only ever stores ControlAction values as data
		// for this handler.
		ControlAction action = (ControlAction) data;
		switch (action) {
		case PLAY:
			owner.stepPosition(true);
			break;
		case SKIP:
			// SKIP leaves the player alone: it clears setting 10 in AppSettings and closes the
			// tertiary dialog.
			AppSettings.getInstance().setOperatingInstruction(10, false);
			CommonUtil.getInstance().dismissTertiaryDialog();
			break;
		case EXIT_PLAY:
			owner.stopPlayback();
			break;

		case SELECT_SET:
		// SELECT_SET, SELECT_SONG and SELECT_EPISODE all lead to the same showControls call.
		case SELECT_SONG:
		case SELECT_EPISODE:
			owner.showControls();
			break;

		}

	}

	@Override
	public void onData(boolean success, Object data) {

	}

	/**
	 * Runs first in ShortVodPlayControl.getVoiceParams, so extra and source labels that match
	 * replace these entries.
	 */
	@Override
	public void onData(Map data) {
		ControlAction[] actions = ControlAction.values();
		for (int i = 0; i < actions.length; i++)
			data.put(actions[i].getLabel(), new ListenerData(this, actions[i]));
	}
}
