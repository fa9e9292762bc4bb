/*
 * Builds the ordered list of options for one side menu and answers MenuController lookups on it.
 * The constructor picks a set by menuKind (0 to 5) and, for kind 0, by section, adding source and
 * quality options only when their lists are non-empty and the episode option only when detail info
 * is given. Insertion order is the on-screen order and defines every index. Lookups by key scan
 * from the front and return the first match, or null or -1 when absent.
 */
package com.quadarix.playmenu;

import static com.quadarix.playmenu.MenuOption.*;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.model.DetailInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MenuOptionList extends MenuController
{
	private List items = new ArrayList();
	
	public MenuOptionList(SideMenuView owner, int menuKind, List screenList, List qualityList, String playState, DetailInfo item, boolean redirected, boolean showPaidVip, String section)
	{
		super(owner);
		// For kind 0 the section-specific items come first, then source, episode and quality, with
		// screen always last; any menuKind outside 0 to 5 leaves the list empty.
		if (0 == menuKind)
		{
			if ("mv".equals(section))
			{
				items.add(new MenuOptionItem(OPTION_COLLECT));
				// Each section value enters at most one collect block, so getOption finds the item
				// just added.
				getOption(OPTION_COLLECT).setKind(48);
				items.add(new MenuOptionItem(OPTION_REPEAT));
			}
			// item and its publishDate are checked before the comparison, so missing detail info
			// simply skips these two options.
			if ("kids".equals(section) && null != item && null != item.publishDate && "mao_erge".equals(item.publishDate))
			{
				items.add(new MenuOptionItem(OPTION_COLLECT));
				getOption(OPTION_COLLECT).setKind(64);
				items.add(new MenuOptionItem(OPTION_CYCLE));
			}
			if ("sports".equals(section))
			{
				items.add(new MenuOptionItem(OPTION_COLLECT));
				getOption(OPTION_COLLECT).setKind(80);
			}
			if ("hot".equals(section) || "xiqu".equals(section))
			{
				items.add(new MenuOptionItem(OPTION_COLLECT));
				getOption(OPTION_COLLECT).setKind(32);
			}
			// "xiqu" already received collect above, so its rows run collect then repeat.
			if ("xiqu".equals(section))
			{
				items.add(new MenuOptionItem(OPTION_REPEAT));
			}
			// In kind 0, source appears only outside the "hot", "xiqu" and "mv" sections and only
			// with a non-empty screen list.
			if (!"hot".equals(section) && !"xiqu".equals(section) && !"mv".equals(section) && null != screenList && 0 < screenList.size())
			{
				items.add(new MenuOptionItem(OPTION_SOURCE));
			}
			if (null != item)
			{
				addEpisodeItem(playState, item);
			}
			if (null != qualityList && 0 < qualityList.size())
			{
				items.add(new MenuOptionItem(OPTION_SHARP));
			}
			items.add(new MenuOptionItem(OPTION_SCREEN));
		}
		else if (1 == menuKind)
		{
			if (null != qualityList && 0 < qualityList.size())
			{
				items.add(new MenuOptionItem(OPTION_SHARP));
				// The variant is set after adding, and setVariant refreshes the data with it.
				getOption(OPTION_SHARP).setVariant(4);
			}
			items.add(new MenuOptionItem(OPTION_SCREEN));
			items.add(new MenuOptionItem(OPTION_PLAYER));
			items.add(new MenuOptionItem(OPTION_SUBTITLE));
		}
		else if (2 == menuKind)
		{
			items.add(new MenuOptionItem(OPTION_COLLECT));
			getOption(OPTION_COLLECT).setKind(16);
			if (null != screenList && 0 < screenList.size())
			{
				items.add(new MenuOptionItem(OPTION_SOURCE));
			}
			items.add(new MenuOptionItem(OPTION_SCREEN));
			items.add(new MenuOptionItem(OPTION_PLAYER));
		}
		else if (3 == menuKind)
		{
			if (null != screenList && 0 < screenList.size())
			{
				items.add(new MenuOptionItem(OPTION_SOURCE));
			}
			if (null != qualityList && 0 < qualityList.size())
			{
				items.add(new MenuOptionItem(OPTION_SHARP));
			}
			items.add(new MenuOptionItem(OPTION_SCREEN));
			items.add(new MenuOptionItem(OPTION_BARRAGE));
			items.add(new MenuOptionItem(OPTION_QR));
		}
		else if (4 == menuKind)
		{
			if (null != screenList && 0 < screenList.size())
			{
				items.add(new MenuOptionItem(OPTION_SOURCE));
			}
			items.add(new MenuOptionItem(OPTION_SCREEN));
			items.add(new MenuOptionItem(OPTION_BARRAGE));
			items.add(new MenuOptionItem(OPTION_QR));
			items.add(new MenuOptionItem(OPTION_PLAYER));
		}
		else if (5 == menuKind)
		{
			if (null != screenList && 0 < screenList.size())
			{
				items.add(new MenuOptionItem(OPTION_SOURCE));
			}
			items.add(new MenuOptionItem(OPTION_SCREEN));
			items.add(new MenuOptionItem(OPTION_PLAYER));
		}
	}
	
	private void addEpisodeItem(String playState, DetailInfo item)
	{
		// isTimeItem 0 builds numbered episodes from episodeGroups, and 1 builds month-flattened
		// entries from monthGroups; other values or empty groups add no episode option.
		if (0 == item.isTimeItem)
		{
			if (null != item.episodeGroups && 0 != item.episodeGroups.size())
			{
				items.add(new MenuOptionItem(OPTION_EPISODE));
				// setKind must come before initEpisodes, which branches on the kind; the non-empty
				// check above also keeps buildEpisodeNumbers from reading the first label of an
				// empty list.
				getOption(OPTION_EPISODE).setKind(EpisodeOption.EPISODE_NUMBER);
				((EpisodeOption)getOption(OPTION_EPISODE)).initEpisodes(playState, item);
			}
		}
		else if (1 == item.isTimeItem)
		{
			if (null != item.monthGroups && 0 != item.monthGroups.size())
			{
				items.add(new MenuOptionItem(OPTION_EPISODE));
				getOption(OPTION_EPISODE).setKind(EpisodeOption.EPISODE_MONTH);
				((EpisodeOption)getOption(OPTION_EPISODE)).initEpisodes(playState, item);
			}
		}
	}
	
	@Override
	public int getSize()
	{
		return items.size();
	}
	
	@Override
	public int indexOf(MenuOption menuOption)
	{
		if (null != menuOption)
		{
			for (int i = 0; i < items.size(); i++)
			{
				if (menuOption == ((MenuOptionItem)items.get(i)).option)
				{
					return i;
				}
			}
			return -1;
		}
		else
		{
			return -1;
		}
	}
	
	@Override
	public MenuOption keyAt(int index)
	{
		// Outside 0 to size - 1 the result is null.
		if (0 <= index && items.size() > index)
		{
			return ((MenuOptionItem)items.get(index)).option;
		}
		return null;
	}
	
	@Override
	public void populateOptions(Map options, DataCallback callback)
	{
		Iterator itemIterator = items.iterator();
		while (itemIterator.hasNext())
		{
			MenuOptionItem item = (MenuOptionItem)itemIterator.next();
			// Entries are keyed by display text, so two options with equal text keep only the
			// later one; each entry carries its option key to the callback.
			options.put(item.data.text, new ListenerData(callback, item.option));
		}
	}
	
	@Override
	public MenuItemData getOption(int index)
	{
		if (0 <= index && items.size() > index)
		{
			return ((MenuOptionItem)items.get(index)).data;
		}
		return null;
	}
	
	@Override
	public MenuItemData getOption(MenuOption menuOption)
	{
		if (null != menuOption)
		{
			Iterator itemIterator = items.iterator();
			while (itemIterator.hasNext())
			{
				MenuOptionItem item = (MenuOptionItem)itemIterator.next();
				if (menuOption == item.option)
				{
					return item.data;
				}
			}
			return null;
		}
		return null;
	}
	
	@Override
	public MenuOptionItem getItemData(int index)
	{
		if (0 <= index && items.size() > index)
		{
			return ((MenuOptionItem)items.get(index));
		}
		return null;
	}
	
	@Override
	public MenuOptionItem getItemData(MenuOption menuOption)
	{
		if (null != menuOption)
		{
			Iterator itemIterator = items.iterator();
			while (itemIterator.hasNext())
			{
				MenuOptionItem item = (MenuOptionItem)itemIterator.next();
				if (menuOption == item.option)
				{
					return item;
				}
			}
			return null;
		}
		return null;
	}
}
