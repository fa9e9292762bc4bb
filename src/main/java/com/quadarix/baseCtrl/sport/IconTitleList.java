/*
 * Runs a horizontal strip of IconTitleItem entries that moves one step per left or right key and
 * reports each new position to an IndexListener. Key handling changes currentIndex and asks an
 * ArrayScrollController to move. The controller then calls bindItem, updateItem and moveItem,
 * which shift the container along x, animate it and set each entry's selected and focused state.
 * removeItemAt and setItemPosition jump straight to a position without animation; only
 * removeItemAt notifies the listener.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.ArrayScrollController;
import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.helper.ViewScaler;

import java.util.List;

public class IconTitleList extends AbstractViewportListener
{
	private List items;
	private IndexListener listener;
	
	public IconTitleList(Context context, LayoutConfig config, List items, IndexListener listener)
	{
		// itemCount is fixed from the list size at construction, while getItemCount below reads
		// the list's current size. onKeyDown bounds the right key by the former.
		super(context, config, items.size());
		
		this.items = items;
		this.scroller = new ArrayScrollController(this);
		
		this.listener = listener;
	}

	@Override
	public void removeItemAt(int scrollOffset)
	{
		this.currentIndex = scrollOffset;
		
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
		
		this.layoutState.scrollLimit = this.scroller.clampScrollOffset(-1, scrollOffset);
		
		lp.x = this.layoutState.scrollLimit;
		// Unlike the vertical list, the changed params are set back on the container here.
		this.container.setLayoutParams(lp);
		
		this.scroller.resetTo(this.layoutState.scrollLimit, scrollOffset);

		if (null != this.listener)
			this.listener.onIndexChanged(this.currentIndex);
	}

	@Override
	public void setItemPosition(int itemIndex, int scrollOffset)
	{
		this.currentIndex = scrollOffset;
		
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();

		this.layoutState.scrollLimit = itemIndex;
		
		lp.x = this.layoutState.scrollLimit;
		this.container.setLayoutParams(lp);

		this.scroller.resetTo(this.layoutState.scrollLimit, scrollOffset);
	}

	@Override
	public void bindItem(ListItem item, int index)
	{
		item.setData(this.items.get(index));
	}

	@Override
	public void updateItem(ListItem item, int index, boolean last)
	{
		// The focused bit always follows the list's focus, and only the scroller's last-flagged
		// item at currentIndex also gets the selected bit. So an unfocused list still shows its
		// current entry as selected, code 0x10.
		if (!last)
			item.setState(IconTitleItem.buildState(false, this.focused));
		else if (index == this.currentIndex)
			item.setState(IconTitleItem.buildState(true, this.focused));
		else
			item.setState(IconTitleItem.buildState(false, this.focused));
	}

	@Override
	public void moveItem(ListItem last, ListItem current, int offsetLast, int offsetCurrent)
	{
		if (offsetLast != offsetCurrent)
		{
			AbsoluteLayout.LayoutParams lp;
			
			lp = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
			lp.x = offsetCurrent;
			this.container.setLayoutParams(lp);
			
			// The slide starts at the old x and ends at 0 over 300 ms. For example, moving from x
			// -100 to -300 starts the container 200 px right of its new place.
			TranslateAnimation ta = new TranslateAnimation(offsetLast - offsetCurrent, 0, 0, 0);
			ta.setDuration(300);
			this.container.startAnimation(ta);
		}
		
		// The listener is told the new index before the two entries change their look.
		if (null != this.listener)
			this.listener.onIndexChanged(this.currentIndex);
		
		last.setState(IconTitleItem.buildState(false, this.focused));
		current.setState(IconTitleItem.buildState(true, this.focused));
	}

	@Override
	protected boolean handlesKey(int keyCode)
	{
		boolean handled;
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				handled = true;
				break;
				
			default:
				handled = false;
				break;
		}
		
		return handled;
	}

	// This list lays its items out left to right.
	@Override
	public boolean isVertical()
	{
		return true;
	}

	@Override
	public int getItemCount()
	{
		return this.items.size();
	}

	@Override
	protected boolean onKeyDown(int keyCode)
	{
		boolean handled = false;
		int current = this.currentIndex;
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Out-of-range presses leave handled false, so the key can go on to another
				// handler, such as a neighbouring view.
				if (current > 0)
				{
					this.currentIndex = current - 1;
					this.scroller.transitionTo(current, this.currentIndex);
					handled = true;
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (current + 1 < this.itemCount)
				{
					this.currentIndex = current + 1;
					this.scroller.transitionTo(current, this.currentIndex);
					handled = true;
				}
				break;
		}
		
		return handled;
	}

	@Override
	protected boolean onKeyUp(int keyCode)
	{
		return false;
	}

	@Override
	public ListItem obtainItem()
	{
		IconTitleItem item = new IconTitleItem(this.context);
		
		ViewScaler.getInstance(this.context).scaleView(item);
		
		return item;
	}

	@Override
	protected void onActivate()
	{
		this.container = new AbsoluteLayout(this.context);
		
		this.viewport.addView(this.container, new AbsoluteLayout.LayoutParams(this.layoutState.viewportWidth, this.layoutState.viewportHeight, 0, 0));
	}

	@Override
	protected void onDeactivate()
	{
		// No per-entry state is saved here. The scroller is asked to refresh every entry, which
		// lets updateItem reapply their looks.
		this.scroller.refreshAll();
	}

}
