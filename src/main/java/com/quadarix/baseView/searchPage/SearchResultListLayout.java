/*
 * Shows up to eight search result rows where the focused row is hidden and a larger item view is
 * drawn in its place. setData fills the rows from a window of the item list; D-pad up and down
 * move the focus, placing the big item from bigItemYs and rows from collapsedYs above the focus or
 * expandedYs below it. A center press posts the focused item's details to the handler set through
 * setActivityContext.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SearchResultListLayout extends AbsoluteLayout {
	
	/**
	 * Row views in child order of search_page_list; each list index is a slot index into the three
	 * Y tables.
	 */
	private ArrayList<SearchResultItemView> itemViews;
	private SearchResultBigItem bigItem;
	/**
	 * Slot of the focused row relative to itemOffset, so the shown item is items.get(itemOffset +
	 * focusIndex).
	 */
	private int focusIndex;
	private int previousFocusIndex;
	// visiable list item number.
	private int visibleCount;
	private ArrayList items;
	// click event handler.
	private Handler handler;
	// start index for items.
	private int itemOffset;
	/**
	 * Big item top for each of the 8 slots, in unscaled units passed through
	 * ViewScaler.scaleUniform. Slots step by 52, e.g. slot 3 -> 156.
	 */
	private int[] bigItemYs = { 0, 52, 104, 156, 208, 260, 312, 364 };
	/**
	 * Row tops for rows above the focus, 52 apart from 22.
	 */
	private int[] collapsedYs = { 22, 74, 126, 178, 230, 282, 334, 548 };
	/**
	 * Row tops for rows below the focus, pushed down to leave room for the big item; slots 0 and 7
	 * equal collapsedYs.
	 */
	private int[] expandedYs = { 22, 236, 288, 340, 392, 444, 496, 548 };
	
	public SearchResultListLayout(Context context) {
		super(context);
		itemViews = new ArrayList<SearchResultItemView>();
		focusIndex = 0;
		previousFocusIndex = 0;
		visibleCount = 0;
		initViews();
	}
	
	private void initViews()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// With attachToRoot true the returned group is this layout, so its children are scanned
		// for row views.
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.search_page_list, this, true);
		for (int i = 0; i < viewGroup.getChildCount(); ++i)
		{
			View view = viewGroup.getChildAt(i);
			if (view instanceof SearchResultItemView)
				itemViews.add((SearchResultItemView) view);
		}
		bigItem = (SearchResultBigItem) findViewById(R.id.search_result_big_item_id);
	}
	
	/**
	 * Runs after dispatchKeyEvent has advanced focusIndex and saved the old slot in
	 * previousFocusIndex.
	 */
	private void moveFocusDown()
	{
		if (focusIndex <= visibleCount - 1)
		{
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)bigItem.getLayoutParams();
			params.y = ViewScaler.scaleUniform(bigItemYs[focusIndex]);
			bigItem.setLayoutParams(params);
			// An inner row that loses focus now lies above the new focus, so it returns to its
			// collapsed top, e.g. slot 2 to 126; the first and last visible rows are only shown
			// again.
			if (previousFocusIndex != 0 && previousFocusIndex != visibleCount - 1)
			{
				params = (AbsoluteLayout.LayoutParams)itemViews.get(previousFocusIndex).getLayoutParams();
				params.y = ViewScaler.scaleUniform(collapsedYs[previousFocusIndex]);
				itemViews.get(previousFocusIndex).setLayoutParams(params);
				itemViews.get(previousFocusIndex).setVisibility(View.VISIBLE);
			}
			else
			{
				itemViews.get(previousFocusIndex).setVisibility(View.VISIBLE);
			}
			itemViews.get(focusIndex).setVisibility(View.INVISIBLE);
			bigItem.bind((ProgramItem)items.get(itemOffset+focusIndex));
		}
	}
	
	private void moveFocusUp()
	{
		if (focusIndex >= 0)
		{
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)bigItem.getLayoutParams();
			params.y = ViewScaler.scaleUniform(bigItemYs[focusIndex]);
			bigItem.setLayoutParams(params);
			// The newly focused inner row gets its expanded top before hiding, so it already sits
			// below the focus when focus moves further up, e.g. slot 3 to 340.
			if (focusIndex != 0 && focusIndex != visibleCount - 1)
			{
				params = (AbsoluteLayout.LayoutParams)itemViews.get(focusIndex).getLayoutParams();
				params.y = ViewScaler.scaleUniform(expandedYs[focusIndex]);
				itemViews.get(focusIndex).setLayoutParams(params);
				itemViews.get(focusIndex).setVisibility(View.INVISIBLE);
			}
			else
			{
				itemViews.get(focusIndex).setVisibility(View.INVISIBLE);
			}
			itemViews.get(previousFocusIndex).setVisibility(View.VISIBLE);
			bigItem.bind((ProgramItem)items.get(itemOffset+focusIndex));
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// Up and down move only within the visibleCount rows of the window and return true; at an
		// edge the event is left unconsumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			if (focusIndex + 1 < visibleCount)
			{
				previousFocusIndex = focusIndex;
				focusIndex++;
				moveFocusDown();
				result = true;
			}
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
		{
			if (focusIndex - 1 >= 0)
			{
				previousFocusIndex = focusIndex;
				focusIndex--;
				moveFocusUp();
				result = true;
			}
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			// Acts on the press only, so the key release sends no second message.
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				if (items != null && !items.isEmpty()) 
				{
					PageInfo data = new PageInfo();
					data.title = (((ProgramItem) items.get(focusIndex+itemOffset)).contentType);
					data.language= "";
					int msgType = 0;
					String episodeText = ((ProgramItem) items.get(focusIndex+itemOffset)).episode;
					// A missing episode counts as 0; a non-numeric one makes Integer.parseInt
					// throw NumberFormatException.
					int episode = episodeText == null ? 0 : Integer.parseInt(episodeText);
					Handler msgHandler = this.handler;
					// Content types mv, hot, xiqu and sports, and kids with episode 2, go as
					// message 8 with a null pageUrl; all others go as message 4.
					if (data.title.equals("mv") || data.title.equals("hot") || data.title.equals("xiqu") ||
							data.title.equals("sports") ) {
						data.pageUrl = null;
						data.currentSet = R.drawable.bg_second;
						msgType = 8;
					} else if (data.title.equals("kids") && episode == 2) {
						data.pageUrl = null;
						data.episodeIndex = episode;
						msgType = 8;
					} else {
						msgType = 4;
					}

					data.cover = (((ProgramItem) items.get(focusIndex+itemOffset)).cover);
					// The handler from setActivityContext must be set before a center press.
					Message msg = msgHandler.obtainMessage(msgType, data);
					msgHandler.sendMessage(msg);
					result = true;
				}
			}
		}
		
		return result;
	}
	
	public int getFocusIndex() {
		return focusIndex;
	}

	public void setActivityContext(Handler mHandler) {
		this.handler = mHandler;
	}
	
	/**
	 * Lays out focus at index directly: earlier rows collapsed, the focused row GONE, later rows
	 * up to visibleCount expanded; e.g. index 2 puts the big item at unscaled 104 and row 3 at
	 * 340.
	 */
	public void setBigItemPosition(int index)
	{
		focusIndex = index;
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)bigItem.getLayoutParams();
		params.y = ViewScaler.scaleUniform(bigItemYs[focusIndex]);
		bigItem.setLayoutParams(params);
		for (int i=0; i<focusIndex; i++)
		{
			params = (AbsoluteLayout.LayoutParams)itemViews.get(i).getLayoutParams();
			// Params are written back only when the top differs, since setLayoutParams requests a
			// new layout.
			if (params.y != ViewScaler.scaleUniform(collapsedYs[i]))
			{
				params.y = ViewScaler.scaleUniform(collapsedYs[i]);
				itemViews.get(i).setLayoutParams(params);
			}
		}
		itemViews.get(focusIndex).setVisibility(View.GONE);
		if (focusIndex < visibleCount - 1)
		{
			for (int i=focusIndex+1; i<visibleCount; i++)
			{
				params = (AbsoluteLayout.LayoutParams)itemViews.get(i).getLayoutParams();
				if (params.y != ViewScaler.scaleUniform(expandedYs[i]))
				{
					params.y = ViewScaler.scaleUniform(expandedYs[i]);
					itemViews.get(i).setLayoutParams(params);
				}
			}
		}
	}
	
	/**
	 * Shows items lineIndexStart to lineIndexEnd inclusive, e.g. 8 to 12 gives visibleCount 5 and
	 * hides slots 5 to 7; the range must fit 8 slots and mItems, and focusIndex must stay inside
	 * it for the bind.
	 */
	public void setData(int lineIndexStart, int lineIndexEnd, ArrayList mItems)
	{
		items = mItems;
		itemOffset = lineIndexStart;
		visibleCount = lineIndexEnd - lineIndexStart + 1;
		for (int i=0; i<lineIndexEnd-lineIndexStart+1; i++)
		{
			if (i == focusIndex)
				itemViews.get(i).setVisibility(View.INVISIBLE);
			else
				itemViews.get(i).setVisibility(View.VISIBLE);
			itemViews.get(i).setItem((ProgramItem)mItems.get(i+lineIndexStart));
		}
		for (int i=lineIndexEnd-lineIndexStart+1; i<8; i++)
		{
			itemViews.get(i).setVisibility(View.INVISIBLE);
		}
		bigItem.bind((ProgramItem)mItems.get(focusIndex+itemOffset));
	}
	
	/*
	 * top equals true, move focus to the edge of first item.
	 * top equals false, move focus to bottom.
	 * */
	public void moveFocusToEdge(boolean top)
	{
		// Shows the old focused row before focusIndex is reset, otherwise it would stay hidden.
		itemViews.get(focusIndex).setVisibility(View.VISIBLE);
		if (top)
		{
			focusIndex = 0;
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)bigItem.getLayoutParams();
			params.y = ViewScaler.scaleUniform(bigItemYs[0]);
			bigItem.setLayoutParams(params);
			for (int i=0; i<visibleCount; i++)
			{
				params = (AbsoluteLayout.LayoutParams)itemViews.get(i).getLayoutParams();
				params.y = ViewScaler.scaleUniform(expandedYs[i]);
				itemViews.get(i).setLayoutParams(params);
				if (i == focusIndex)
				{
					itemViews.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
		else
		{
			// Bottom always uses slot 7 and lays out all 8 rows collapsed, whatever visibleCount
			// is.
			focusIndex = 7;
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)bigItem.getLayoutParams();
			params.y = ViewScaler.scaleUniform(bigItemYs[7]);
			bigItem.setLayoutParams(params);
			for (int i=0; i<8; i++)
			{
				params = (AbsoluteLayout.LayoutParams)itemViews.get(i).getLayoutParams();
				params.y = ViewScaler.scaleUniform(collapsedYs[i]);				
				itemViews.get(i).setLayoutParams(params);
				if (i == focusIndex)
				{
					itemViews.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	public void setFocus(boolean hasFocus)
	{
		bigItem.setFocusVisible(hasFocus);
	}
}
