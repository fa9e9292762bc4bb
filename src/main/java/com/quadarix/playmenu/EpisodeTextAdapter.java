/*
 * Drives the episode option's scrolling text list: each row is a scaled JournalItemView showing
 * the episode label at its position, and after every move the focus view is placed relative to the
 * current row.
 */
package com.quadarix.playmenu;

import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.ViewScaler;

public class EpisodeTextAdapter extends ListMenuController
{
	private EpisodeOption episodeData;
	
	public EpisodeTextAdapter(PlayMenuView owner, LayoutConfig layout, MenuOptionItem item)
	{
		// The row count is taken once here, so the episode data must already be initialized.
		super(layout, item.data.getCount(), item, owner);
		episodeData = (EpisodeOption)item.data;
	}
	
	@Override
	public ListItem obtainItem()
	{
		JournalItemView item = new JournalItemView(context);
		ViewScaler.getInstance(context).scaleView(item);
		return item;
	}
	
	@Override
	public void bindItem(ListItem item, int position)
	{
		item.setData(episodeData.getEpisodeLabel(position));
	}
	
	@Override
	public void moveItem(ListItem item, ListItem currItem, int fromTop, int currTop)
	{
		super.moveItem(item, currItem, fromTop, currTop);
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)focusView.getLayoutParams();
		// Focus y is the current row's y plus the scroller's scrollLimit plus a fixed scaled
		// offset.
		params.y = scroller.getItemParams(currentIndex).y + layoutState.scrollLimit + ViewScaler.scaleWidth(196);
		focusView.setLayoutParams(params);
	}
}
