package com.quadarix.helper;

import com.quadarix.app.NavController;

/**
 * Feedback for a selection made on a page: the move sound, when key sounds are on.
 */
public class InteractionHelper {
	private static InteractionHelper instance = null;

	public static InteractionHelper getInstance() {
		if (instance == null)
			instance = new InteractionHelper();
		return instance;
	}

	public void onSelect() {
		if (AppSettings.getInstance().isKeyAudioOn())
			SoundPlayer.getInstance(NavController.getContext()).play(0);
	}
}
