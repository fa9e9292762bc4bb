/*
 * Lays out a fixed grid of six poster views, two rows of three, and moves a focus slot across it
 * with the D-pad. setItems binds up to six items to the posters and hides the rest; each move
 * clears the old poster's highlight, sets the new one and reports a direction code with the
 * ItemBounds of the previous and new slots to the key callback. Presses that would leave the grid
 * return false so the parent can act, in some directions after calling the callback with null
 * bounds.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ItemBounds;
import com.quadarix.model.Recommendation;
import com.quadarix.model.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActorListPosterWallView extends AbsoluteLayout {

	private Context context = null;
	private ResultListener keyCallback = null;
	private List items;
	
	private ArrayList itemViews = new ArrayList();
	/**
	 * rowCount × columnCount gives the six poster views; setItems and its hiding loop count on
	 * six.
	 */
	private int rowCount = 2;
	/**
	 * Read by getItemBounds and by the parent layout's frame arithmetic; poster positions use the
	 * gaps only once, in createItemViews.
	 */
	public int widthGap = 180;
	public int heightGap = 290;
	private int columnCount = 3;
	/**
	 * Slot of the focused poster; setFocusIndex changes it without touching highlights.
	 */
	private int focusIndex = 0;
	private int previousIndex = 0;
	/**
	 * Number of items from the last setItems; slots at or past it are hidden.
	 */
	private int itemCount = 0;

	public SearchResultActorListPosterWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClipChildren(false);
		this.context = context;
		itemViews.clear();
		createItemViews();
	}
	
	public SearchResultActorListPosterWallView(Context context){
		super(context);
		setClipChildren(false);
		this.context = context;
		itemViews.clear();
		createItemViews();
	}


	/**
	 * Returns the scaled corner of the given slot and of the focused slot. Slot 4 is column 1, row
	 * 1, giving x = 3 + 180 + 29 = 212 and y = 290 + 19 = 309 before ViewScaler.
	 */
	private ItemBounds getItemBounds(int index) {
		int x = ((3 + (index % columnCount) * widthGap) + 29);
		int y =  ((index / columnCount) * heightGap) + 19;
		
		int fx = ((3 + (focusIndex % columnCount) * widthGap) + 29);
		int fy =  ((focusIndex / columnCount) * heightGap) + 19;
		return new ItemBounds(ViewScaler.scaleUniform(x), ViewScaler.scaleUniform(y),
				ViewScaler.scaleUniform(fx), ViewScaler.scaleUniform(fy));
	}

	private void createItemViews(){
		for(int i=0; i<rowCount; i++){
			for(int j=0; j<columnCount; j++){
				SearchActorPosterView view = new SearchActorPosterView(context);
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 0,0);
				// Posters start at 40, 30 and step by the gaps: slot 4 (row 1, column 1) sits at x
				// 220, y 320.
				lp.x = 40 + j * widthGap;
				lp.y = 30 + i * heightGap;
				
				view.setLayoutParams(lp);
				itemViews.add(view);				
				this.addView(view);
			}			
		}
	}
	
	// key callback codes: 0 left, 1 up, 2 right, 3 down
	private boolean moveFocusDown() {
		boolean success = false;
		// Row below the current one, e.g. slot 1 gives (1 + 3) / 3 = 1; from the bottom row code 3
		// is reported with null bounds and false is returned.
		int nextLineIndex = (focusIndex + columnCount)/columnCount;
		if(nextLineIndex >= rowCount) {
			success = false;
			if(keyCallback != null)
				keyCallback.onResult(3, null);
		} else if (nextLineIndex * columnCount >= itemCount){
			success = true;
		} else {
			previousIndex = focusIndex;
			// With 5 items, slot 2 moves to 5 and is clamped to 4 below.
			focusIndex += columnCount;
			
			// stay on the last item when the row below is shorter
			if(focusIndex+1 >= itemCount)
				focusIndex = itemCount-1;
			
			((SearchActorPosterView)itemViews.get(previousIndex)).setFocus(false);
			((SearchActorPosterView)itemViews.get(focusIndex)).setFocus(true);
			
			if(keyCallback != null)
				keyCallback.onResult(3, getItemBounds(previousIndex));
			success = true;
		} 
		
		return success;
	}
	
	/**
	 * Takes at most six items, one per poster view. The focus slot is left as is, so the caller
	 * clamps it when fewer items arrive.
	 */
	public void setItems(List items){
		
		this.items = items;
		itemCount = items.size();
		
		for(int i=0; i<items.size(); i++){
			((SearchActorPosterView)itemViews.get(i)).setActor((Recommendation) this.items.get(i));
			((SearchActorPosterView)itemViews.get(i)).setVisibility(View.VISIBLE);
		}
		
		for(int i=itemCount; i<6;i++){
			((SearchActorPosterView)itemViews.get(i)).setVisibility(INVISIBLE);
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;

		// not care about key-up event
		if (event.getAction() == KeyEvent.ACTION_UP)
			return true;

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:

			// if at most left in poster wall, give up this event.
			if (focusIndex % columnCount == 0) {
				// Unlike the up and down edges, no callback is made here.
				return false;
			}

			// move to left poster in same row
			previousIndex = focusIndex;
			focusIndex -= 1;
			((SearchActorPosterView)itemViews.get(previousIndex)).setFocus(false);
			((SearchActorPosterView)itemViews.get(focusIndex)).setFocus(true);
			
			if (keyCallback != null)
				keyCallback.onResult(0,
						getItemBounds(this.previousIndex));
			handled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Stops at the last item or at the end of the first row; at the end of the second row
			// (slot 5) the item-count check stops it, as there are at most six items.
			if (focusIndex + 1 >= itemCount
					|| focusIndex + 1 == columnCount) {
				return false;
			}

			// move to right poster
			previousIndex = focusIndex;
			focusIndex += 1;
			((SearchActorPosterView)itemViews.get(previousIndex)).setFocus(false);
			((SearchActorPosterView)itemViews.get(focusIndex)).setFocus(true);
			
			if (keyCallback != null)
				keyCallback.onResult(2,
						getItemBounds(this.previousIndex));
			handled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// if this is the first row, give up this event
			if (focusIndex < columnCount) {
				// Reports code 1 with null bounds before returning false.
				if (keyCallback != null)
					keyCallback.onResult(1,
							null);
				return false;
			}

			// move to above poster
			previousIndex = focusIndex;
			focusIndex -= columnCount;
			((SearchActorPosterView)itemViews.get(previousIndex)).setFocus(false);
			((SearchActorPosterView)itemViews.get(focusIndex)).setFocus(true);
						
			if (keyCallback != null)
				keyCallback.onResult(1,
						getItemBounds(this.previousIndex));
			handled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// True also when the row below is empty and focus stays put.
			handled = moveFocusDown();
			break;
		default:
			handled = false;
		}
		return handled;
	}

	public int getFocusIndex() {
		return this.focusIndex;
	}

	public int getHeightGap() {
		return this.heightGap;
	}

	public int getWidthGap() {
		return this.widthGap;
	}

	/**
	 * Toggles only the highlight of the poster at focusIndex, so it has to follow setFocusIndex to
	 * show a new slot.
	 */
	public void setFocus(boolean focus) {
		if(focus){
			((SearchActorPosterView)itemViews.get(focusIndex)).setFocus(true);
		}else{
			((SearchActorPosterView)itemViews.get(focusIndex)).setFocus(false);
		}
	}

	public void setFocusIndex(int focusIndex_) {
		this.focusIndex = focusIndex_;
	}

	public void setKeyCallBack(ResultListener cb) {
		this.keyCallback = cb;
	}
}
