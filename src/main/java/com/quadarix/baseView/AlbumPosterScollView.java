/*
 * Shows a horizontal, D-pad-driven strip of posters for a list of SubjectItem entries. setData
 * builds a RelativeLayout container with up to eight recycled ShortVideoPosterItem views plus a
 * focus frame. Left and right keys move focusIndex, and moveFocus slides the frame, scrolls
 * through a Scroller and, at the pool's edge, moves the far poster to the other end with new data.
 * The centre key sends a PageInfo for the focused item to the handler. getLastFocus and
 * restoreState carry the focus, the pool's first data index and the scroll offset; restoreState
 * must run before setData, and setFocus needs setData first because the focus views are built
 * there.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ShortVideoPosterItem;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageInfo;
import com.quadarix.model.SubjectItem;
import com.quadarix.page.ShortProgramListPage;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AlbumPosterScollView extends ViewGroup {

	/**
	 * Data index of the focused poster, from 0 to itemCount - 1.
	 */
	private int focusIndex = 0;
	/**
	 * Data index the pool starts at when buildPosters runs; restoreState sets it, and buildPosters
	 * raises a negative value to 0.
	 */
	private int firstItemIndex;
	private	int itemCount = 0;
	private Handler handler;
	private PageSelectListener moveFocusListener;
	private MarkerInterface scrollListener;
	/**
	 * Pool of PosterItem entries kept in ascending position order; subtracting the head's position
	 * from a data index gives that item's place in the pool.
	 */
	private LinkedList visibleItems = new LinkedList();
	/**
	 * Holds the poster views, each placed by its left margin; its scaled width is 50 +
	 * itemCount*250, so the strip runs past this view and is reached by scrolling.
	 */
	private RelativeLayout itemContainer = new RelativeLayout(getContext());
	private ImageView focusImage;
	private View focusView;
	private ArrayList dataList;
	
	float scale = ViewScaler.scale;
	
	public AlbumPosterScollView(Context context) {
		super(context);
	}

	public AlbumPosterScollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void buildPosters() {
		// The height of -2 is WRAP_CONTENT.
		itemContainer.setLayoutParams(new RelativeLayout.LayoutParams((int)((50+itemCount*250)*scale), -2));
		// At most eight poster views exist at once, whatever the list length.
		int visibleCount = Math.min(8, itemCount);
		
		if (visibleItems != null) {
			visibleItems.clear();
		}
		// A later setData builds again from empty: the old posters and focus views go.
		itemContainer.removeAllViews();
		removeAllViews();
		if (firstItemIndex < 0) {
			firstItemIndex = 0;
		}
		// Example: firstItemIndex 5 with 20 items creates views for data indices 5 to 12; with 3
		// items only 0 to 2 exist.
		for (int i =  firstItemIndex; (i <  firstItemIndex + visibleCount) && (i < itemCount); i ++) {
		
			ShortVideoPosterItem item = new ShortVideoPosterItem(getContext());
			item.setData((SubjectItem)dataList.get(i));
			
			// setFirstOrLast gets -1 for data index 0 and 1 for the last index; only index 0
			// starts focused, matching the frame placed over index 0 below.
			if (i == 0) {
				item.setFirstOrLast(-1);
				item.setFocus(true);	
			}
			if (i == itemCount - 1) {
				item.setFirstOrLast(1);
			}
			RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Poster i sits at 50 + 240*i (scaled) inside the container, the same formula
			// moveFocus uses when it moves a recycled poster.
			itemParams.leftMargin = (int)((240*i+50)*scale);
			itemParams.topMargin = (int)(24*scale);
			item.setLayoutParams(itemParams);
			ViewScaler.getInstance(getContext()).scaleView(item);
			itemContainer.addView(item);
			visibleItems.offer(new PosterItem(this, i, item));
		}
		// Every direct child must carry RelativeLayout.LayoutParams, because onLayout casts them
		// to read the margins.
		addView(itemContainer);
		//focus view
		focusImage = new ImageView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(296*scale), (int)(207*scale));
		params.leftMargin = (int)(21*scale);
		focusImage.setScaleType(ImageView.ScaleType.FIT_XY);
		focusImage.setImageResource(R.drawable.shortvideo_selectfocus);
		addView(focusImage,params);
		
		focusView = new PosterFocusView(getContext());
		params = new RelativeLayout.LayoutParams((int)(241*scale), (int)(148*scale));
		params.topMargin = (int)(28*scale);
		params.leftMargin = (int)(48*scale);
		addView(focusView,params);
	}
	
	private void moveFocus(int toIndex,boolean isMoveRight) {
	
		// An empty pool means setData has not run yet, so the frame views are still null.
		if(visibleItems == null || (visibleItems != null && visibleItems.size() == 0)) {
			return;
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();		
		// The frame's left edge is 21 + 240*toIndex and the inner view's is 48 + 240*toIndex, both
		// in this view's content coordinates, so scrolling moves them together with the posters.
		params.leftMargin = (int)(((240*toIndex)+21)*scale);
		focusImage.setLayoutParams(params);
		params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
		params.leftMargin = (int)((48+240*toIndex)*scale);
		focusView.setLayoutParams(params);
		
		
		// The target's place in the pool; a value outside 0..size-1 means the target has no view.
		int visibleIndex = toIndex - ((PosterItem) visibleItems.getFirst()).position;
		
		if(isMoveRight) {	
			
			if (visibleIndex >= visibleItems.size() || visibleItems.size() == 0) return;
			int oldVisibleIndex = visibleIndex-1;
			
			if (oldVisibleIndex >= 0) {
				PosterItem oldItem = (PosterItem) visibleItems.get(oldVisibleIndex);
				if(oldItem != null) {
					((ShortVideoPosterItem)oldItem.itemView).setFocus(false);
				}
			}	
			PosterItem posterItem  = (PosterItem) visibleItems.get(visibleIndex);
			if (posterItem != null && posterItem.position == toIndex && posterItem.itemView != null) {
				((ShortVideoPosterItem)posterItem.itemView).setFocus(true);
				// Right edge of the target slot minus the offset already scrolled or pending.
				// Example at scale 1 with final X 0: toIndex 4 gives 1250, and 240 + 1250 exceeds
				// 1280, so the strip scrolls 255, putting that edge at 995. toIndex 3 gives 1010
				// and no scroll.
				int scrollX = (int)((50+(toIndex+1)*240)*scale);
				scrollX-=scroller.getFinalX();
				if((int)(240*scale) + scrollX > (int)(1280*scale)){
					smoothScrollBy(scrollX - (int)(995*scale));
					// Only when focus reaches the last pooled view is the head poster reused for
					// data index toIndex + 1, so one unseen poster stays ready on the right.
					// Example: pool 0..7 at toIndex 7 of 20 items becomes 1..8.
					if (toIndex + 1 < itemCount && visibleIndex == visibleItems.size() - 1) {
						posterItem = (PosterItem) visibleItems.poll();
						posterItem.position = toIndex + 1;
						visibleItems.addLast(posterItem);
						params = (RelativeLayout.LayoutParams) posterItem.itemView.getLayoutParams();
						params.leftMargin = (int)((50+(toIndex+1)*240)*scale);
						posterItem.itemView.setLayoutParams(params);
						((ShortVideoPosterItem)posterItem.itemView).setData((SubjectItem)dataList.get(posterItem.position));
						((ShortVideoPosterItem)posterItem.itemView). setFirstOrLast((toIndex + 1==(itemCount-1))?(1):(0));
					}
				}
			}	
		} else {
			// Clears the poster the focus came from, one slot to the right.
			if (visibleIndex+1 < visibleItems.size()) {
				PosterItem  oldItem  =  (PosterItem) visibleItems.get(visibleIndex+1);
				if(oldItem != null) {
					((ShortVideoPosterItem)oldItem.itemView).setFocus(false);
				}
			}

			if (visibleIndex >= visibleItems.size() || visibleItems.size() == 0) return;

			PosterItem posterItem = (PosterItem) visibleItems.get(visibleIndex);
			if (posterItem != null && posterItem.itemView != null) {
				((ShortVideoPosterItem)posterItem.itemView).setFocus(true);
				int left = posterItem.itemView.getLeft();
				int scrll=getScrollX();
				// Left edge of the slot before the target minus the scroll offset; a negative
				// value means that slot is off screen to the left, so the strip scrolls to show it
				// with a margin of 50.
				int scrollX = (int)((50+(toIndex-1)*240)*scale);
				scrollX-=scroller.getFinalX();
				if(scrollX<0){
					smoothScrollBy(scrollX - (int)(50*scale));
					// Mirrors the right-hand case: when focus reaches the pool's head, the tail
					// poster is reused for data index toIndex - 1.
					if ((toIndex - 1 >=0) && (visibleIndex == 0)) {
						posterItem = (PosterItem) visibleItems.removeLast();
						posterItem.position = toIndex - 1;
						visibleItems.addFirst(posterItem);
						params = (RelativeLayout.LayoutParams) posterItem.itemView.getLayoutParams();
						params.leftMargin = (int)((50+(toIndex-1)*240)*scale);
						posterItem.itemView.setLayoutParams(params);
						((ShortVideoPosterItem)posterItem.itemView).setData((SubjectItem)dataList.get(posterItem.position));
						((ShortVideoPosterItem)posterItem.itemView). setFirstOrLast((toIndex - 1==0)?(-1):(0));
					}
				}
			}
		}

		// The listener gets the place in the pool, not the data index, and is skipped whenever an
		// early return above fires.
		if (moveFocusListener != null) {
			moveFocusListener.onPageSelected(visibleIndex);
		}

	}
	
	/**
	 * Scrolls horizontally by the argument, starting from the scroller's final X so that calls
	 * made mid-animation add up; the duration is one millisecond per pixel.
	 */
	public void smoothScrollBy(int dy) {
		if(scroller != null) {
			scroller.startScroll(scroller.getFinalX(), 0, dy, 0, Math.abs(dy));
			invalidate();
		}
	}

	/**
	 * stateMap must hold Integer values under focusIndex, firstItemIndex and scrollX, as
	 * getLastFocus writes them. A non-negative lastFocusItem overrides the saved focus: if it
	 * matches the saved focus, the saved window and scroll are reused; otherwise they are rebuilt
	 * around it. Example at scale 1: saved focus 7, lastFocusItem 10, max_count 20 give
	 * firstItemIndex 7 and scroll 50 + 240*7 = 1730.
	 */
	public void restoreState(Map stateMap, int lastFocusItem, int max_count) {
		if(lastFocusItem >= 0) {
			this.focusIndex = lastFocusItem;
			if(((Integer)stateMap.get("focusIndex")).equals(lastFocusItem)) {
				this.firstItemIndex = (Integer)stateMap.get("firstItemIndex");
			} else {
				if(lastFocusItem == max_count - 1) {
					// The last item keeps one more poster before it in the window than other items
					// do.
					this.firstItemIndex = lastFocusItem - 4;
				} else {
					this.firstItemIndex = lastFocusItem - 3;
				}
			}
			// A focus in the first four slots needs no scroll, so the window starts at 0.
			if(this.firstItemIndex < 0 ||this.focusIndex<4) {
				this.firstItemIndex = 0;
			}
			
			if(scroller != null && this.focusIndex>3) {
				if(((Integer)stateMap.get("focusIndex")) - lastFocusItem == 0) {
					if(scroller != null) {
						scroller.setFinalX((Integer)stateMap.get("scrollX"));
					}
				} else {
					if(scroller != null) {
						scroller.setFinalX((int)((50+240*(this.focusIndex-3))*scale));
					}
				}
			}
		} else {
			// A negative lastFocusItem restores everything from the map.
			this.focusIndex = (Integer)stateMap.get("focusIndex");
			this.firstItemIndex = (Integer)stateMap.get("firstItemIndex");
			if(scroller != null) {
				scroller.setFinalX((Integer)stateMap.get("scrollX"));
			}
		}
	}
	
	/**
	 * Holds the target horizontal offset; its final X is the value moveFocus compares against and
	 * getLastFocus saves.
	 */
	protected Scroller scroller = new Scroller(getContext());

	@Override
	public void computeScroll() {
		// Pins the target at the ends: 0 for the first item and, for lists of more than six items,
		// the offset that puts the last item's right edge at 995. Example: 10 items at scale 1
		// give 50 + 2160 - 995 = 1215.
		if (focusIndex==0){
			if(scroller != null) {
				scroller.setFinalX(0);
			}
		}
		else if (focusIndex==itemCount-1 && itemCount>6){
			if(scroller != null) {
				scroller.setFinalX((int)(scale*(50+(itemCount-1)*240-995)));
			}
		}
		
		// Advances the animation and asks for another frame while it is running.
		if (scroller.computeScrollOffset()) {

			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean handled = false;
		// Every key-up is consumed; all actions happen on key-down.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			handled = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {	
			// At either end the key is not handled and false is returned.
			if (focusIndex - 1 >= 0) {
				focusIndex -- ;
				moveFocus(focusIndex,false);
				handled = true;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (focusIndex + 1 < itemCount) {
				focusIndex  ++;
				moveFocus(focusIndex,true);
				handled = true;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
			// With no handler set, nothing is sent but the key still counts as handled; otherwise
			// message 8 carries the PageInfo.
			if (focusIndex >= 0 && focusIndex < dataList.size()) {
				SubjectItem vi = (SubjectItem)dataList.get(focusIndex);
				PageInfo playInfo = new PageInfo();
				playInfo.title = vi.title;
				playInfo.cover = vi.cover;	
				playInfo.language = "";
				playInfo.language = "actor";
				playInfo.currentSet = R.drawable.bg_second;
				PageInfo info = NavController.getPageInfo();
				// The time-axis fields and ShortProgramListPage.pendingIndex are filled only when
				// the current page info has a non-empty cover.
				if(info != null && !TextUtils.isEmpty(info.cover)) {
					playInfo.url = info.cover;
					playInfo.pageUrl = "subject_time_axis";			//类型
					playInfo.totalEpisodes = focusIndex;				//当前焦点
					ShortProgramListPage.pendingIndex = focusIndex;
				}
				String type = info != null ? info.language : null;
				LogReporter.getInstance().setSimilarType(0);
				// The interview id is language, a dash and the cover when the page has a language,
				// the bare cover otherwise, and left alone when there is no page info.
				if(!TextUtils.isEmpty(type)) {
				    LogReporter.getInstance().setInterviewId(type + "-" + NavController.getPageInfo().cover);
				} else if(info != null) {
				    LogReporter.getInstance().setInterviewId(NavController.getPageInfo().cover);
				}
				if(handler != null) {
					handler.sendMessage(handler.obtainMessage(8, playInfo));
				}
				handled = true;
				
			}
		}

		return handled;
	}
	
	/**
	 * Snapshot for restoreState. It takes the scroller's final X rather than its current position,
	 * so an unfinished scroll is saved at its end point; 0 is stored when the pool or the scroller
	 * is missing.
	 */
	public Map getLastFocus() {
		Map map = new HashMap();
		map.put("focusIndex", focusIndex);
		if(visibleItems != null && visibleItems.size() > 0) {
			map.put("firstItemIndex", ((PosterItem)visibleItems.getFirst()).position);
		} else {
			map.put("firstItemIndex", 0);
		}
		if(scroller != null) {
			map.put("scrollX", scroller.getFinalX());
		} else {
			map.put("scrollX", 0);
		}
		return map;
	}
	
	@Override
	protected void onLayout(boolean changed, int left,
			int top, int right, int bottom) {
			
		// Places each child at its margins with its measured size; scrolling is applied by
		// scrollTo, not here.
		int count = getChildCount();
		for (int i = 0; i < count; i++) 
		{
			View child = getChildAt(i);			
			int height = child.getMeasuredHeight();
			int width = child.getMeasuredWidth();
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)child.getLayoutParams();
			child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + width,
					lp.topMargin + height);
			
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the sizes offered by the parent whatever the measure mode, then measures the
		// container and the frame views.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Rebuilds the pool from scratch and leaves focusIndex as it was; the list must not be null.
	 */
	public void setData(ArrayList dataList) {
		this.dataList = dataList;
		itemCount = dataList.size();
		buildPosters();
	}
	
	public void setFocus(boolean enable) {
		
		// Does nothing before setData or when the list is empty.
		if(dataList == null || (dataList != null && dataList.size() == 0) || 
		visibleItems == null || (visibleItems != null && visibleItems.size() == 0)) return;
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();			
		params.leftMargin = (int)(((21+240*focusIndex))*scale);
		focusImage.setLayoutParams(params);
		params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
		params.leftMargin = (int)((48+240*focusIndex)*scale);	
		focusView.setLayoutParams(params);
		
		// The poster's focus state only changes when the focused index has a pooled view.
		int visibleIndex = focusIndex - ((PosterItem) visibleItems.getFirst()).position;
		if(visibleIndex >= 0 && visibleIndex < visibleItems.size()) {
			PosterItem item = (PosterItem) visibleItems.get(visibleIndex);
			if(item != null) {
				((ShortVideoPosterItem)(item.itemView)).setFocus(enable);
			}
			// The head poster may still be focused from buildPosters, so it is cleared whenever
			// the focus sits elsewhere.
			PosterItem firstItem = (PosterItem) visibleItems.get(0);
			if(firstItem != null && visibleIndex != 0) {
				((ShortVideoPosterItem)(firstItem.itemView)).setFocus(false);
			}
		}
		// INVISIBLE keeps the frame views in layout, so their margins stay in effect.
		if(enable) {
			if(focusView.getVisibility() != View.VISIBLE) {
				focusView.setVisibility(View.VISIBLE);
			} 
			if(focusImage.getVisibility() != View.VISIBLE) {
				focusImage.setVisibility(View.VISIBLE);
			}
		} else {
			if(focusView.getVisibility() == View.VISIBLE) {
				focusView.setVisibility(View.INVISIBLE);
			} 
			if(focusImage.getVisibility() == View.VISIBLE) {
				focusImage.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void setMoveFocusListener(PageSelectListener moveFocusListener) {
		this.moveFocusListener = moveFocusListener;
	}	

	public void setScrollListener(MarkerInterface scrollListener) {
		this.scrollListener = scrollListener;
	}	

	
}
