/*
 * Lays out a rowCount by columnCount grid of poster cells at fixed item offsets, binds a list of
 * ProgramItem entries to them and tracks a focus index that arrow keys move. Layout mode 0 uses
 * LargeUniversalPosterView cells and mode 1 uses SingerPosterItemView, and the mode branches cast
 * cells to the type they expect. dispatchKeyEvent saves the old index in lastFocusIndex. A move
 * method then updates focusIndex and calls keyCallBack with a code and either the old and new cell
 * bounds or null for a refused move; some refused moves send nothing. setGrid must run before
 * data, focus or keys, since it sets the grid size and creates the cells.
 */
package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.LargeUniversalPosterView;
import com.quadarix.model.ItemBounds;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.ResultListener;
import com.quadarix.helper.ViewScaler;

import java.util.ArrayList;
import java.util.List;

public class ListPosterWallViewSinger extends AbsoluteLayout {

	/**
	 * Held by reference; null after clearPosters.
	 */
	private List datas;// 海报数据
	public int itemWidth = 170;
	public int itemHeight = 290;
	private Context context = null;
	/**
	 * Cells in row-major order, index row * columnCount + column, matching focusIndex.
	 */
	private ArrayList posterViews = new ArrayList();
	private int rowCount = 0;
	private int columnCount = 0;
	private int layoutMode = 0;
	private int focusIndex = 0;
	/**
	 * Focus before the latest key press; setFocus(false) uses it to find the cell to un-highlight.
	 */
	private int lastFocusIndex = 0;
	/**
	 * Item count used for move limits; set by setDatas and setDatasCount, not by clearPosters.
	 */
	private int datasCount = 0;
	private ResultListener keyCallBack = null;
	private ArrayList titleList = null;

	public ListPosterWallViewSinger(Context context) {
		super(context);
		this.context = context;
		this.posterViews.clear();
	}

	public ListPosterWallViewSinger(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.posterViews.clear();
	}

	public ListPosterWallViewSinger(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.posterViews.clear();
	}

	/**
	 * Returns the grid offsets of cell index and of the current focus, both scaled. Callers
	 * pass lastFocusIndex after focusIndex has moved, so the bounds hold the cell left and the
	 * cell reached. Example with 4 columns, 170 by 290 items and index 6: x = 2*170 = 340, y =
	 * 1*290 = 290 before scaling.
	 */
	private ItemBounds getItemBounds(int index) {
		int i = index % this.columnCount * this.itemWidth;
		int j = index / this.columnCount * this.itemHeight;
		int k = this.focusIndex % this.columnCount * this.itemWidth;
		int m = this.focusIndex / this.columnCount * this.itemHeight;
		ItemBounds bounds = new ItemBounds(
				ViewScaler.scaleWidth(i), 
				ViewScaler.scaleWidth(j), 
				ViewScaler.scaleWidth(k),
				ViewScaler.scaleWidth(m));
		return bounds;
	}

