/*
 * Keys for side-menu options; MenuOptionItem picks each key's data class.
 */
package com.quadarix.playmenu;

public enum MenuOption
{
	OPTION_COLLECT,
	OPTION_SOURCE,
	OPTION_SCREEN,
	OPTION_PLAYER,
	OPTION_EPISODE,
	OPTION_SHARP,
	OPTION_CYCLE,
	OPTION_REPEAT,
	OPTION_SUBTITLE,
	OPTION_BARRAGE,
	OPTION_QR;
}
