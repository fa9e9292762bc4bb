/*
 * Lists the playback control commands, each paired with the label string that is used as its key
 * in the control key map.
 */
package com.quadarix.playcontrol;

public enum ControlAction {
	SKIP("跳过"), PLAY("播放"), SELECT_SET("选集"),
	SELECT_SONG("选期"), SELECT_EPISODE("选首"),
	EXIT_PLAY("退出");

	private String label;

	ControlAction(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
