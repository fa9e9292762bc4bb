/*
 * Shows a vertical, scrollable list of episode rows built from a DetailInfo. The D-pad moves a
 * focus highlight, and the center key makes the focused row current and reports its id to an
 * OnEpisodeSelectListener. Only rows whose padded extent overlaps the viewport are attached to
 * scrollContainer, with views recycled through a ReusePool keyed by row index. Scrolling moves the
 * container to y = -scrollOffset. The constructor prepares data and metrics, then onBind attaches
 * the container to the inherited exhibitionView, then layoutContent resets focus and fills the
 * rows.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.live.support.ExhibitionListenerAdapter;
import com.quadarix.live.support.ReusePool;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.ItemList;
import com.quadarix.model.ItemMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EpisodeListView extends ExhibitionListenerAdapter {
	private List episodes = new ArrayList();

	private int containerWidth;
	private int contentHeight;
	private int itemWidth;
	private int itemHeight;
	private int paddingStart;
	private int paddingEnd;
	private int itemStep;
	private int itemGap;
	/**
	 * Content y shown at the viewport top; the container is placed at y = -scrollOffset.
	 */
	private int scrollOffset;
	private int itemCount;
	/**
	 * currentIndex marks the committed row with its icon; focusIndex below is the row carrying the
	 * focus background.
	 */
	private int currentIndex;
	private int focusIndex;
	private AbsoluteLayout scrollContainer;
	private ReusePool visibleItems;
	private Context context;
	private OnEpisodeSelectListener selectionListener;
	private DetailInfo seriesInfo, playingSeries;

	public EpisodeListView(Context context, DetailInfo seriesInfo,DetailInfo playingSeries,OnEpisodeSelectListener listener) {
		this.context = context;
		this.seriesInfo = seriesInfo;
		this.playingSeries=playingSeries;

		selectionListener = listener;
		setupEpisodes();
	}

	protected void setupEpisodes() {
		episodes.clear();
		// isTimeItem 0 uses the flat episode groups; otherwise every month group's items are
		// appended in order.
		if (seriesInfo.isTimeItem == 0) {
			episodes.addAll(seriesInfo.episodeGroups);
		} else {
			for (int i = 0; i < seriesInfo.monthGroups.size(); ++i) {
				episodes.addAll(seriesInfo.monthGroups.get(i).items);
			}
		}

		itemCount = episodes.size();
		// There is no break, so the last row whose id equals the playing sid wins; with no match
		// currentIndex keeps its previous value (0 on construction).
		for (int i = 0; i < episodes.size(); i++) {
			if(((ItemMeta)episodes.get(i)).id.equals(playingSeries.sid)){
				currentIndex=i;
			}
		}
		// itemCount must be set first because contentHeight is derived from it.
		loadMetrics();
		scrollContainer = new AbsoluteLayout(context);
		visibleItems = new ReusePool();
	}
	
	/**
	 * Searches only attached rows for one whose shown text is contained in title, and the last
	 * match in pool order wins. Returns false with no match. Returns true with no action if that
	 * row is already current; otherwise it focuses the row and runs the center-key path, which
	 * commits it and notifies the listener.
	 */
	public boolean selectEpisodeByTitle(String title){
		if(title == null)
			return false;
		int index = -1;
		Iterator it = visibleItems.iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry) it.next();
			VarietyEpisodeItemView itemView=(VarietyEpisodeItemView)entry.getValue();
			if(title.contains(itemView.getTitle())){
				index = (Integer) entry.getKey();
			}
		}
		if(index < 0 || index > itemCount - 1){
			return false;
		}else if(index == currentIndex){
			return true;
		}else{
			this.focusIndex = index;
			onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER);
			return true;
		}
	}

	/**
	 * Attaches rows whose padded extent straddles the top edge, lies inside, or straddles the
	 * bottom edge of [scrollY, scrollY + viewHeight]; rows are ordered by y, so the first row past
	 * the bottom ends the scan. Example: row pitch 60, height 50, paddings 10, scrollY 100,
	 * viewHeight 200: row 1 [50,120] straddles the top, row 5 [290,360] the bottom, and row 6
	 * starts at 350 > 300 and stops the loop.
	 */
	private void updateVisibleItems(int scrollY) {
		for(int i = 0; i < itemCount; ++i){
			AbsoluteLayout.LayoutParams itemParams = createItemParams(i);
			if(itemParams.y + itemParams.height + paddingEnd < scrollY)
				continue;
			if(itemParams.y - paddingStart <= scrollY && itemParams.y + itemParams.height + paddingEnd >= scrollY){
				addItemView(i, itemParams);
			}else if(itemParams.y - paddingStart >= scrollY && itemParams.y + itemParams.height + paddingEnd <= scrollY + viewHeight){
				addItemView(i, itemParams);
			}else if(itemParams.y - paddingStart <= scrollY + viewHeight && itemParams.y + itemParams.height + paddingEnd >= scrollY + viewHeight){
				addItemView(i, itemParams);
			}else if(itemParams.y - paddingStart > scrollY + viewHeight){
				break;
			}
		}
	}

	/**
	 * Scrolls only for content taller than the view when the target leaves the viewport. Moving
	 * down aligns the target top minus paddingStart with the viewport top, capped at contentHeight
	 * - viewHeight. Moving up aligns its bottom plus paddingEnd with the viewport bottom, floored
	 * at 0. Example: contentHeight 1000, viewHeight 300, paddingStart 10, target y 600 gives
	 * offset 590.
	 */
	private void moveFocus(int from, int to) {
		if(from == to)
			return;
		focusIndex = to;
		if(contentHeight > viewHeight){
			AbsoluteLayout.LayoutParams itemParams = createItemParams(to);
			AbsoluteLayout.LayoutParams containerParams;
			int fromOffset, toOffset;
			TranslateAnimation animation;
			
			if(from < to && viewHeight < itemParams.y + itemParams.height + paddingEnd - scrollOffset){
				containerParams = (AbsoluteLayout.LayoutParams)scrollContainer.getLayoutParams();
				fromOffset = scrollOffset;
				if(contentHeight < itemParams.y - paddingStart + viewHeight)
					scrollOffset = contentHeight - viewHeight;
				else
					scrollOffset = itemParams.y - paddingStart;
				toOffset = scrollOffset;
				// Recycles only rows outside the old viewport, so rows visible before the jump
				// stay attached while the animation slides from the old position.
				recycleOffscreenItems(fromOffset);
				updateVisibleItems(toOffset);
				containerParams.y = -toOffset;
				scrollContainer.setLayoutParams(containerParams);
				// The container is already at its final place; starting the animation shifted by
				// the scroll distance makes it appear where it was and slide in over 300 ms.
				animation = new TranslateAnimation(0, 0, toOffset - fromOffset, 0);
				animation.setDuration(300);
				scrollContainer.startAnimation(animation);
			}
			if(to < from && itemParams.y - paddingStart < scrollOffset){
				containerParams = (AbsoluteLayout.LayoutParams)scrollContainer.getLayoutParams();
				fromOffset = scrollOffset;
				if(itemParams.y + itemParams.height + paddingEnd < viewHeight)
					scrollOffset = 0;
				else
					scrollOffset = itemParams.y + itemParams.height + paddingEnd - viewHeight;
				toOffset = scrollOffset;
				recycleOffscreenItems(fromOffset);
				updateVisibleItems(toOffset);
				containerParams.y = -toOffset;
				scrollContainer.setLayoutParams(containerParams);
				animation = new TranslateAnimation(0, 0, toOffset - fromOffset, 0);
				animation.setDuration(300);
				scrollContainer.startAnimation(animation);
			}
		}
		// The row being left may be detached, hence the check; the target row is read unchecked
		// and must be attached by this point.
		VarietyEpisodeItemView item_from = (VarietyEpisodeItemView)visibleItems.get(from);
		if(item_from != null)
			item_from.updateState(from == currentIndex, false);
		
		VarietyEpisodeItemView item_to = (VarietyEpisodeItemView)visibleItems.get(to);
		item_to.updateState(to == currentIndex, true);
		item_to.bringToFront();
	}
	
	

	/**
	 * Does nothing for an attached index; otherwise it reuses a spare pooled view or creates one.
	 * The text is the description's last four characters, a full-width colon, then the name:
	 * description "abcdef" with name "X" gives "cdef：X", and shorter descriptions are used whole.
	 */
	private void addItemView(int index, AbsoluteLayout.LayoutParams itemParams) {
		if(!visibleItems.contains(index)){
			VarietyEpisodeItemView item = (VarietyEpisodeItemView)visibleItems.pop();
			if(item == null)
				item = new VarietyEpisodeItemView(context);
			
			String mDescription=((ItemMeta)episodes.get(index)).description;
			String mTitile=((ItemMeta)episodes.get(index)).name;
			if(mDescription.length()>=4){
				item.setData(mDescription.substring(mDescription.length()-4)+"："+mTitile);
			}else{
				item.setData(mDescription+"："+mTitile);
			}
			item.updateState(index == currentIndex, focusIndex == index ? true : false);
			scrollContainer.addView(item, itemParams);
			visibleItems.put(index, item);
		}
	}

	private AbsoluteLayout.LayoutParams createItemParams(int index) {
		return new AbsoluteLayout.LayoutParams(itemWidth, itemHeight, 0, (itemStep + itemGap) * index);
	}

	private void recycleOffscreenItems(int scrollY) {
		for(int i = 0; i < itemCount; ++i){
			AbsoluteLayout.LayoutParams itemParams = createItemParams(i);
			if(itemParams.y + itemParams.height + paddingEnd < scrollY || itemParams.y - paddingStart > scrollY + viewHeight){
				if(visibleItems.contains(i)){
					scrollContainer.removeView((View)visibleItems.get(i));
					visibleItems.remove(i);
				}
			}
		}
	}
	
	

	private void loadMetrics() {
		containerWidth = PlayLayoutDefaults720.itemSpan;
		itemWidth = PlayLayoutDefaults720.itemSpan;
		itemHeight = PlayLayoutDefaults720.listHeight;
		itemStep = PlayLayoutDefaults720.contentHeight;
		paddingStart = PlayLayoutDefaults720.itemGap;
		paddingEnd = PlayLayoutDefaults720.paddingStart;
		itemGap = PlayLayoutDefaults720.dividerHeight;
		// E.g. paddings 10 and 10, itemStep 60, itemGap 4, 5 rows: 10 + 5 × 64 - 4 + 10 = 336.
		contentHeight = paddingStart + itemCount * (itemStep + itemGap) - itemGap + paddingEnd;
	}
	
	/**
	 * Collects ItemMeta for attached rows in pool iteration order; returns null instead if a key
	 * falls outside the checked range.
	 */
	public List getVisibleEpisodes(){
		List result = new ArrayList();
		Iterator it = visibleItems.iterator();
		while(it.hasNext()){
			int index = (Integer)((Map.Entry)it.next()).getKey();
			if(index >= 0 && index <= episodes.size()){
				result.add((ItemMeta)episodes.get(index));
			}else{
				result = null;
				break;
			}
		}
		return result;
	}
	
	public void selectCurrent(){
		VarietyEpisodeItemView item;
		if(visibleItems.get(focusIndex) != null){
			item = (VarietyEpisodeItemView)visibleItems.get(focusIndex);
			item.updateState(false, false);
		}
		if(visibleItems.contains(currentIndex)){
			item = (VarietyEpisodeItemView)visibleItems.get(currentIndex);
			item.updateState(true, true);
		}
		focusIndex = currentIndex;
		if(contentHeight > viewHeight){
			AbsoluteLayout.LayoutParams itemParams = createItemParams(currentIndex);
			// Row centre minus half the viewport, then clamped to [0, contentHeight - viewHeight];
			// e.g. y 600, paddingStart 10, itemStep 60, viewHeight 300 gives 600 + 10 + 30 - 150 =
			// 490. No animation is used here.
			int top = itemParams.y + paddingStart + itemStep / 2 - viewHeight / 2;
			if(top < 0){
				top = 0;
			}else if(contentHeight - top < viewHeight){
				top = contentHeight - viewHeight;
			}
			recycleOffscreenItems(scrollOffset);
			scrollOffset = top;
			updateVisibleItems(scrollOffset);
			AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams)scrollContainer.getLayoutParams();
			containerParams.y = -scrollOffset;
			scrollContainer.setLayoutParams(containerParams);
			item = (VarietyEpisodeItemView)visibleItems.get(currentIndex);
			item.bringToFront();
		}
	}
	
	public int getCurrentIndex(){
		return currentIndex;
	}
	
	/**
	 * Steps from the current row, not the focused one, and commits through the center-key path;
	 * returns false at the first row.
	 */
	public boolean focusPrevious(){
		boolean result = false;
		if(currentIndex > 0){
			moveFocus(currentIndex, currentIndex - 1);
			onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER);
			result = true;
		}
		return result;
	}
	
	public boolean focusNext(){
		boolean result = false;
		if(currentIndex < itemCount - 1){
			moveFocus(currentIndex, currentIndex + 1);
			onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER);
			result = true;
		}
		return result;
	}

	/**
	 * Creates and attaches the container that is actually shown, containerWidth wide and
	 * contentHeight tall; layoutContent reads and edits these layout params afterwards.
	 */
	@Override
	protected void onBind() {
		scrollContainer = new AbsoluteLayout(context);
		exhibitionView.addView(scrollContainer, new AbsoluteLayout.LayoutParams(containerWidth, contentHeight, 0, 0));
	}
	
	
	@Override
	protected boolean isKeyHandled(int keyCode) {
		switch(keyCode){
		default:
			return false;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
	}

	@Override
	protected boolean onKeyDown(int keyCode) {
		boolean result = false;
		
		switch(keyCode){
		default:
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if(focusIndex > 0){
				moveFocus(focusIndex, focusIndex - 1);
				result = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(focusIndex < itemCount - 1){
				moveFocus(focusIndex, focusIndex + 1);
				result = true;
			}
			break;
		// Clears the old current row's icon, makes the focused row current and reports its id; the
		// focused row must be attached.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if(visibleItems.contains(currentIndex)){
				VarietyEpisodeItemView item = (VarietyEpisodeItemView)visibleItems.get(currentIndex);
				item.updateState(false, false);
			}
			currentIndex = focusIndex;
			VarietyEpisodeItemView item = (VarietyEpisodeItemView)visibleItems.get(currentIndex);
			item.updateState(true, true);
			if(selectionListener != null){
				selectionListener.onEpisodeSelected(((ItemMeta)episodes.get(currentIndex)).id);
			}
			result = true;
			break;
			
		case KeyEvent.KEYCODE_MENU:
			selectCurrent();
			result = true;
			break;
		}
		
		return result;
	}

	@Override
	protected void layoutContent() {
		scrollOffset = 0;
		focusIndex = 0;
		AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams)scrollContainer.getLayoutParams();
		if(contentHeight > viewHeight){
			containerParams.y = 0;
		}else{
			// Shorter content is centred vertically, e.g. viewHeight 300 and contentHeight 136
			// give y 82.
			containerParams.y = (viewHeight - contentHeight) / 2;
		}
		scrollContainer.setLayoutParams(containerParams);
		scrollContainer.removeAllViews();
		visibleItems.recycleAll();
		updateVisibleItems(scrollOffset);
	}

	@Override
	protected boolean onKeyUp(int keyCode) {
		return false;
	}
	
	@Override
	public void refreshState() {
		if(visibleItems.contains(focusIndex)){
			VarietyEpisodeItemView item = (VarietyEpisodeItemView)visibleItems.get(focusIndex);
			item.updateState(focusIndex == currentIndex, true);
		} 
	}
}
