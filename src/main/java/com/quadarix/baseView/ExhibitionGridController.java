/*
 * Drives a vertically scrolling list of program rows inside an ExhibitionView: CategoryPager
 * supplies items by index and loads them in pages of ten. Only rows in the visible band are kept
 * as ProgramItemView children of an AbsoluteLayout, and off-screen views go back to a ReusePool.
 * The host calls onAttach first; onViewSizeChanged, onStateChanged, onKeyEvent and onDetach each
 * require the same view that was passed to onAttach. Up and down keys move focusIndex and scroll
 * by shifting the container's y offset, and center commits focusIndex as selectedIndex.
 * selectPrevious, selectNext and selectIndex skip rows without data and request unloaded pages,
 * and each focus move postpones a one-second reset task that reloads the visible rows.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.ProgramItemView;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.helper.PauseViewDimens;
import com.quadarix.helper.ViewScaler;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.live.support.IExhibition;
import com.quadarix.live.support.ReusePool;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class ExhibitionGridController implements IExhibition {
	CategoryPager provider;
	Handler handler;
	
	private  Context context; 
	private ExhibitionView exhibitionView;
	
	private ReusePool itemCache;
	
	private AbsoluteLayout container;	
	private View selector;
	private Animation fadeIn;
		
	private int seekHeight;
	private int contentHeight;
	
	/**
	 * Row whose program is chosen and reported to selectListener; distinct from focusIndex, which
	 * only marks the highlighted row that the up and down keys move.
	 */
	public int selectedIndex;
	/**
	 * Row total read once from the provider at construction and never re-read here; it bounds
	 * every index walk and sizes contentHeight.
	 */
	private int count;
	
	/**
	 * False until a positive width and height are known; relayout runs only after that.
	 */
	private boolean sized;
	private int focusIndex;
	private int width;
	private int height;
	/**
	 * Current vertical scroll in pixels; the container sits at y = -scrollY and the selector is
	 * placed relative to it.
	 */
	private int scrollY;
	
	private boolean focused;
	
	/**
	 * Receives committed selections, including null when center is pressed on the row that is
	 * already selected.
	 */
	private ProgramFocusCallback selectListener;
	private ProgramFocusCallback focusListener;
	
	private boolean enabled = true;
	private String channelName;

	/**
	 * Hooks into the provider before init builds the pool, container and selector; selectedIndex
	 * comes from playParams and also seeds focusIndex in init.
	 */
	public ExhibitionGridController(Context context, PageInfo playParams, CategoryPager provider, ProgramFocusCallback listener) {
		this.context = context;			
		this.provider = provider;	
		this.provider.setScrollCallback(this);
		
		this.channelName = playParams.channelName;
		this.selectedIndex = playParams.index;
		
		this.selectListener = listener;
		this.count = this.provider.getTotalCount();		
		this.handler = new Handler();
		
		this.provider.setListener(new ScrollRefresher(this));
		
		init();
	}			
	
	/**
	 * Binds rows startIdx..endIdx inclusive: a row already in itemCache keeps its view, otherwise
	 * a view is popped from the pool or created and scaled, then placed at the row's position.
	 * Every row in range is rebound, so fresh data and selection state show up on each call.
	 */
	private void renderRange(int startIdx, int endIdx) {
		for (int index = startIdx; index <= endIdx; index++) {			
			ProgramItemView item;
			if (itemCache.contains(Integer.valueOf(index))) {
				item = (ProgramItemView) itemCache.get(Integer.valueOf(index));				
			} else {
				item = (ProgramItemView) itemCache.pop();
				
				if (item == null) {
					item = new ProgramItemView(context);
					ViewScaler.getInstance(context).scaleView(item);
				}						
					
				// Only newly taken views are added; cached ones are already children of container.
				container.addView(item, paramsFor(index));				
			}
			
	    	// Rows without data get an empty title and description, so they still fill their slot.
	    	ProgramItem epg = getItemAt(index);
	    	if (epg == null) {
	    		epg = new ProgramItem();
	    		epg.title = "";
	    		epg.description = "";
	    	}	    	
	    			    	
	    	item.bind(epg.title, channelName, index == selectedIndex, epg.description);	    		    	
	    	item.setFocus(index == focusIndex);
	    		    	
	    	itemCache.put(Integer.valueOf(index), item);
	    }
	}
	
	/**
	 * Resets the provider, then rebinds the rows visible at the current scroll without moving it.
	 */
	final void reloadCurrent() {
    	provider.reset(true);    	
    	renderAround(scrollY);    	  	    	    	    	    	
	}
	
	/**
	 * Shared task: moveFocus reschedules it one second ahead on each move, relayout posts it at
	 * once, and ScrollRefresher posts it after a page change.
	 */
	Runnable resetTask = new ResetRunnable(this);
	
	/**
	 * Row y = (itemHeight + gap) * idx + gridEdgePadding. With 60, 10 and 20, row 3 sits at y = 230.
	 */
	private AbsoluteLayout.LayoutParams paramsFor(int idx) {
		return new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,				
				PauseViewDimens.playerProgressWidth,
				ViewScaler.scaleWidth(14),
				(PauseViewDimens.playerProgressWidth + PauseViewDimens.playerOffsetNeg) * idx + PauseViewDimens.gridEdgePadding);		
	}
	
    /**
     * Returns the row index for a y offset: it divides by the row height, steps back one on an
     * exact boundary so a y that ends on a row edge counts as the row above, then clamps to
     * 0..count-1. With a 70 px row, y = 140 gives 1 and y = 230 gives 3; with count 0 the result
     * is -1.
     */
    private int pageOf(int y) {
    	int rowHeight = PauseViewDimens.playerProgressWidth + PauseViewDimens.playerOffsetNeg;
    	int result = y / rowHeight;
    	if (y % rowHeight == 0) {
    		result -= 1;
    	}
    	
    	if (result < 0) {
    		result = 0;
    	}
    	return result >= count ? count - 1 : result;
    }
    
    /**
     * Keeps rows inside the band computed from visibleTop and height; for every other cached row
     * it removes the view from the container, pushes it into the pool and drops the entry through
     * the iterator. A negative visibleTop keeps all rows.
     */
    private void recycleOffscreen(int visibleTop) {    	
    	int top;
    	int bottom;
    	if (visibleTop < 0) {
    		top = 0;
    		bottom = count - 1;
    	} else {
    		top = pageOf(visibleTop);
    		bottom = pageOf(visibleTop + height);
    	}
    	
    	Iterator it = itemCache.iterator();
    	while (it.hasNext()) {
    		Map.Entry entry = (Map.Entry) it.next();
    		int index = (Integer) entry.getKey();
    		
    		if (index >= top && index <= bottom) {
    			continue;
    		}
    		
    		ProgramItemView item = (ProgramItemView) entry.getValue();
    		container.removeView(item);
    		itemCache.push(item);   		
    		it.remove();    		    	
    	}          	    	
    }
    
	/**
	 * Uses the same band as recycleOffscreen: rows pageOf(visibleTop) to pageOf(visibleTop +
	 * height), or every row when visibleTop is negative. With height 200, a 70 px row step and
	 * visibleTop 190, rows 2 to 5 are rendered when count is at least 6.
	 */
	private void renderAround(int visibleTop) {
		int top;
		int bottom;
    	if (visibleTop < 0) {
    		top = 0;
    		bottom = count - 1;
    	} else {
    		top = pageOf(visibleTop);
    		bottom = pageOf(visibleTop + height);
    	}
    	
    	renderRange(top, bottom);    	    	
	}
		
	/**
	 * Selects the first row at or after index that has data. Inside one 10-row page the rows are
	 * walked without checks; on entering the next page, an unloaded page is requested and the walk
	 * stops with no selection made. Example: index 8 with rows 8 and 9 empty walks to 10, finds
	 * that page unloaded and requests row 10. If index's own page is not loaded, that page is
	 * requested instead, and past the last row nothing happens.
	 */
	public void selectIndex(int index) {		
		int lastIndex = selectedIndex;
		// 按每10条一页计算页号
		int hash = (index / 10  + 1);
                 
        if(provider.isPageLoaded(index)){
        	int cp = index;        	
        	while (true) {
        		ProgramItem epg = getItemAt(cp);
        		if (epg != null) {
        			selectedIndex = cp;        			
        			
        			selectListener.onProgramSelected(epg);
        			provider.finishLoading();
        			
        			ProgramItemView lastItem = (ProgramItemView) itemCache.get(Integer.valueOf(lastIndex));
        	      	if(lastItem != null){
        	        	lastItem.updateSelection(false,false);
        	      	}
        	      	selectedIndex = cp;
        	      	ProgramItemView selectedItem = (ProgramItemView) itemCache.get(Integer.valueOf(selectedIndex));
        	      	if(selectedItem != null){
        	           	selectedItem.updateSelection(false,true);
        	       	}
        	      	// Focus jumps to the new selection, which may scroll the list.
        	      	moveFocus(focusIndex, selectedIndex);
        			return;
        		}
        		if (++cp >= count) {
        			return;
        		}
        		
        		if (hash == (cp / 10  + 1)) {
        			continue;
        		}
        		
        		if (!provider.isPageLoaded(cp)) {
        			provider.requestPage(cp);
        			return;
        		}        		
        		
        		hash = (cp / 10  + 1);        		
        	}        	       		        	        	        	
        }
        provider.requestPage(index);
	}
	
	/**
	 * Only center, up and down count; other keys, left and right included, are left unconsumed for
	 * the caller.
	 */
	private boolean isNavKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return true;			
		}
		
		return false;
	}
	

	/**
	 * Builds the view objects off-screen; they are added to the host only in onAttach, and the
	 * selector stays hidden until focus is reported.
	 */
	private void init() {
		itemCache = new ReusePool();
			
		sized = false;
		focused = false;
		
		focusIndex = selectedIndex;
		scrollY = 0;
		
		container = new AbsoluteLayout(context);
		// Full list height. With count 5, rows of 60, gap 10 and gridEdgePadding 20: 5 * 70 + 40 = 390.
		contentHeight = count * (PauseViewDimens.playerProgressWidth + PauseViewDimens.playerOffsetNeg)
				+ PauseViewDimens.gridEdgePadding * 2;
		
		seekHeight = PauseViewDimens.playerSeekHeight;
				
        selector = new View(context);
        selector.setBackgroundResource(R.drawable.short_video_pause_select);
        selector.setVisibility(View.INVISIBLE);
        
        fadeIn = new AlphaAnimation(0.0f, 1.0f);        
        fadeIn.setDuration(100);
	}
	
	/**
	 * Moves the highlight to newIndex, scrolls only when the new row lies outside the viewport,
	 * then repositions the selector. provider.reset(false) plus the removeCallbacks/postDelayed
	 * pair means the full reload runs once, one second after the last of a burst of moves.
	 */
	private void moveFocus(int oldIndex, int newIndex) {
		focusIndex = newIndex;
		provider.reset(false);
		handler.removeCallbacks(resetTask);
		handler.postDelayed(resetTask, 1000);			
				
		if (focusListener != null) {
			focusListener.onProgramSelected(getItemAt(newIndex));
		}
				
		AbsoluteLayout.LayoutParams newItemParams = paramsFor(newIndex);
                 
		//向下移，目标元素部分隐藏在边框外
		if (oldIndex < newIndex && height < newItemParams.y + newItemParams.height - scrollY) {
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
                         
			int lastT = scrollY;
			if (contentHeight < newItemParams.y + height) {
				scrollY = contentHeight - height;
			} else {
				scrollY = newItemParams.y;
			}
			// Rows are recycled against the old band, then the new band is rendered, before the
			// container offset changes.
			recycleOffscreen(lastT);
			renderAround(scrollY);
			layoutParams.y = -scrollY;
                         
			container.setLayoutParams(layoutParams);
			// The layout jumps to the new offset at once; the animation starts drawn scrollY -
			// lastT pixels away, where the content was, and slides to rest over 100 ms.
			TranslateAnimation anim = new TranslateAnimation(0, 0, scrollY - lastT, 0);

			anim.setDuration(100);
			container.startAnimation(anim);
		}                
                 
		//向上移动，目标元素部分或全部隐藏在边框外
		if (newIndex < oldIndex && newItemParams.y - scrollY < 0) {
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();                     
 
			int lastT = scrollY;
			
			if (newItemParams.y + newItemParams.height - height < 0) {
				scrollY = 0;
			} else {
				scrollY = newItemParams.y + newItemParams.height - height;
			}
			recycleOffscreen(lastT);
			renderAround(scrollY);
			layoutParams.y = -scrollY;
                         
			container.setLayoutParams(layoutParams);
			TranslateAnimation anim = new TranslateAnimation(0, 0, scrollY - lastT, 0);

			anim.setDuration(100);
			container.startAnimation(anim);
		}
             
		AbsoluteLayout.LayoutParams selectorParams = (AbsoluteLayout.LayoutParams) selector.getLayoutParams();		
		// The selector follows the row in viewport coordinates, nudged by playerOffsetSmallNeg.
		selectorParams.y = newItemParams.y - scrollY + PauseViewDimens.playerOffsetSmallNeg;		
		selector.setLayoutParams(selectorParams);
                 
		// The old row loses focus; the new row takes the current focused flag and moves to the end
		// of the child order so it draws on top.
		if (focused) {
			ProgramItemView curItem = (ProgramItemView) itemCache.get(Integer.valueOf(oldIndex));
			curItem.setFocus(false);

			curItem = (ProgramItemView) itemCache.get(Integer.valueOf(newIndex));
			curItem.setFocus(focused);
			curItem.bringToFront();
			container.invalidate();
		} else {
			ProgramItemView curItem = (ProgramItemView) itemCache.get(Integer.valueOf(oldIndex));
			curItem.setFocus(false);                        
                         
			curItem = (ProgramItemView) itemCache.get(Integer.valueOf(newIndex));
			curItem.setFocus(focused);
			curItem.bringToFront();
			container.invalidate();
		}		 
	}
	
	/**
	 * Recomputes the scroll from selectedIndex after attaching or resizing: if the selected row's
	 * bottom falls below the viewport it is brought to the top, clamped to the content end;
	 * otherwise the list returns to the top. It then renders the band, posts the reset task at
	 * once, and applies the focus flag to the focused row and the selector.
	 */
	private void relayout() {
		AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
		AbsoluteLayout.LayoutParams signParams = (AbsoluteLayout.LayoutParams) selector.getLayoutParams();		
		
		AbsoluteLayout.LayoutParams selectItemParams = paramsFor(selectedIndex);
		if (height < (selectItemParams.y + selectItemParams.height - scrollY)) {
			if (contentHeight < (selectItemParams.y + height)) {
				scrollY = contentHeight - height;
			} else {
				scrollY = selectItemParams.y;
			}
                 
			containerParams.y = -scrollY;
		} else {
			scrollY = 0;
			containerParams.y = 0;
		}
		signParams.y = selectItemParams.y - scrollY + PauseViewDimens.playerOffsetSmallNeg;
         
		container.setLayoutParams(containerParams);
		selector.setLayoutParams(signParams);	
		
		renderAround(scrollY);
		
		handler.post(resetTask);
		
		// The focused row may lie outside the rendered band, hence the check.
		if (itemCache.contains(Integer.valueOf(focusIndex))) {
			ProgramItemView item = (ProgramItemView) itemCache.get(Integer.valueOf(focusIndex));
			item.setFocus(focused);	
		}			
		 
		if (focused) {
			selector.setVisibility(View.VISIBLE);	
		} else {
			selector.setVisibility(View.INVISIBLE);	
		}
	}
	
	//************************************  IExhibition  ******************************************************
	@Override
	public void onAttach(ExhibitionView view, int viewWidth, int viewHeight, boolean focused) {
		// Throws a RuntimeException when disabled or already attached. The container gets the full
		// contentHeight so scrolling moves the whole container; with a zero size, layout waits for
		// onViewSizeChanged.
		if (!enabled || this.exhibitionView != null) {
			throw new RuntimeException("\u72b6\u6001\u4e0d\u4e00\u81f4");
		}
		
		this.exhibitionView = view;		
		this.focused = focused;
		
		this.exhibitionView.addView(container, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, contentHeight, 0, 0));
		
		this.exhibitionView.addView(selector, new AbsoluteLayout.LayoutParams(PauseViewDimens.playerVolumeWidth,
		        PauseViewDimens.playerVolumeHeight, PauseViewDimens.playerOffsetSmall, PauseViewDimens.playerOffsetSmallNeg));
                 
		if (viewWidth > 0 && viewHeight > 0) {
			this.width = viewWidth;
			this.height = viewHeight;
			this.sized = true;		
			relayout();
		} else {
			this.sized = false;
		}
	}

	@Override
	public void onViewSizeChanged(ExhibitionView view, int viewWidth, int viewHeight) {
		// Relayout runs on the first size report or when width or height actually change; repeated
		// identical sizes are ignored.
		if (!enabled || exhibitionView == null || exhibitionView != view) {
			throw new RuntimeException("\u72b6\u6001\u4e0d\u4e00\u81f4");
		}
		
		if (sized) {
			if (width != viewWidth || height != viewHeight) {
				width = viewWidth;
				height = viewHeight;	
				
				relayout();
			}			
		} else {
			this.width = viewWidth;
			this.height = viewHeight;	
			this.sized = true;
			relayout();
		}	
	}

	@Override
	public void onDetach(ExhibitionView view) {
		if (!enabled || exhibitionView == null || exhibitionView != view) {
			throw new RuntimeException("\u72b6\u6001\u4e0d\u4e00\u81f4");
		}
		
		// Removes the container and selector along with any other children of view; exhibitionView
		// stays set, so a later onAttach on this controller throws.
		view.removeAllViews();		
	}
	
	@Override
	public void onStateChanged(ExhibitionView view, boolean focused) {
		if (!enabled || exhibitionView == null || exhibitionView != view) {
			throw new RuntimeException("\u72b6\u6001\u4e0d\u4e00\u81f4");
		}
		
		this.focused = focused;
		
		// Before sizing only the flag is stored; relayout applies it to the selector and the
		// focused row later.
		if (!sized) {
			return;
		}
		
		if (this.focused) {
			selector.setVisibility(View.VISIBLE);
		} else {
			selector.setVisibility(View.INVISIBLE);
		}
     
		ProgramItemView item = (ProgramItemView) itemCache.get(Integer.valueOf(focusIndex));
		if (item != null) {
			item.setFocus(this.focused);             
			item.bringToFront();
			container.invalidate();
		}              
	}
	
	@Override
	public boolean onKeyEvent(ExhibitionView view, KeyEvent event) {
		if (!enabled || exhibitionView == null || exhibitionView != view) {
			throw new RuntimeException("\u72b6\u6001\u4e0d\u4e00\u81f4");
		}
		
		int keyCode = event.getKeyCode();
    	// Returns false for non-navigation keys and for up or down at the list's ends so the host
    	// can handle them; every other navigation event, key releases included, is consumed.
    	if (!isNavKey(keyCode)) {
    		return false;
    	}    	
	                     	
    	int action = event.getAction();
    	if ((action == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_DPAD_UP == keyCode)) {
    		if (focusIndex > 0) {
    	    	moveFocus(focusIndex, focusIndex - 1);
    	    	return true;
    		}
    		    		
    		return false;
    	} else if ((action == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_DPAD_DOWN == keyCode)) {
    		if (focusIndex < count - 1) {
    	    	moveFocus(focusIndex, focusIndex + 1);
    	    	return true;
    		}
    		
    		return false;
    	} else if ((action == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_DPAD_CENTER == keyCode)) {   
    		if (selectListener == null) {
    			return true;
    		}
    		    		
    		if (focusIndex == selectedIndex) {
    			selectListener.onProgramSelected(null);    			    			
    		} else {
    			ProgramItem epg = getItemAt(focusIndex); 
        		// For a focused row without data, the old highlight is cleared and selectNext
        		// searches from the row after focusIndex.
        		if (epg == null) {
        			ProgramItemView oldItem = (ProgramItemView) itemCache.get(Integer.valueOf(selectedIndex));
        			if (oldItem != null) {
        				oldItem.updateSelection(false, false);
        			}
        			selectedIndex = focusIndex;        			    			
        			return selectNext();        			
        		}
        		
        		ProgramItemView item = (ProgramItemView) itemCache.get(Integer.valueOf(selectedIndex));
        		if (item != null) {
        			item.updateSelection(false, false);
        		}
        		
        		item = (ProgramItemView) itemCache.get(Integer.valueOf(focusIndex));
        		if (item != null) {
        			item.updateSelection(true, true);
        		}
        		
        		selectedIndex = focusIndex;                    			          
    			selectListener.onProgramSelected(epg);
    			
    			provider.finishLoading();
    		}
    		
    		return true;
    	}
    	
    	return true;
	}
		
	/**
	 * Out-of-range indexes return null without asking the provider; in range, the provider's
	 * answer is passed through, and callers treat it as possibly null.
	 */
	public ProgramItem getItemAt(int index) {
		if (index < 0 || index >= count) {
			return null;
		}
		
		return provider.getItemAt(index);
	}
		
	/**
	 * Searches only rendered rows. The row index is recovered from y, which is exact while gridEdgePadding is
	 * between 1 and row height minus 1. With a 70 px row and gridEdgePadding 20, y = 230 gives row 3.
	 */
	public boolean selectByTitle(String programName) {
		if (TextUtils.isEmpty(programName)) {
			return false;
		}
		
		for (int i = 0; i < container.getChildCount(); i++) {
			ProgramItemView item = (ProgramItemView) container.getChildAt(i);
			if (programName.equals(item.getTitle())) {				
				AbsoluteLayout.LayoutParams itemParams = 
						(AbsoluteLayout.LayoutParams) item.getLayoutParams();
				
				int newSeletedIndex = pageOf(itemParams.y);
				// Re-selecting the current row is skipped, but true is still returned.
				if (newSeletedIndex != selectedIndex) {					
					selectIndex(newSeletedIndex);
				}
				
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Walks backward from selectedIndex - 1 to the nearest row with data, mirroring selectIndex:
	 * an unloaded page on the way is requested and true is returned with no selection yet, so true
	 * means handled rather than selected. It returns false only when there is no earlier row or
	 * the walk passes row 0.
	 */
	public boolean selectPrevious() {
		int lastIndex = selectedIndex;
		int baseI = selectedIndex - 1;
		if (baseI < 0) {
			return false;
		}
		int cp = baseI;
		int hash = (cp / 10  + 1);
                 
        if(provider.isPageLoaded(cp)){              
        	while (true) {
        		ProgramItem epg = getItemAt(cp);
        		if (epg != null) {
        			selectedIndex = cp;        			
        			
        			selectListener.onProgramSelected(epg);
        			provider.finishLoading();
        			
        			ProgramItemView lastItem = (ProgramItemView) itemCache.get(Integer.valueOf(lastIndex));
        	      	if(lastItem != null){
        	        	lastItem.updateSelection(false,false);
        	      	}
        	    	
        	      	ProgramItemView selectedItem = (ProgramItemView) itemCache.get(Integer.valueOf(selectedIndex));
        	      	if(selectedItem != null){
        	           	selectedItem.updateSelection(false,true);
        	       	}
        	      	 
        	      	moveFocus(focusIndex, selectedIndex);
        			return true;
        		}

        		if (--cp < 0) {
        			return false;
        		}
        		
        		if (hash == (cp / 10  + 1)) {
        			continue;
        		}
        		
        		if (!provider.isPageLoaded(cp)) {
        			provider.requestPage(cp);
        			return true;
        		}        		
        		
        		hash = (cp / 10  + 1);        		
        	}        	       		        	        	        	
        }
        // When the starting row's page is not loaded, that page is requested and the call reports
        // handled.
        provider.requestPage(cp);		
		
		return true;
	}
	
	/**
	 * Forward counterpart of selectPrevious, bounded by count; it returns false when already on
	 * the last row or when the walk through loaded pages reaches the end without finding data.
	 */
	public boolean selectNext() {
		int lastIndex = selectedIndex;
		int baseI = selectedIndex + 1;
		if (baseI >= count) {
			return false;
		}
		int cp = baseI;
		int hash = (cp / 10  + 1);
                 
        if(provider.isPageLoaded(cp)){              
        	while (true) {
        		ProgramItem epg = getItemAt(cp);
        		if (epg != null) {
        			selectedIndex = cp;        			
        			
        			selectListener.onProgramSelected(epg);
        			provider.finishLoading();
        			
        			ProgramItemView lastItem = (ProgramItemView) itemCache.get(Integer.valueOf(lastIndex));
        	      	if(lastItem != null){
        	        	lastItem.updateSelection(false,false);
        	      	}
        	    	
        	      	ProgramItemView selectedItem = (ProgramItemView) itemCache.get(Integer.valueOf(selectedIndex));
        	      	if(selectedItem != null){
        	           	selectedItem.updateSelection(false,true);
        	       	}
        	      	 
        	      	moveFocus(focusIndex, selectedIndex);
        			return true;
        		}

        		if (++cp >= count) {
        			return false;
        		}
        		
        		if (hash == (cp / 10  + 1)) {
        			continue;
        		}
        		
        		if (!provider.isPageLoaded(cp)) {
        			provider.requestPage(cp);
        			return true;
        		}        		
        		
        		hash = (cp / 10  + 1);        		
        	}        	       		        	        	        	
        }
        provider.requestPage(cp);		
		
		return true;
	}
	
	/**
	 * Titles of rendered rows in child order; bringToFront moves views to the end, so this order
	 * need not match row order.
	 */
	public ArrayList<String> getTitles() {
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < container.getChildCount(); i++) {
			ProgramItemView item = (ProgramItemView) container.getChildAt(i);
			result.add(item.getTitle());
		}
		
		return result;
	}
}
