/*
 * Holds the episode list behind the side menu's episode option, built either from a flat list of
 * episode groups (EPISODE_NUMBER) or by flattening month groups (EPISODE_MONTH). The kind must be
 * set before initEpisodes, which builds parallel id and label lists, finds the playing entry by id
 * and then refreshes the displayed text. Adapters read labels by position, onData(Map) publishes
 * one listener entry per label, and picking one forwards its index to PlayMenuView as an
 * OPTION_EPISODE notification.
 */
package com.quadarix.playmenu;

import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.ItemList;
import com.quadarix.model.ItemMeta;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EpisodeOption extends MenuItemData
{
	public static final int EPISODE_NUMBER = 16;
	
	public static final int EPISODE_MONTH = 32;
	
	/**
	 * Position of the playing entry in the built lists; it stays null when no id matched, and
	 * getIndex then reports -1.
	 */
	private Integer selectedIndex;
	
	private String selectedId;
	
	private List episodeIds;
	
	private List episodeNumbers;
	
	private List episodeLabels;
	
	public MenuItemData initEpisodes(String playState, DetailInfo item)
	{
		// playState is compared with equals while the lists are built, so it must not be null.
		selectedId = playState;
		if (EPISODE_NUMBER == getKind())
		{
			buildEpisodeNumbers(item);
		}
		else if (EPISODE_MONTH == getKind())
		{
			buildEpisodeLabels(item);
		}
		refresh();
		return this;
	}
	
	private void buildEpisodeNumbers(DetailInfo item)
	{
		// Needs at least one group, since the first label is read below; addEpisodeItem only calls
		// this with non-empty groups.
		int size = item.episodeGroups.size();
		episodeIds = new ArrayList(size);
		episodeNumbers = new ArrayList(size);
		for (int i = 0; i < size; i++)
		{
			ItemMeta curr = item.episodeGroups.get(i);
			// With duplicate ids the last match wins.
			if (selectedId.equals(curr.id))
			{
				selectedIndex = i;
			}
			episodeIds.add(curr.id);
			episodeNumbers.add(curr.description);
		}
		// keep the list in ascending order when it does not start at episode "1"
		if (!((String)episodeNumbers.get(0)).equals("1"))
		{
			// Both lists are reversed together so ids and labels stay aligned, and the index is
			// mirrored: with ten entries "10" down to "1" and the match at 2 ("8"), it becomes 10
			// - 1 - 2 = 7, where "8" now sits.
			Collections.reverse(episodeIds);
			Collections.reverse(episodeNumbers);
			if (null != selectedIndex)
			{
				selectedIndex = size - 1 - selectedIndex;
			}
		}
	}
	
	private void buildEpisodeLabels(DetailInfo item)
	{
		int size = item.monthGroups.size();
		episodeIds = new ArrayList();
		episodeLabels = new ArrayList();
		// d counts entries across all months, so the index is global: with months of 3 and 2
		// items, the second item of the second month gets d = 4.
		for (int d = 0, i = 0; i < size; i++)
		{
			ItemList currMonth = item.monthGroups.get(i);
			for (int j = 0, songCount = currMonth.items.size(); j < songCount; j++)
			{
				ItemMeta curr = (ItemMeta)currMonth.items.get(j);
				if (selectedId.equals(curr.id))
				{
					selectedIndex = d;
				}
				episodeIds.add(curr.id);
				episodeLabels.add(curr.description + "期 " + curr.name);
				d++;
			}
		}
	}
	
	@Override
	public void onData(boolean selected, Object data)
	{
		// data is expected to be an Integer row index, which is passed on with true.
		PlayMenuView.notifyOption(MenuOption.OPTION_EPISODE, ((Integer)data).intValue(), true);
	}
	
	@Override
	public void onData(Object data)
	{
	}
	
	@Override
	public void onData(Map container)
	{
		// Keys are labels, so an entry whose label equals an earlier one replaces it in the map.
		int count = getCount();
		for (int i = 0; i < count; i++)
		{
			container.put(getEpisodeLabel(i), new ListenerData(this, i));
		}
	}
	
	@Override
	protected void updateTextValues()
	{
		text = null;
		switch (getKind())
		{
			case EPISODE_NUMBER:
				text = "회차목록";
				break;
			case EPISODE_MONTH:
				text = "相邻节目";
				break;
		}
	}
	
	@Override
	protected void updateIconRes()
	{
		iconRes = 0;
		switch (getFocusState())
		{
			case STATE_OPTION_DEFAULT:
				iconRes = R.drawable.around_n;
				break;
			case STATE_OPTION_FOCUSED:
			case STATE_PANEL_DEFAULT:
			case STATE_PANEL_SELECTED:
				iconRes = R.drawable.around_f;
				break;
		}
	}
	
	@Override
	protected void updateSubText()
	{
		subText = null;
		switch (getKind())
		{
			case EPISODE_NUMBER:
				try
				{
					// If no entry matched, selectedIndex is null and the exception is caught,
					// leaving subText null so the row hides its info text.
					subText = getEpisodeLabel(selectedIndex.intValue()) + "集";
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case EPISODE_MONTH:
				try
				{
					String episodeLabel = (String)episodeLabels.get(selectedIndex);
					// For a label built from description "5", this keeps "5" and the marker
					// appended in buildEpisodeLabels, dropping the space and the name.
					subText = episodeLabel.substring(0, episodeLabel.indexOf("期") + 1);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
		}
	}
	
	@Override
	protected void resetExtra()
	{
		extraIconRes = 0;
	}
	
	@Override
	public MenuItemData setSelectedIndex(int index)
	{
		selectedIndex = index;
		refresh();
		return this;
	}
	
	@Override
	public int getIndex()
	{
		return null != selectedIndex ? selectedIndex : -1;
	}
	
	@Override
	public int getCount()
	{
		return null != episodeIds ? episodeIds.size() : 0;
	}
	
	public String getEpisodeLabel(int index)
	{
		try
		{
			if (EPISODE_NUMBER == getKind())
			{
				return (String)episodeNumbers.get(index);
			}
			else if (EPISODE_MONTH == getKind())
			{
				return (String)episodeLabels.get(index);
			}
			// Unknown kinds and out-of-range indexes both yield an empty string rather than
			// throwing.
			return "";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
	
	public String getEpisodeId(int index)
	{
		try
		{
			return (String)episodeIds.get(index);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
}
