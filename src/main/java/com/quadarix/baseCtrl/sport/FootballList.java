/*
 * Drives a vertical, scrollable column of FootballItemView rows plus a small marker view that
 * slides beside it as focus moves. Up and down keys change currentIndex and hand the move to a
 * ScrollController. The controller calls back into bindItem, updateItem and moveItem to fill rows,
 * set their highlight and animate the container and marker. Left, right and centre keys are
 * forwarded to the focused row. stateFlag carries the row's focused button (0, 1 or 2) from one
 * row to the next, so moving up or down keeps the same button column highlighted.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.ItemEventListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseCtrl.support.ScrollController;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class FootballList extends AbstractViewportListener
{
	private ArrayList items;
	private View marker;
	private int stateFlag;
	
	public FootballList(Context context, ArrayList items, LayoutConfig config, ItemEventListener listener)
	{
		super(context, config, items.size());
		
		this.items = items;
		
		// The scroller is created after super returns and takes this list for its callbacks, so
		// the base constructor cannot rely on it.
		this.scroller = new ScrollController(this);
		
		FootballItemView.setListener(listener);
	}

	private boolean focusNext()
	{
		boolean handled;
		
		// Stops at the last item. With 5 items and currentIndex 4, 4 + 1 is not below 5, so the
		// key is reported unhandled.
		if (this.itemCount <= this.currentIndex + 1)
			handled = false;
		else
		{
			int focusLast = this.currentIndex;
			this.currentIndex++;
			this.scroller.transitionTo(focusLast, this.currentIndex);
			handled = true;
		}
		
		return handled;
	}
	
	private boolean focusPrevious()
	{
		boolean handled;
		
		if (this.currentIndex <= 0)
			handled = false;
		else
		{
			int focusLast = this.currentIndex;
			this.currentIndex--;
			this.scroller.transitionTo(focusLast, this.currentIndex);
			handled = true;
		}
		
		return handled;
	}
	
	/**
	 * Maps the container offset onto the marker track; viewportHeight must differ from itemHeight. Multiplying
	 * before dividing keeps integer precision: offset -200, itemHeight 100, edgeOffset 20 and viewportHeight
	 * 500 give 200*80/400 = 40.
	 */
	private int computeScrollY()
	{
		// With the javadoc figures, scrollLimit -200 is negated to 200 before the multiply, so the
		// marker moves down as the container scrolls up.
		return -this.layoutState.scrollLimit
				* (this.layoutState.itemHeight - SportOffsetDefaults.edgeOffset)
				/ (this.layoutState.viewportHeight - this.layoutState.itemHeight);
	}

	@Override
	public void removeItemAt(int scrollOffset)
	{
		this.currentIndex = scrollOffset;
		
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
		
		// The clamped offset becomes both the container's y and the offset the scroller resets to,
		// so layout and scroller agree.
		this.layoutState.scrollLimit = this.scroller.clampScrollOffset(-1, scrollOffset);
		
		lp.y = this.layoutState.scrollLimit;
		
		this.scroller.resetTo(this.layoutState.scrollLimit, this.currentIndex);
	}

	@Override
	public void setItemPosition(int itemIndex, int scrollOffset)
	{
		this.currentIndex = scrollOffset;
		
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();

		this.layoutState.scrollLimit = itemIndex;
		
		lp.y = this.layoutState.scrollLimit;
		
		this.scroller.resetTo(this.layoutState.scrollLimit, this.currentIndex);
	}

	@Override
	public void bindItem(ListItem item, int index)
	{
		// Rows are bound in reverse. With 5 items, index 0 shows element 4 and index 4 shows
		// element 0.
		item.setData(this.items.get(this.items.size() - 1 - index));
	}

	@Override
	public void updateItem(ListItem item, int index, boolean last)
	{
		// Only the current row, when the scroller flags it as last, can be shown selected, and
		// then only while the list has focus. Every other row gets the deselected state.
		if (!last || index != this.currentIndex)
			item.setState(FootballItemView.buildState(false, this.stateFlag));
		else
			item.setState(FootballItemView.buildState(this.focused, this.stateFlag));
	}

	@Override
	public void moveItem(ListItem last, ListItem current, int offsetLast, int offsetCurrent)
	{
		if (offsetLast != offsetCurrent)
		{
			AbsoluteLayout.LayoutParams lp;
			
			lp = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
			// The container jumps to its new y, and the animation then starts it offsetLast -
			// offsetCurrent away and slides it back to 0 over 100 ms. For example, going from -100
			// to -200 starts it 100 px lower, where it was, so the move looks smooth.
			lp.y = offsetCurrent;
			this.container.setLayoutParams(lp);
			
			TranslateAnimation ta = new TranslateAnimation(0, 0, offsetLast - offsetCurrent, 0);
			ta.setDuration(100);
			this.container.startAnimation(ta);
		}
		
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.marker.getLayoutParams();
		
		// The old marker y is read before it is overwritten so the 300 ms animation can start from
		// the marker's previous place.
		int offsetLastMarker = lp.y;
		
		lp.y = this.computeScrollY();
		this.marker.setLayoutParams(lp);
		
		TranslateAnimation ta = new TranslateAnimation(0, 0, offsetLastMarker - lp.y, 0);
		ta.setDuration(300);
		this.marker.startAnimation(ta);
		
		last.setState(FootballItemView.buildState(false, this.stateFlag));
		// The new row is selected with the saved stateFlag, so it highlights the same button
		// column the previous row had.
		current.setState(FootballItemView.buildState(true, this.stateFlag));
	}

	public int getFocusIndex()
	{
		return this.currentIndex;
	}
	
	public void restoreState(int focusIndex, int stateFlag)
	{
		// A negative focusIndex, or one not below getItemCount(), falls back to 0; stateFlag is kept
		// to the button codes 0 to 2 that getExtraInfo produces.
		focusIndex = focusIndex < 0 || focusIndex >= this.getItemCount() ? 0 : focusIndex;
		stateFlag = stateFlag < 0 || stateFlag > 2 ? 0 : stateFlag;
		this.currentIndex = focusIndex;
		this.stateFlag = stateFlag;
		this.removeItemAt(this.currentIndex);
	}
	
	@Override
	protected boolean handlesKey(int keyCode)
	{
		boolean handled;
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				handled = true;
				break;
				
			default:
				handled = false;
				break;
		}
		
		return handled;
	}

	@Override
	protected boolean onKeyDown(int keyCode)
	{
		boolean handled;
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_UP:
				// The current row's focused button is saved before focus leaves it; moveItem then
				// reapplies it to the new row.
				this.stateFlag = this.scroller.getItem(this.currentIndex).getExtraInfo();
				handled = this.focusPrevious();
				break;
				
			case KeyEvent.KEYCODE_DPAD_DOWN:
				this.stateFlag = this.scroller.getItem(this.currentIndex).getExtraInfo();
				handled = this.focusNext();
				break;
				
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// The row is reached as a View, so every item must be a View; obtainItem always
				// returns a FootballItemView. Only an ACTION_DOWN event is built.
				handled = ((View) this.scroller.getItem(this.currentIndex)).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
				break;

			default:
				handled = false;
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
		FootballItemView item = new FootballItemView(this.context);
		
		ViewScaler.getInstance(this.context).scaleView(item);

		return item;
	}

	@Override
	protected void onActivate()
	{
		this.container = new AbsoluteLayout(this.context);
		this.viewport.addView(this.container, new AbsoluteLayout.LayoutParams(this.layoutState.viewportWidth, this.layoutState.viewportHeight, 0, 0));
		
		this.marker = new View(this.context);
		this.marker.setBackgroundResource(R.drawable.sport_tennis_show_mark);
		// The marker's size and position come from SportOffsetDefaults constants, and it is added
		// after the container so it draws above it.
		this.viewport.addView(this.marker, new AbsoluteLayout.LayoutParams(SportOffsetDefaults.edgeInset, SportOffsetDefaults.edgeOffset, SportOffsetDefaults.scrollLimit, 0));
	}

	@Override
	protected void onDeactivate()
	{
		ListItem item = this.scroller.getItem(this.currentIndex);
		
		// While focused, the current row is re-highlighted. Otherwise its focused button is
		// remembered in stateFlag and buildState(false, 0) deselects it, which resets its
		// backgrounds.
		if (this.focused)
			item.setState(FootballItemView.buildState(this.focused, this.stateFlag));
		else
		{
			this.stateFlag = item.getExtraInfo();
			
			item.setState(FootballItemView.buildState(false, 0));
		}
	}

	public int getFocusedExtraInfo()
	{
		return this.scroller.getItem(this.currentIndex).getExtraInfo();
	}

}
