package com.quadarix.middleware.player2;

/**
 * The playback engines: the system MediaPlayer, the cyber player, ffplay and the sohu player.
 */
public enum EngineType {
	INSTANCE_SYS, INSTANCE_B_CYBER, INSTANCE_FFPLAY, INSTANCE_SOHU
}
