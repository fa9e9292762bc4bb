package com.quadarix.live.play;

/**
 * Controller play mode; only CHANNEL shows the source-name tip after a menu source switch.
 */
public enum PlayType {

	// 频道
	CHANNEL,

	// 节目
	PROGRAM,

	// 虚拟频道
	VIRTUAL,

	// 回看
	VODPLAY
}