	/**
	 * Cells are added row by row, so list position row*columnCount + column matches the focus
	 * index math. Mode 0 creates LargeUniversalPosterView and mode 1 creates SingerPosterItemView. The
	 * casts elsewhere depend on layoutMode matching what was created.
	 */
	private void createCoPosters() {
		for (int i = 0; i < this.rowCount; i++) {
			for (int j = 0; j < this.columnCount; j++) {
				LargeUniversalPosterView posterView = new LargeUniversalPosterView(this.context);
			  	AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);				
				layoutParams.x = (j * this.itemWidth);
				layoutParams.y = (i * this.itemHeight);
				posterView.setLayoutParams(layoutParams);		
				this.posterViews.add(posterView);
				addView(posterView);
			}
		}
	}
	
	private void createAlPosters() {
		for (int j = 0; j < this.rowCount; j++) {
			for (int k = 0; k < this.columnCount; k++) {
				SingerPosterItemView itemView = new SingerPosterItemView(this.context);
				LayoutParams layoutParams = new LayoutParams(0, 0, 0, 0);
				layoutParams.x = (k * this.itemWidth);
				layoutParams.y = (j * this.itemHeight);
				itemView.setLayoutParams(layoutParams);
				this.posterViews.add(itemView);
				addView(itemView);
			}
		}
	}
	
	/**
	 * In the first column the move is refused with (0, null); otherwise focus steps back one and
	 * code 0 is sent with bounds.
	 */
	private void moveLeft() {
		if (this.focusIndex % this.columnCount == 0) {
			if (this.keyCallBack != null) {
				this.keyCallBack.onResult(0, null);
			}
		}else{
			this.focusIndex = (-1 + this.focusIndex);
			if (this.keyCallBack != null) {
				this.keyCallBack.onResult(0,
						getItemBounds(this.lastFocusIndex));
				return;
			}
		}
	}
	
	private void moveRight() {
		// Mode 0 steps across row ends, e.g. with 4 columns focus 3 moves to 4, and refuses with
		// (3, null) at the last item or last cell.
		if (this.layoutMode == 0) {
			if (this.focusIndex + 1 >= this.datasCount
					|| this.focusIndex + 1 >= this.rowCount * this.columnCount){
				   if (this.keyCallBack != null)
					  this.keyCallBack.onResult(3, null);	
			}else {
				  this.focusIndex = (1 + this.focusIndex);				
				  if (this.keyCallBack != null)
					  this.keyCallBack.onResult(2,getItemBounds(this.lastFocusIndex));						
			}
			
		} else {
			// Mode 1 stays in the row: at the last column it sends (2, null). When the next cell
			// has no data and the grid is not full, nothing is sent, e.g. 6 items in a 2 by 4 grid
			// at index 5.
			if (this.layoutMode == 1
					&& (this.focusIndex + 1 < this.datasCount || this.datasCount == this.rowCount
							* this.columnCount)) {
				if ((1 + this.focusIndex) % this.columnCount == 0) {
					if (this.keyCallBack != null)
						this.keyCallBack.onResult(2, null);
					
				} else {
					this.focusIndex = (1 + this.focusIndex);
					if (this.keyCallBack != null) {
						this.keyCallBack.onResult(2,
								getItemBounds(this.lastFocusIndex));
						return;
					}
				}
				return;
			}
		}
	}
	
	/**
	 * First row refuses with (1, null); otherwise focus moves up one row and code 1 is sent with
	 * bounds.
	 */
	private void moveUp() {
		if (this.focusIndex < this.columnCount) {
			if (this.keyCallBack != null) {
				this.keyCallBack.onResult(1, null);
			}
		}else{
	
			this.focusIndex = (-this.columnCount + this.focusIndex);
			if (this.keyCallBack != null)
			{
				this.keyCallBack.onResult(1,
						getItemBounds(this.lastFocusIndex));
				return;
			}
		}
	}

	/**
	 * j is the row the move would reach and k the last row holding data. Past the grid the move is
	 * refused with null (code 3 in mode 0, 2 in mode 1). Within data rows focus drops a row and is
	 * clamped to the last item. A target row beyond the data sends nothing. Example: 4 columns, 6
	 * items, focus 3: j = 1, k = 1, so 7 is clamped to 5.
	 */
	private void moveDown() 
	{
		if (this.layoutMode == 0)
		{
			int j = (this.columnCount + this.focusIndex) / this.columnCount;
			int k = (-1 + this.datasCount) / this.columnCount;
			if (j >= this.rowCount){
				if (this.keyCallBack != null){
                    this.keyCallBack.onResult(3, null); 
                }            	
            }else if ( j <= k ){
            	this.focusIndex = (this.columnCount + this.focusIndex);
                if (1 + this.focusIndex >= this.datasCount)
                  this.focusIndex = (-1 + this.datasCount);
                if (this.keyCallBack != null){
                  this.keyCallBack.onResult(3, getItemBounds(this.lastFocusIndex));
                }
            }
		}else if (this.layoutMode == 1){
		  int i = (this.columnCount + this.focusIndex) / this.columnCount;
  		  int j = (-1 + this.datasCount) / this.columnCount;
  		  if (i >= this.rowCount){
  			if (this.keyCallBack != null){
	  			  this.keyCallBack.onResult(2, null);
  			}  			
  		  }else if ( i <= j ){
  			this.focusIndex = (this.columnCount + this.focusIndex);
  			if (1 + this.focusIndex >= this.datasCount)
  			  this.focusIndex = (-1 + this.datasCount);
  			if (this.keyCallBack != null){
  			  this.keyCallBack.onResult(3, getItemBounds(this.lastFocusIndex));  			 
  		    }
  		}
	  }
    }
	
	/**
	 * Returns null for a null list or an index outside it.
	 */
	public ProgramItem getData(int index) {
		ProgramItem item = null;
		if (this.datas != null) {
			int i = this.datas.size();
			if ((index >= 0) && (index < i)) {
				item = (ProgramItem) this.datas.get(index);
			}
		}
		return item;
	}

	public void clearPosters() 
	{
		// Unbinds each cell and makes it visible again.
		if (this.layoutMode == 0)
		{
			for (int i = 0;; i++)
			{
				if (i >= this.posterViews.size())
				{
					this.datas = null;
					break;
				}
				((LargeUniversalPosterView)this.posterViews.get(i)).bindData(null);
				((LargeUniversalPosterView)this.posterViews.get(i)).setVisibility(View.VISIBLE);
				
			}
		}else if (this.layoutMode == 1){
			for (int j = 0; j < this.posterViews.size(); j++) {
			   ((SingerPosterItemView)this.posterViews.get(j)).setData(null);
			   ((SingerPosterItemView)this.posterViews.get(j)).setVisibility(View.VISIBLE);
			}
		}
		this.datas = null;
	}
	
	public void setItemSize(int w, int h) {
		this.itemWidth = w;
		this.itemHeight = h;
	}
	
	/**
	 * Cells are appended, not replaced, so each call adds rowC * columnC more; a mode other than 0
	 * or 1 creates none.
	 */
	public void setGrid(int rowC, int columnC, int layoutMode) {
		this.rowCount = rowC;
		this.columnCount = columnC;
		this.layoutMode = layoutMode;
		switch (this.layoutMode) {
		case 0:
			createCoPosters();
			break;
		case 1:
			createAlPosters();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Saved before the move so getItemBounds(lastFocusIndex) and setFocus(false) see the
			// cell just left.
			this.lastFocusIndex = this.focusIndex;
			switch (event.getKeyCode()) 
			{
			case KeyEvent.KEYCODE_DPAD_UP:
		     	moveUp();
             break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
		        moveDown();
		        break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				 moveLeft();
				 break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				{
					moveRight();
					break;
				}
			}
		}
		// The event always reaches the AbsoluteLayout handler, whose result is returned.
		return super.dispatchKeyEvent(event);
	}
	
	public int getDatasCount() {
		return this.datasCount;
	}

	public int getFocusIndex() {
		return this.focusIndex;
	}

	/**
	 * Item height after ViewScaler.scaleUniform; the layout view uses it as the row step for its
	 * overlays.
	 */
	public int getHeightGap() {
       ViewScaler localDimenHelper = ViewScaler.getInstance(this.context);	
       int height = 0;
       height = this.itemHeight;
       return ViewScaler.scaleUniform(height);
	}

	/**
	 * Reuses one list, cleared and refilled each call, so a list returned earlier changes on the
	 * next call. Null items become empty strings, keeping positions aligned with cell indexes.
	 */
	public ArrayList getTitleList() {
		if (this.titleList == null) {
			this.titleList = new ArrayList();
		}
		this.titleList.clear();
		if (this.datas != null) {
			for (int i = 0; i < this.datas.size(); i++) {
				if (this.datas.get(i) == null) {
					this.titleList.add("");
				} else {
					titleList.add(((ProgramItem) this.datas.get(i)).title);
				}
			}
		}
		return this.titleList;
	}
	
	public int getWidthGap() {
		ViewScaler localDimenHelper = ViewScaler
				.getInstance(this.context);
		return ViewScaler.scaleUniform(this.itemWidth);
	}

	public void setDatas(List list) {
		// A null list only unbinds cells; datas, datasCount and visibility stay as they were.
		if (list == null) {
			for (int i = 0; i < this.posterViews.size(); i++) {
				switch (this.layoutMode) {
				case 0: {
					((LargeUniversalPosterView) this.posterViews.get(i))
							.bindData(null);
					break;
				}
				case 1: {
					((SingerPosterItemView) this.posterViews.get(i)).setData(null);
					break;
				}
				default:
					break;
				}
			}
			return;
		}
		// Cells beyond the list are hidden; items beyond the cells are not shown but still count
		// in datasCount. Example: 8 cells with 5 items show cells 0 to 4 and hide 5 to 7.
		this.datas = list;
		this.datasCount = this.datas.size();
		for (int j = 0; j < this.posterViews.size(); j++) {
			if (j < this.datas.size()) {
				ProgramItem item = (ProgramItem) this.datas
						.get(j);
				switch (this.layoutMode) {
				case 0:
					((LargeUniversalPosterView) this.posterViews.get(j))
							.bindData(item);

					break;
				case 1:
					((SingerPosterItemView) this.posterViews.get(j))
							.setData(item);
					break;
				}
				((View) this.posterViews.get(j)).setVisibility(View.VISIBLE);
			}else{
				((View)this.posterViews.get(j)).setVisibility(View.INVISIBLE);
			}		
		}
	}

	/**
	 * Hides posters from count onward; posters before it keep their current visibility.
	 */
	public void setDatasCount(int count) {
		this.datasCount = count;
		for (int j = count;; j++) {
			if (j >= this.posterViews.size())
				return;
			((View) this.posterViews.get(j)).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Casts every poster to LargeUniversalPosterView, so this works only in layout mode 0.
	 */
	public void setDefaultPoster(String bg) {
		for (int i = 0; i < this.posterViews.size(); i++){
			LargeUniversalPosterView posterView = (LargeUniversalPosterView) this.posterViews.get(i);
		    posterView.setDefaultBg(bg);		     
		  }
	}
	
	/**
	 * Focusing highlights the cell at focusIndex. Unfocusing clears lastFocusIndex's cell when it
	 * differs and then syncs the two, e.g. after a move from 2 to 3 it clears cell 2. The index
	 * must lie within posterViews or the list lookup throws.
	 */
	public void setFocus(boolean isFocus) {
		int curFocusIndex = 0;
		View posterView = null;
		if (isFocus == true) {
			posterView = (View) this.posterViews.get(this.focusIndex);
			if (this.layoutMode == 0) {
				((LargeUniversalPosterView) posterView).setFocus(true);
			}else if (this.layoutMode == 1) {
				((SingerPosterItemView) posterView).setFocus(true);
			}
		}else if (isFocus == false) {	
			if (this.lastFocusIndex == this.focusIndex){
				curFocusIndex = this.focusIndex;
			}else{
			curFocusIndex = this.lastFocusIndex;
			this.lastFocusIndex = this.focusIndex;
			}
			posterView = (View) this.posterViews.get(curFocusIndex);
			if (this.layoutMode == 0) {
				((LargeUniversalPosterView) posterView).setFocus(false);
			}else if (this.layoutMode == 1) {
				((SingerPosterItemView) posterView).setFocus(false);
			}
	}
   }
    
	/**
	 * Stored as given; move limits and setFocus rely on it lying within the cells.
	 */
	public void setFocusIndex(int focusIndex) {
		this.focusIndex = focusIndex;
	}

	public void setKeyCallBack(ResultListener keyCallBack) {
		this.keyCallBack = keyCallBack;
	}
}
