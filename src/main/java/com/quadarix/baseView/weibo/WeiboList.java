/*
 * Runs the same scrolling scheme as the timeline list, but for wider WeiboItem rows and without a
 * go-to-top button, so focus stays on rows. buildLayout measures each row once, each scroll shifts
 * the container by -scrollOffset, and the ReusePool keeps attached only the rows near the window.
 * The background highlight follows the focused row in window coordinates, and scrolls report a net
 * count to the listener. reset must follow onAttach, which supplies the layout params it edits.
 */
package com.quadarix.baseView.weibo;

import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.live.support.ExhibitionListener;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.live.support.ReusePool;
import com.quadarix.model.ShortcutInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class WeiboList implements ExhibitionListener {

	private final int animDuration = 100;
	/**
	 * Scaled once at construction; this 1008 width must agree with the width WeiboItem.measureItem
	 * measures against.
	 */
	private final int itemWidth = (int) (1008 * ViewScaler.scale);
	private final int itemX = (int) (28 * ViewScaler.scale);
	private final int topMargin = (int) (27 * ViewScaler.scale);
	private final int headerHeight = (int) (27 * ViewScaler.scale);
	private final int bottomGap = (int) (30 * ViewScaler.scale);
	private final int itemGap = (int) (16 * ViewScaler.scale);

	private int viewWidth, viewHeight;
	/**
	 * focusIndex stays between 0 and itemCount - 1, because there is no entry past the last row.
	 */
	private int focusIndex;
	private int scrollOffset;
	private int itemCount;
	/**
	 * Net downward minus upward scrolls since resetChangeCount, sent to the listener after each
	 * scroll.
	 */
	private int changeCount = 0;
	private int contentWidth, contentHeight;
	private boolean topVisible;
	private boolean initialized;

	private Context context;
	private ExhibitionView exhibition;
	private ArrayList items;
	/**
	 * Row positions in content coordinates, computed once by buildLayout and reused as the
	 * LayoutParams of attached rows.
	 */
	private AbsoluteLayout.LayoutParams[] itemLayouts;
	private ImageView background;
	private AbsoluteLayout container;
	private ReusePool pool;
	private OnWeiboIndexListener listener;

	public WeiboList(Context context, ArrayList items, OnWeiboIndexListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		initialize();
	}
	
	/**
	 * The scroll runs before updateBackground so the highlight is placed with the new offset.
	 */
	private void moveFocus(int oldIndex, int newIndex) {
		scrollToItem(oldIndex, newIndex);
		updateBackground(newIndex);
		focusIndex = newIndex;
	}

	private boolean isNavKey(KeyEvent e) {
		boolean ret = false;
		switch (e.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			ret = true;
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	// 为可视区域内尚未显示的item添加视图
	private void attachVisibleItems(int offset) {
		int i;
		int t, b;
		int viewBottom = offset + viewHeight;

		for (i = 0; i < itemCount; i++) {
			// A row's band spans headerHeight above it to bottomGap below it, matching the
			// highlight's extent.
			t = itemLayouts[i].y - headerHeight;
			b = itemLayouts[i].y + itemLayouts[i].height + bottomGap;

			if (offset < b) {
				if (pool.contains(Integer.valueOf(i))) {
					continue;
				}
				WeiboItem item = (WeiboItem) pool.pop();
				if (item == null) {
					item = new WeiboItem(context);
				}
				item.setData((ShortcutInfo) items.get(i));
				
				pool.put(Integer.valueOf(i), item);
				container.addView(item, itemLayouts[i]);
			}
			// Because rows go down the page in order, the loop ends at the first band starting
			// below the window, once that row has been attached if needed.
			if (viewBottom < t) {
				break;
			}
		}
	}

	private void scrollToItem(int oldIndex, int newIndex) {
		int t, b, oldPos;
		if (oldIndex != newIndex) {
			t = itemLayouts[newIndex].y - headerHeight;
			b = itemLayouts[newIndex].y + itemLayouts[newIndex].height;
			b = b + bottomGap;
			oldPos = scrollOffset;
			int viewBottom = scrollOffset + viewHeight;

			// A downward move scrolls only if the target band ends below the window bottom.
			if (oldIndex < newIndex && viewBottom < b) {
				// Example: with contentHeight 900, viewHeight 400 and t 600, the offset clamps to
				// 500, so the window ends at the bottom of the content, extra blank space
				// included.
				if ((contentHeight - t) < viewHeight) {
					scrollOffset = contentHeight - viewHeight;
				} else {
					scrollOffset = t;
				}

				AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
				containerParams.y = -scrollOffset;
				container.setLayoutParams(containerParams);

				// Visibility is tested against the old window, so rows shown before the move
				// remain during the slide, and new ones are then attached for the new window.
				recycleOffscreen(oldPos);
				attachVisibleItems(scrollOffset);

				// add scroll animation
				TranslateAnimation animation = new TranslateAnimation(0, 0, scrollOffset - oldPos, 0);
				animation.setDuration(animDuration);
				container.startAnimation(animation);

				changeCount++;
				listener.onIndexChanged(changeCount);
			}
			// An upward move scrolls only if the target band starts above the old window top.
			if (oldIndex > newIndex && t < oldPos) {
				if (b < viewHeight) {
					scrollOffset = 0;
				} else {
					// Example: b 700 and viewHeight 400 give offset 300, so the band's bottom
					// lines up with the window bottom.
					scrollOffset = b - viewHeight;
				}

				AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
				containerParams.y = -scrollOffset;
				container.setLayoutParams(containerParams);

				recycleOffscreen(oldPos);
				attachVisibleItems(scrollOffset);

				// add scroll animation
				TranslateAnimation animation = new TranslateAnimation(0, 0, scrollOffset - oldPos, 0);
				animation.setDuration(animDuration);
				container.startAnimation(animation);

				changeCount--;
				listener.onIndexChanged(changeCount);
			}
		}
	}

	private void buildLayout() {
		int i, t, b;
		WeiboItem measureView;
		Point measureResult;
		ShortcutInfo itemData;

		// The measuring row is added to the spares first, so after it is removed from the
		// container the first attach can reuse it.
		measureView = new WeiboItem(context);
		pool.push(measureView);
		container.addView(measureView);

		b = 0;
		i = 0;

		for (Iterator iter = items.iterator(); iter.hasNext();) {
			itemData = (ShortcutInfo) iter.next();
			measureResult = measureView.measureItem(itemData);

			// Example at scale 1 with heights 120 and 90: row 0 is at y 27 ending at 147, and row
			// 1 is at 147+16 = 163 ending at 253.
			if (i == 0) {
				t = headerHeight;
				itemLayouts[i] = new AbsoluteLayout.LayoutParams(itemWidth, measureResult.y, itemX, t);
				b = t + measureResult.y;
			} else {
				b += itemGap;
				t = b;
				itemLayouts[i] = new AbsoluteLayout.LayoutParams(itemWidth, measureResult.y, itemX, t);
				b = t + measureResult.y;
			}
			i++;
		}

		container.removeView(measureView);

		// Continuing the example, contentHeight becomes 253+30+100 = 383.
		contentHeight = b+bottomGap;
		// 底部额外留白
		contentHeight += 100;
	}

	private void updateBackground(int index) {
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) background.getLayoutParams();
		layoutParams.height = headerHeight + bottomGap + itemLayouts[index].height;
		// The background lives in the exhibition and does not scroll, so its y is the row's band
		// top minus scrollOffset: 163-27-100 = 36.
		layoutParams.y = itemLayouts[index].y - headerHeight - scrollOffset;
		background.setLayoutParams(layoutParams);
	}

	private void initialize() {
		contentWidth = itemWidth + itemX + topMargin;
		focusIndex = 0;
		// An empty list leaves itemLayouts empty, and reset gives background zero height.
		itemCount = items.size();
		itemLayouts = new AbsoluteLayout.LayoutParams[itemCount];

		pool = new ReusePool();
		viewWidth = 0;
		viewHeight = 0;
		scrollOffset = 0;
		topVisible = false;

		initialized = false;

		container = new AbsoluteLayout(context);

		background = new ImageView(context);
		background.setScaleType(ImageView.ScaleType.FIT_XY);
			background.setImageDrawable(CommonUtil.loadNinePatchDrawable(context,
					R.drawable.bg_weibo));
		background.setVisibility(View.INVISIBLE);

		buildLayout();
	}

	// 回收已移出可视区域的item
	private void recycleOffscreen(int offset) {
		int viewBottom = offset + viewHeight;
		int t, b;
		Map.Entry entry;
		Integer pos;
		WeiboItem item;
		Iterator iter;

		for (iter = pool.iterator(); iter.hasNext();) {
			entry = (Map.Entry) iter.next();
			pos = (Integer) entry.getKey();

			t = itemLayouts[pos.intValue()].y - headerHeight;
			b = itemLayouts[pos.intValue()].y + itemLayouts[pos.intValue()].height + bottomGap;

			if (b < offset || viewBottom < t) {
				item = (WeiboItem) entry.getValue();
				container.removeView(item);
				pool.push(item);
				iter.remove();
			}
		}
	}

	private void reset() {
		scrollOffset = 0;
		focusIndex = 0;

		// These params exist only after onAttach has added the views, so reset must come after it.
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) background.getLayoutParams();
		layoutParams.height = itemCount > 0 ? headerHeight + bottomGap + itemLayouts[0].height : 0;
		layoutParams.x = 0;
		layoutParams.y = 0;
		background.setLayoutParams(layoutParams);

		AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
		containerParams.x = 0;
		containerParams.y = 0;
		container.setLayoutParams(containerParams);

		// Every attached row goes back to the spares before the container is emptied and the
		// visible rows are re-attached from the top.
		pool.recycleAll();
		container.removeAllViews();
		attachVisibleItems(scrollOffset);

		onStateChanged(exhibition, topVisible);
	}

	public void resetChangeCount() {
		changeCount = 0;
	}

	/**
	 * viewHeight is set only here or by the first onViewSizeChanged before initialization.
	 */
	public void setViewHeight(int height) {
		viewHeight = height;
	}

	@Override
	public void onDetach(ExhibitionView exhibition) {
		exhibition.removeAllViews();
	}

	@Override
	public void onViewSizeChanged(ExhibitionView exhibition, int w, int h) {
		if (initialized) {
			if (w != viewWidth || h != viewHeight) {
				viewWidth = w;
				reset();
			}
		} else {
			viewWidth = w;
			viewHeight = h;
			initialized = true;
			reset();
		}
	}

	@Override
	public void onAttach(ExhibitionView exhibition, int w, int h, boolean topVisible) {
		this.exhibition = exhibition;
		this.topVisible = topVisible;

		this.exhibition.addView(background, new AbsoluteLayout.LayoutParams(contentWidth, 0, 0, 0));
		this.exhibition.addView(container, new AbsoluteLayout.LayoutParams(contentWidth, contentHeight, 0, 0));

		if (w > 0 && h > 0) {

			viewWidth = w;

			initialized = true;
			reset();
		} else {
			// set flag to wait for
			// "setSize(ExhibitionView exhibition, int w, int h)" to be called
			initialized = false;
		}
	}

	@Override
	public void onStateChanged(ExhibitionView exhibition, boolean isFocused) {
		this.topVisible = isFocused;
		pool.contains(Integer.valueOf(focusIndex));
		if(this.topVisible){
			background.setVisibility(View.VISIBLE);
		}else{
			background.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public boolean onKeyEvent(ExhibitionView exhibition, KeyEvent e) {
		if (isNavKey(e)) {
			// Key-up events for Up and Down are consumed as well, though only ACTION_DOWN moves
			// focus.
			if (e.getAction() == KeyEvent.ACTION_DOWN) {
				switch (e.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (focusIndex > 0) {
						moveFocus(focusIndex, focusIndex - 1);
					} else {
						return false;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (itemCount > focusIndex + 1) {
						moveFocus(focusIndex, focusIndex + 1);
					} else {
						// Down on the last row returns false, so the event stays unhandled.
						return false;
					}
					break;
				default:
					break;
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 将焦点重置到第1个item，焦点有变化时返回true
	 */
	public boolean resetFocus(){
		boolean isTopFocused = false;
		if(focusIndex != 0){
			// This moves the highlight to row 0, and when a scroll is needed changeCount drops by
			// one however far the list moves.
			scrollToItem(focusIndex,0);
			updateBackground(0);
			focusIndex = 0;
			isTopFocused = true;
		}
		
		return isTopFocused;
	}

}
