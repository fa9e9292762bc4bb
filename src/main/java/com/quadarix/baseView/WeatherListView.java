/*
 * Scrolls a list of cities from a BaseAdapter in windows of pageSize rows inside an inner
 * AbsoluteLayout. A header highlight, a focus marker and two arrows come from setArrowViews, which
 * must run before setAdapterData. selectedIndex is the adapter position under the header,
 * windowStart is the first visible position, and focusRow is the window row of the last confirmed
 * city. Up and down move the header one row; when the selection leaves the window, they inflate up
 * to a page more rows, shift windowStart and scroll both header and container with a short
 * animation. Center confirms a row, saves its CityInfo url through AppSettings and reports it to
 * saveCodeListener.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CityInfo;
import com.quadarix.model.CountdownTimer;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class WeatherListView extends AbsoluteLayout{
	
	//item宽
	private static final int itemWidth = ViewScaler.scaleWidth(104);
	//item高
	private static final int itemHeight = ViewScaler.scaleWidth(73);
		
	//计时器
	CountdownTimer scheduler;
	
	private View headerView;
	private View bottomArrow;
	private View topArrow;
	View focusView;

	private TextSelectListener saveCodeListener = null;
	IndexSelectListener updateListListener = null;

	
	Callback dataListener = new WeatherFocusListener(this);
	
	/**
	 * CityInfo entries read by adapter position, so entry i must describe the adapter's row i.
	 */
	private ArrayList items = new ArrayList();
	private String selectedCode = null;
	private AppSettings configHelper = null;
	/**
	 * -1 until setAdapterData; mode 2 keeps the focus marker out of header scrolling and places it
	 * on the row matching selectedCode.
	 */
	int listMode = -1;
	private int startIndex = -1;
	BaseAdapter adapter = null;
	//内部容器
	AbsoluteLayout itemContainer = null;

	private View lastItemView = null;
	/**
	 * When paging, this holds the rows from the selection to the list end (down) or from the list
	 * start to the selection (up); one page step loads at most pageSize of them.
	 */
	private int pendingCount = -1;
	//全局当前选中项
	int selectedIndex = -1;
	//窗口开始项
	int windowStart = -1;
	//行焦点位置
	int focusRow = -1;
	//位置偏移
	private int arrowTopOffset = 191;
	/**
	 * Like the other two offsets, an unscaled value passed through ViewScaler.scaleWidth when
	 * used. focusOffset places the marker in setAdapterData, and focusBaseOffset places it in
	 * confirmSelection and positionFocusOn.
	 */
	private int focusOffset = 240;
	private int focusBaseOffset = 235;
	int pageSize = 6;
	
	public WeatherListView(Context context) {
		super(context);
		initState();
	}

	public WeatherListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initState();
	}
	

	public WeatherListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initState();
	}
	
	void setArrowVisibility(int type)
    {
        // 0 shows both arrows, 1 only the top one, 2 only the bottom one, 3 neither; other values
        // change nothing.
        switch(type)
        {
            case 0:
            	this.topArrow.setVisibility(VISIBLE);
            	this.bottomArrow.setVisibility(VISIBLE);
                break;
            case 1:
            	this.topArrow.setVisibility(VISIBLE);
            	this.bottomArrow.setVisibility(INVISIBLE);
                break;
            case 2:
            	this.topArrow.setVisibility(INVISIBLE);
            	this.bottomArrow.setVisibility(VISIBLE);
                break;
            case 3:
            	this.topArrow.setVisibility(INVISIBLE);
            	this.bottomArrow.setVisibility(INVISIBLE);
                break;
        }
    }
		
	 private void animateScroll(View view, int displacement, int offset, boolean isHeader)
	    {
	        view.clearAnimation();
	        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
	        // The final position is applied first, and the animation starts displaced back by the
	        // same amount and ends at zero over 30 ms, so the view seems to slide. For example,
	        // displacement 1 with offset itemHeight moves the header one row down.
	        layoutParams.y += offset * displacement;
	        view.setLayoutParams(layoutParams);
	        // The focus marker moves with the header except in listMode 2, where it stays on the
	        // selectedCode row.
	        if(isHeader && (this.listMode != 2))
	        {
	        	this.focusView.clearAnimation();
	           LayoutParams focusParams = (LayoutParams)this.focusView.getLayoutParams();
	           focusParams.y += offset * displacement;
	           this.focusView.setLayoutParams(focusParams);
	        }
	        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, (float)(-offset * displacement), 0.0f);
	        animation.setDuration(30L);
	        animation.setInterpolator(new LinearInterpolator());
	        animation.setAnimationListener(new WeatherAnimationListener(this,isHeader,displacement));
	        view.startAnimation(animation);
	    }
	 
	private boolean moveUp(KeyEvent event)
	 {
	    	// At position 0 the key is not consumed.
	    	if(selectedIndex <= 0)
	    		return false;
	    	selectedIndex--;
	    	// Paging happens only when the new selection sits just above the window and the list
	    	// is longer than one page; otherwise the header just moves up a row.
	    	if (isAtWindowEdge(selectedIndex) && adapter.getCount() > pageSize) {
	    		if (isAtWindowEdge(selectedIndex) && adapter.getCount() > pageSize) {
	    			pendingCount = (1 + selectedIndex);
	    			int count;
	    			if (pendingCount >= pageSize) {
	    				count = pageSize;
	    			} else {
	    				count = pendingCount;
	    			}
	    			// Rows windowStart - 1 down to windowStart - count are each inserted at child
	    			// 0, so child 0 stays the lowest loaded position, as rowView expects. Each y
	    			// is position * itemHeight plus 22 scaled units.
	    			for (int i = 1; i <= count; i++) {
	    				lastItemView = adapter.getView(windowStart - i, null, this);
	    				itemContainer.addView(lastItemView, 0,
	    				new AbsoluteLayout.LayoutParams(itemWidth, -2, 0, itemHeight * (windowStart - i) + ViewScaler.scaleWidth(22)));
	    			}

	    			// Example: windowStart 6 and selection going from 6 to 5 give count 6;
	    			// windowStart becomes 0, the header moves down 5 rows to row 5, and the
	    			// container moves down 6 rows.
	    			windowStart -= count;
	    			animateScroll(headerView, count - 1, itemHeight, true);
	    			animateScroll(itemContainer, count, itemHeight, false);
	    			return true;
	    		} else {
	    			return false;
	    		}
	    	} else {
	    		animateScroll(headerView, -1, itemHeight, true);
	    		return true;
	    	}
	 }
	
	 /**
	  * Places the focus view on the visible row whose CityInfo url equals selectedCode and
	  * returns false when none matches. items must cover the searched range, e.g. 10 items from
	  * start 2 search indices 2 to 7.
	  */
	 boolean positionFocusOn(int startIndex)
	    {    
	         int size = 0;
	         if (adapter.getCount() - startIndex >= pageSize) {
	                 size = pageSize + startIndex;
	         } else {
	                 size = adapter.getCount() - startIndex;
	         }
	         for (int i = startIndex; i < size; i++) {
	                 if (((CityInfo) items.get(i)).url.equals(selectedCode)) {
	                         LayoutParams focusParams = (LayoutParams) focusView
	                                         .getLayoutParams();
	                         focusParams.y = ((i - startIndex) * itemHeight + ViewScaler
	                                         .scaleWidth(focusBaseOffset));
	                         focusView.setLayoutParams(focusParams);
	                         return true;
	                 }
	         }
	         return false;
	    }
	 
	private boolean moveDown(KeyEvent event)
	{
	   if(selectedIndex >= (adapter.getCount() -1))
	        return false;
	       
	    selectedIndex++;
	    
	    if(isAtWindowEdge(selectedIndex) && adapter.getCount() > pageSize)
	    {
	        if(isAtWindowEdge(selectedIndex) && adapter.getCount() > pageSize)
	        {
	        	// Example: 10 items, windowStart 0 and selection going from 5 to 6 give
	        	// pendingCount 4. Rows 6 to 9 are appended, windowStart becomes 4, the header
	        	// moves up 3 rows to row 2, and the container moves up 4 rows.
	        	pendingCount = (adapter.getCount() - selectedIndex);
	        	int count;
	 	        if(pendingCount >= pageSize)
	 	        {
	 	        	count = pageSize;
	 	        }
	 	        else
	 	        {
	 	        	count = pendingCount;
	 	        }

	 	        for(int i = 1;i <= count; i ++)
	 	        {
	 	        	lastItemView = adapter.getView(windowStart + (pageSize -1) + i,null,this);
	 	        	itemContainer.addView(lastItemView,new AbsoluteLayout.LayoutParams(itemWidth,LayoutParams.WRAP_CONTENT,0,itemHeight * (windowStart + (pageSize -1) + i) + ViewScaler.scaleWidth(22)));
	 	        }
	            windowStart += count;
	            animateScroll(headerView, -(count-1), itemHeight, true);
	            animateScroll(itemContainer, -count, itemHeight, false);
	            return true;
	        }
	        else
	            return  false;
	    }
	    else
	    {
	        animateScroll(headerView, 1, itemHeight, true);
	        return true;
	    }
	    
	}
	
	private boolean isAtWindowEdge(int selectedIndex)
    {
        int selectRow = selectedIndex - windowStart;
        // Edges are one past the last visible row and one before the first: with windowStart 4 and
        // pageSize 6, these are positions 10 and 3.
        return (selectRow == pageSize) || ((selectedIndex + 1) == windowStart);
    }
	
	private boolean confirmSelection(KeyEvent event)
	{
		this.scheduler.cancel();
		//设置颜色等发生改变
		rowView(focusRow).setTextColor(-2131759121);
		rowView(focusRow).setFocus(false);
		// After the previously confirmed row is reset, the selected row gets the highlight; rows
		// are found through rowView because paged-in children do not follow window order.
		rowView(this.selectedIndex - windowStart).setTextColor(-1052689); 
		rowView(this.selectedIndex - windowStart).setFocus(true);
		
		this.focusRow = (this.selectedIndex - this.windowStart);
		this.focusView.clearAnimation();
		AbsoluteLayout.LayoutParams focusParams = (AbsoluteLayout.LayoutParams)this.focusView.getLayoutParams();
		// Example: focusRow 2 puts the marker at 2 * itemHeight plus the scaled focusBaseOffset.
		focusParams.y = (this.focusRow * this.itemHeight + ViewScaler.scaleWidth(focusBaseOffset));
		this.focusView.setLayoutParams(focusParams);
		this.focusView.setVisibility(View.VISIBLE);

		// The url is saved to AppSettings before the listener hears of it; saveCodeListener must
		// already be set through setSaveWeatherCode, as it is called without a null check.
		this.configHelper.setCityCode(((CityInfo)this.items.get(this.selectedIndex)).url);
		this.selectedCode = ((CityInfo)this.items.get(this.selectedIndex)).url;
		this.saveCodeListener.onTextSelected(this.selectedCode);
		return true;
	}
	
	/**
	 * Child for a window row; child 0 holds the lowest loaded adapter index, read from its y.
	 */
	private ScrollingTextView rowView(int row)
	{
		AbsoluteLayout.LayoutParams firstParams = (AbsoluteLayout.LayoutParams)this.itemContainer.getChildAt(0).getLayoutParams();
		// Inverts the y each row got when inflated, position * itemHeight + 22 scaled. A first
		// child at 3 * itemHeight + 22 gives 3, so with windowStart 5, row 1 maps to child 3.
		int firstIndex = (firstParams.y - ViewScaler.scaleWidth(22)) / itemHeight;
		return (ScrollingTextView)this.itemContainer.getChildAt(this.windowStart + row - firstIndex);
	}
	
	private void initState()
	{
		scheduler = new CountdownTimer();
		// Created here but attached only by setAdapterData; resetState reads its layout params, so
		// it runs after that attach.
		itemContainer = new AbsoluteLayout(getContext());
		configHelper = AppSettings.getInstance();
		this.selectedIndex = 0;
		this.windowStart = this.selectedIndex;
		this.focusRow = (this.selectedIndex - this.windowStart);
	}
	
	private void resetState()
	{
		
		startIndex = -1;
		adapter = null;
		listMode = -1;
		
		//重置列表项
		selectedIndex = 0;
		windowStart = selectedIndex;
		focusRow = selectedIndex - windowStart;

		// The container returns to x 50 scaled and y 0 with no rows; the header and focus marker
		// are moved to their start positions and hidden, as are both arrows.
		LayoutParams containerParams = (LayoutParams)this.itemContainer.getLayoutParams();
		containerParams.x = ViewScaler.scaleWidth(50);
		containerParams.y = 0;
		this.itemContainer.setLayoutParams(containerParams);
		this.itemContainer.removeAllViews();
		

		AbsoluteLayout.LayoutParams headerParams = (AbsoluteLayout.LayoutParams)this.headerView.getLayoutParams();
		headerParams.y = ViewScaler.scaleWidth(-23);
		this.headerView.setLayoutParams(headerParams);
		this.headerView.setVisibility(View.INVISIBLE);

		AbsoluteLayout.LayoutParams focusParams = (AbsoluteLayout.LayoutParams)this.focusView.getLayoutParams();
		focusParams.y = ViewScaler.scaleWidth(22);
		this.focusView.setLayoutParams(focusParams);
		this.focusView.setVisibility(View.INVISIBLE);
		
		setArrowVisibility(3);

	}
	
	//设置位移参数
	public void setOffsets(int arrowTopOffset, int focusOffset, int focusBaseOffset){
		this.arrowTopOffset = arrowTopOffset;
		this.focusOffset = focusOffset;
		this.focusBaseOffset = focusBaseOffset;
	}
	
	public void setArrowViews(View headerView, View topArrow,
			View bottomArrow, View focusView) {
		this.headerView = headerView;
		this.topArrow = topArrow;
		this.bottomArrow = bottomArrow;
		this.focusView = focusView;
	}
	
	public void setAdapterData(BaseAdapter adapter, int startIndex, int listMode)
	{
		itemContainer.clearAnimation();
		// Removes every child of this view, including an earlier container, which is then re-added
		// tall enough for all adapter rows.
		removeAllViews();
		//设置内容区域
		this.addView(itemContainer, itemWidth, itemHeight * adapter.getCount());
		
		//重置所有状态参数,包括内部容器的位置
		resetState();
		
		this.startIndex = startIndex;
		this.adapter = adapter;
		this.listMode = listMode;
		

		// With at least a page of rows, the window starts at startIndex if a full page fits after
		// it, and otherwise at the last full page. For example, 10 items and startIndex 7 give
		// windowStart 4 and focusRow 3; shorter lists start at 0.
		if(adapter.getCount() >= pageSize)
		{
			this.windowStart = ((adapter.getCount() - this.startIndex) >= pageSize?
                this.startIndex:
                (adapter.getCount() - pageSize));
		}
		else
		{
			this.windowStart = 0;
		}
		
		this.selectedIndex = this.startIndex;
		this.focusRow = (this.startIndex - this.windowStart);
		
		// With 10 items from windowStart 4, exactly 6 rows remain, so only the top arrow shows.
		// windowStart 0 with a list no longer than a page matches no branch, so the arrows stay
		// hidden from resetState.
		if((this.windowStart + 0) > 0&& (this.adapter.getCount() - this.windowStart) > pageSize)
        {
            setArrowVisibility(0);
        }
        else 
        {
            if(((this.windowStart + 0) > 0)&& ((this.adapter.getCount() - this.windowStart) <= pageSize))
            {
                setArrowVisibility(1);
            }
            if(((this.windowStart + 0) == 0) && ((this.adapter.getCount() - this.windowStart) > pageSize))
            {
                setArrowVisibility(2);
            }
        }
		
		int count = 0;
		
		if(adapter.getCount() >= pageSize)
			count = this.pageSize;
		else
			count = adapter.getCount();

		// Only the first window is inflated, each row at its absolute position in the container;
		// the container is then shifted up by windowStart rows so that position windowStart is at
		// the top.
		for(int i = 0;i < count;i ++)
		{
			lastItemView = adapter.getView(this.windowStart + i,null,this);
			this.itemContainer.addView(lastItemView,new AbsoluteLayout.LayoutParams(itemWidth,LayoutParams.WRAP_CONTENT,0, (itemHeight * (windowStart + i)) + ViewScaler.scaleWidth(22)));
		}
		
		AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams)this.itemContainer.getLayoutParams();
		containerParams.y = (-this.windowStart * this.itemHeight);
		this.itemContainer.setLayoutParams(containerParams);
		
		AbsoluteLayout.LayoutParams headerParams = (AbsoluteLayout.LayoutParams)this.headerView.getLayoutParams();
		headerParams.y = (ViewScaler.scaleWidth(arrowTopOffset) + this.focusRow * this.itemHeight);
		this.headerView.setLayoutParams(headerParams);
		
		AbsoluteLayout.LayoutParams focusParams = (AbsoluteLayout.LayoutParams)this.focusView.getLayoutParams();
		focusParams.y = (ViewScaler.scaleWidth(focusOffset) + this.focusRow * this.itemHeight);
		this.focusView.setLayoutParams(focusParams);

	}
	
	public void setItems(ArrayList items, String selectedCode)
	{
		this.items = items;
		this.selectedCode = selectedCode;
		// In listMode 2 the focus marker is shown only when selectedCode matches a row searched
		// from windowStart.
		if(this.listMode == 2)
         {
			 if(positionFocusOn(this.windowStart))
	         {
	        	 focusView.setVisibility(View.VISIBLE);
	         }
	         else
	         {
	        	 focusView.setVisibility(View.INVISIBLE);
	         }
         }
	}
	
	public boolean isAtEnd()
    {
        return this.selectedIndex == (this.adapter.getCount() - 1);
    }
	
	public boolean isAtStart()
    {
        return this.selectedIndex == 0;
    }
	
	public void clear()
	{
		removeAllViews();
		items.clear();
		scheduler.cancel();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean result = true;
		// Every action except up is handled, one step per event; up events for any key return true
		// and are consumed.
		if(event.getAction() != KeyEvent.ACTION_UP)
		{
			switch(event.getKeyCode())
			{
				 case KeyEvent.KEYCODE_DPAD_DOWN:
					 result = moveDown(event);
				     break;
				 case KeyEvent.KEYCODE_DPAD_UP:         
					 result = moveUp(event);
				     break;
				 case KeyEvent.KEYCODE_DPAD_CENTER:
					 result = confirmSelection(event);
				     break;
				 default:
					 result = false;
				     break;
			}
		}
		return result;
	}
	
	public void setFocus(boolean isFocused)
	{
		 if(isFocused)
		        {
		            this.headerView.clearAnimation();
		            
		            ((ScrollingTextView)this.itemContainer.getChildAt(this.focusRow)).setTextColor(-1052689); 
		            ((ScrollingTextView)this.itemContainer.getChildAt(this.focusRow)).setFocus(true);
		            // The child at focusRow was highlighted above. In listMode 2 the focus marker
		            // then follows selectedCode; otherwise it is simply shown.
		            if(this.listMode == 2)
		            {
		                if(positionFocusOn(this.windowStart))
		                {
		                	 focusView.setVisibility(View.VISIBLE);
		                }
		                else
		                {
		                	 focusView.setVisibility(View.INVISIBLE);
		                }
		            }
		            else
		            {
		            	 focusView.setVisibility(View.VISIBLE);
		            }
		            this.headerView.setBackgroundResource(R.drawable.paul_setting_weather_focus);
		            this.headerView.setVisibility(View.VISIBLE);
		            
		        }
		        else
		        {
		            this.headerView.clearAnimation();
		            // On losing focus only the header drawable changes; the focus marker and row
		            // colours stay as they were.
		            this.headerView.setBackgroundResource(R.drawable.paul_setting_weather_unfocus);
		        }
	}
	
	public void setSaveWeatherCode(TextSelectListener listener)
    {
        this.saveCodeListener = listener;
    }
	
	public void setUpdateListData(IndexSelectListener listener)
	{
		this.updateListListener = listener;
	}
	

}
