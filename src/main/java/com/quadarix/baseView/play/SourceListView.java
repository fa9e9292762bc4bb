/*
 * Shows a horizontal row of playback-source choices; left and right move a selection highlight,
 * and center reports the selected index to an OnSourceSelectListener. Only items overlapping the
 * viewport are attached to scrollContainer, with views recycled through a ReusePool keyed by
 * index. Scrolling moves the container to x = -scrollOffset with a slide. onBind attaches the
 * container to the inherited exhibitionView, and layoutContent resets selection to item 0 and
 * fills the row.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.CommonUtil;
import com.quadarix.live.support.ExhibitionListenerAdapter;
import com.quadarix.live.support.ReusePool;

import java.util.ArrayList;
import java.util.List;

public class SourceListView extends ExhibitionListenerAdapter{
	/**
	 * Source keys, one per item; their count sets itemCount.
	 */
	private List sourceKeys = new ArrayList();
	/**
	 * Optional captions that take priority over names derived from the keys.
	 */
	private List sourceLabels = new ArrayList();

	private int containerWidth;
	private int contentWidth;
	private int itemWidth;
	private int itemHeight;
	private int paddingStart;
	private int paddingEnd;
	private int itemStep;
	private int itemGap;
	private int scrollOffset;
	private int itemCount;
	/**
	 * Index marked with the icon, supplied by the caller; selectedIndex is the highlighted item.
	 */
	private int currentIndex;
	private int selectedIndex;
	private AbsoluteLayout scrollContainer;
	private ReusePool visibleItems;
	private Context context;
	private OnSourceSelectListener selectionListener;
	
	public SourceListView(Context context, List sources,List sourceLabels, int currentSource, OnSourceSelectListener listener){
		this.context = context;
		sourceKeys = sources;
		this.sourceLabels = sourceLabels;
		selectionListener = listener;
		currentIndex = currentSource;
		setupLayout();
	}
	
	/**
	 * Skips items wholly left of scrollX and attaches items inside the viewport or straddling its
	 * right edge. The scan stops at the first item starting beyond that edge, since items are
	 * ordered by x.
	 */
	private void updateVisibleItems(int scrollX) {
		for(int i = 0; i < itemCount; ++i){
			AbsoluteLayout.LayoutParams itemParams = createItemParams(i);
			if(itemParams.x + itemParams.width + paddingEnd < scrollX)
				continue;
			if(itemParams.y - paddingStart <= scrollX && itemParams.x + itemParams.width + paddingEnd >= scrollX){
				addItemView(i, itemParams);
			}else if(itemParams.x - paddingStart >= scrollX && itemParams.x + itemParams.width + paddingEnd <= scrollX + viewWidth){
				addItemView(i, itemParams);
			}else if(itemParams.x - paddingStart <= scrollX + viewWidth && itemParams.x + itemParams.width + paddingEnd >= scrollX + viewWidth){
				addItemView(i, itemParams);
			}else if(itemParams.x - paddingStart > scrollX + viewWidth){
				break;
			}
		}
	}

	/**
	 * Scrolls only for content wider than the view when the target leaves it. Moving right aligns
	 * the target's left edge minus paddingStart with the viewport's left, capped at contentWidth -
	 * viewWidth. Moving left aligns its right edge plus paddingEnd with the viewport's right,
	 * floored at 0. Example: contentWidth 1200, viewWidth 500, paddingStart 10, target x 900: 1200
	 * < 1390, so offset 700.
	 */
	private void moveSelection(int from, int to) {
		if(from == to)
			return;
		selectedIndex = to;
		if(contentWidth > viewWidth){
			AbsoluteLayout.LayoutParams itemParams = createItemParams(to);
			AbsoluteLayout.LayoutParams containerParams;
			int fromOffset, toOffset;
			TranslateAnimation animation;
			
			if(from < to && viewWidth < itemParams.x + itemParams.width + paddingEnd - scrollOffset){
				containerParams = (AbsoluteLayout.LayoutParams)scrollContainer.getLayoutParams();
				fromOffset = scrollOffset;
				if(contentWidth < itemParams.x - paddingStart + viewWidth)
					scrollOffset = contentWidth - viewWidth;
				else
					scrollOffset = itemParams.x - paddingStart;
				toOffset = scrollOffset;
				// Keeps the old viewport's items attached so they stay drawn during the slide.
				removeOffscreenItems(fromOffset);
				updateVisibleItems(toOffset);
				containerParams.x = -toOffset;
				scrollContainer.setLayoutParams(containerParams);
				// Starts the already moved container shifted back by the scroll distance so it
				// slides into place over 300 ms.
				animation = new TranslateAnimation(toOffset - fromOffset, 0, 0, 0);
				animation.setDuration(300);
				scrollContainer.startAnimation(animation);
			}
			if(to < from && itemParams.x - paddingStart < scrollOffset){
				containerParams = (AbsoluteLayout.LayoutParams)scrollContainer.getLayoutParams();
				fromOffset = scrollOffset;
				if(itemParams.x + itemParams.width + paddingEnd < viewWidth)
					scrollOffset = 0;
				else
					scrollOffset = itemParams.x + itemParams.width + paddingEnd - viewWidth;
				toOffset = scrollOffset;
				removeOffscreenItems(fromOffset);
				updateVisibleItems(toOffset);
				containerParams.x = -toOffset;
				scrollContainer.setLayoutParams(containerParams);
				animation = new TranslateAnimation(toOffset - fromOffset, 0, 0, 0);
				animation.setDuration(300);
				scrollContainer.startAnimation(animation);
			}
		}
		ResolutionItemView item_from = (ResolutionItemView)visibleItems.get(from);
		item_from.updateState(from == currentIndex, false);
		
		ResolutionItemView item_to = (ResolutionItemView)visibleItems.get(to);
		item_to.updateState(to == currentIndex, true);
		item_to.bringToFront();
	}

	/**
	 * Uses the caption from sourceLabels when present and non-empty. Otherwise it uses
	 * CommonUtil's display name for the key, or the fixed fallback name when there is no key. That
	 * fallback name becomes a numbered label from index + 1, so index 2 ends in 3.
	 */
	private void addItemView(int index, AbsoluteLayout.LayoutParams itemParams) {
		if(!visibleItems.contains(index)){
			ResolutionItemView item = (ResolutionItemView)visibleItems.pop();
			if(item == null)
				item = new ResolutionItemView(context);

			String labelText = "";
			if(sourceLabels != null && sourceLabels.size() > 0 && index >= 0 && index < sourceLabels.size())
				labelText = (String) sourceLabels.get(index);
			if(labelText.length() > 0){
				item.setData(labelText);
			}else{
				String sourceName;
				if(sourceKeys != null && index >= 0 && index < sourceKeys.size()){
					sourceName = CommonUtil.getSourceDisplayName((String)sourceKeys.get(index));
				}else{
					sourceName = "其它视频源";
				}
				if("其它视频源".equals(sourceName)){
					item.setData("源" + (index + 1));
				}else{
					item.setData(sourceName);
				}
			}
			item.updateState(index == currentIndex, selectedIndex == index ? true : false);
			
			scrollContainer.addView(item, itemParams);
			
			visibleItems.put(index, item);
		}
	}

	private AbsoluteLayout.LayoutParams createItemParams(int index) {
		// All items share y 0; x = (itemStep + itemGap) * index.
		return new AbsoluteLayout.LayoutParams(itemWidth, itemHeight, (itemStep + itemGap) * index, 0);
	}

	private void loadMetrics() {
		containerWidth = PlayLayoutDefaults1280.listHeight;
		itemWidth = PlayLayoutDefaults1280.itemSpan;
		itemHeight = PlayLayoutDefaults1280.listHeight;
		itemStep = PlayLayoutDefaults1280.itemWidth;
		paddingStart = PlayLayoutDefaults1280.paddingTop;
		paddingEnd = PlayLayoutDefaults1280.paddingStart;
		itemGap = PlayLayoutDefaults1280.dividerHeight;
		// E.g. paddings 10 and 20, itemStep 200, itemGap 8, 4 items: 10 + 4 × 208 - 8 + 20 = 854.
		contentWidth = paddingStart + itemCount * (itemStep + itemGap) - itemGap + paddingEnd;
	}

	private void removeOffscreenItems(int prev) {
		for(int i = 0; i < itemCount; ++i){
			AbsoluteLayout.LayoutParams itemParams = createItemParams(i);
			if(itemParams.x + itemParams.width + paddingEnd < prev || itemParams.x - paddingStart > prev + viewWidth){
				if(visibleItems.contains(i)){
					scrollContainer.removeView((View)visibleItems.get(i));
					visibleItems.remove(i);
				}
			}
		}
	}

	/**
	 * itemCount must precede loadMetrics, which derives contentWidth from it; onBind replaces the
	 * container created here.
	 */
	protected void setupLayout() {
		itemCount = sourceKeys.size();
		loadMetrics();
		scrollContainer = new AbsoluteLayout(context);
		visibleItems = new ReusePool();
	}

	@Override
	protected void onBind() {
		scrollContainer = new AbsoluteLayout(context);
		// Container is contentWidth wide and containerWidth tall; layoutContent edits these params
		// later.
		exhibitionView.addView(scrollContainer, new AbsoluteLayout.LayoutParams(contentWidth, containerWidth, 0, 0));
	}

	@Override
	protected boolean isKeyHandled(int keyCode) {
		switch(keyCode){
		default:
			return false;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		}
	}
	
	/**
	 * Does nothing unless the selected item is attached. Otherwise it clears that item, marks the
	 * current item and moves selection there. For wide content it then jumps to centre it without
	 * animation.
	 */
	public void refreshSelection(){
		if(visibleItems == null || visibleItems.get(selectedIndex) == null)
			return;
		ResolutionItemView item = (ResolutionItemView)visibleItems.get(selectedIndex);
		item.updateState(false, false);
		
		if(visibleItems.contains(currentIndex)){
			item = (ResolutionItemView)visibleItems.get(currentIndex);
			item.updateState(true, true);
		}
		selectedIndex = currentIndex;
		if(contentWidth > viewWidth){
			AbsoluteLayout.LayoutParams itemParams = createItemParams(currentIndex);
			// E.g. x 600, paddingStart 10, itemStep 200, viewWidth 500: 600 + 10 + 100 - 250 =
			// 460, then clamped to [0, contentWidth - viewWidth].
			int left = itemParams.x + paddingStart + itemStep / 2 - viewWidth / 2;
			if(left < 0){
				left = 0;
			}else if(contentWidth - left < viewWidth){
				left = contentWidth - viewWidth;
			}
			removeOffscreenItems(scrollOffset);
			scrollOffset = left;
			updateVisibleItems(scrollOffset);
			AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams)scrollContainer.getLayoutParams();
			containerParams.x = -scrollOffset;
			scrollContainer.setLayoutParams(containerParams);
			item = (ResolutionItemView)visibleItems.get(currentIndex);
			item.bringToFront();
		}
	}

	@Override
	protected boolean onKeyDown(int keyCode) {
		boolean result = false;
		
		switch(keyCode){
		default:
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(selectedIndex > 0){
				moveSelection(selectedIndex, selectedIndex - 1);
				result = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(selectedIndex < itemCount - 1){
				moveSelection(selectedIndex, selectedIndex + 1);
				result = true;
			}
			break;
		// Only reports selectedIndex; currentIndex and the icons are left unchanged here.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if(selectionListener != null){
				selectionListener.onSourceSelected(selectedIndex);
			}
			result = true;
			break;
		}
		
		return result;
	}

	@Override
	protected void layoutContent() {
		scrollOffset = 0;
		selectedIndex = 0;
		AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams)scrollContainer.getLayoutParams();
		if(contentWidth > viewWidth){
			containerParams.x = 0;
		}else{
			// Narrower content is centred: viewWidth 500 and contentWidth 300 give x 100.
			containerParams.x = (viewWidth - contentWidth) / 2;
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
		if(visibleItems.contains(selectedIndex)){
			ResolutionItemView item = (ResolutionItemView)visibleItems.get(selectedIndex);
			item.updateState(selectedIndex == currentIndex, true);
		} 
		
	}
	
}
