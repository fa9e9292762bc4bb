/*
 * Pairs an option key with a new data object chosen by that key, so each item owns its own
 * MenuItemData. Every constant has a case, so data is set for all of them; callers then set a kind
 * or variant on it.
 */
package com.quadarix.playmenu;

public class MenuOptionItem
{
	public MenuOption option;
	
	public MenuItemData data;
	
	public MenuOptionItem(MenuOption menuOption)
	{
		option = menuOption;
		switch (menuOption)
		{
			case OPTION_COLLECT:
				data = new FavoriteOption();
				break;
			case OPTION_SOURCE:
				data = new SourceMenu();
				break;
			case OPTION_SCREEN:
				data = new ScaleOptionController();
				break;
			case OPTION_PLAYER:
				data = new PlayerOption();
				break;
			case OPTION_EPISODE:
				data = new EpisodeOption();
				break;
			case OPTION_SHARP:
				data = new QualityMenu();
				break;
			case OPTION_CYCLE:
				data = new PlayModeOption();
				break;
			case OPTION_REPEAT:
				data = new CycleModeOption();
				break;
			case OPTION_SUBTITLE:
				data = new SubtitleMenu();
				break;
			case OPTION_BARRAGE:
				data = new BarrageOption();
				break;
			case OPTION_QR:
				data = new QrCodeOption();
				break;
		}
	}
}
