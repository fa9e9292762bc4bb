/*
 * Runs a key-driven, vertically scrolling list of TimelineWeiboItem rows inside an ExhibitionView,
 * with a go-to-top button after the last row. buildLayout measures every row once into
 * itemLayouts. A scroll then only moves the container to -scrollOffset, while recycleOffscreen and
 * attachVisibleItems detach and attach row views around the window through the ReusePool. A
 * separate background view marks the focused row in window coordinates, and each scroll reports a
 * running count to the listener. onAttach has to come before reset, because reset edits the layout
 * params that onAttach gives the background and container.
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

public class TimelineWeiboList implements ExhibitionListener {

	private final int animDuration = 100;
	/**
	 * Sizes are design values multiplied by ViewScaler.scale when the instance is built; at scale
	 * 1.5 the 500 row width becomes 750.
	 */
	private final int itemWidth = (int) (500 * ViewScaler.scale);
	private final int itemX = (int) (28 * ViewScaler.scale);
	private final int topMargin = (int) (27 * ViewScaler.scale);
	private final int headerHeight = (int) (27 * ViewScaler.scale);
	private final int bottomGap = (int) (30 * ViewScaler.scale);
	private final int itemGap = (int) (16 * ViewScaler.scale);

	private int viewWidth, viewHeight;
	/**
	 * focusIndex runs from 0 to itemCount, where the value itemCount stands for the go-to-top
	 * button below the last row.
	 */
	private int focusIndex;
	private int scrollOffset;
	private int itemCount;
	/**
	 * Net count of downward minus upward scrolls since resetChangeCount, passed to the listener
	 * after each scroll.
	 */
	private int changeCount = 0;
	private int contentWidth, contentHeight;
	private boolean topVisible;
	private boolean initialized;

	private Context context;
	private ExhibitionView exhibition;
	private ArrayList items;
	/**
	 * One entry per item, in content coordinates, filled by buildLayout and handed to addView
	 * unchanged when a row is attached.
	 */
	private AbsoluteLayout.LayoutParams[] itemLayouts;
	private ImageView background, goTopView;
	private AbsoluteLayout container;
	private ReusePool pool;
	private OnTimelineIndexListener listener;

	public TimelineWeiboList(Context context, ArrayList items, OnTimelineIndexListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		initialize();
	}
	
	/**
	 * Scrolling comes first so that updateBackground places the highlight using the new
	 * scrollOffset.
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
		case KeyEvent.KEYCODE_DPAD_CENTER:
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
			// Each row's band reaches headerHeight above and bottomGap below the row itself, the
			// same area the highlight covers.
			t = itemLayouts[i].y - headerHeight;
			b = itemLayouts[i].y + itemLayouts[i].height + bottomGap;

			if (offset < b) {
				if (pool.contains(Integer.valueOf(i))) {
					continue;
				}
				TimelineWeiboItem item = (TimelineWeiboItem) pool.pop();
				if (item == null) {
					item = new TimelineWeiboItem(context);
				}
				item.setData((ShortcutInfo) items.get(i));

				pool.put(Integer.valueOf(i), item);
				container.addView(item, itemLayouts[i]);
			}
			// Rows are in increasing y, so the loop stops at the first band that starts below the
			// window, after that row has been attached if it was not already.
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
			// Moving down scrolls only when the target band ends below the window bottom;
			// otherwise focus moves without scrolling.
			if (oldIndex < newIndex && viewBottom < b) {
				/**
				 * 解决：底部的情况，当最后一个item被选中时，要显示“回到顶部”
				 * 
				 * 当向下移动：
				 * 1.当剩余高度小于屏幕高度： 滚动高度 = 内容高度 - 屏幕高度
				 * 2.当剩余高度大于屏幕高度：滚动高度 = 下一个item的顶部高度
				 */
				if ((contentHeight - t) < viewHeight) {
					// Example: with contentHeight 900, viewHeight 400 and t 600, only 300 remains
					// below t, so the offset clamps to 500 and the reserved go-to-top strip ends
					// at the window bottom.
					scrollOffset = contentHeight - viewHeight;
				} else {
					scrollOffset = t;
				}

				AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
				containerParams.y = -scrollOffset;
				container.setLayoutParams(containerParams);

				// Recycling is judged against the pre-scroll window, so rows visible before the
				// move stay attached, and attachVisibleItems then fills the new window.
				recycleOffscreen(oldPos);
				attachVisibleItems(scrollOffset);

				// add scroll animation
				TranslateAnimation animation = new TranslateAnimation(0, 0, scrollOffset - oldPos, 0);
				animation.setDuration(animDuration);
				container.startAnimation(animation);

				changeCount++;
				listener.onIndexChanged(changeCount);
			}
			if (oldIndex > newIndex && t < oldPos) {
				/**
				 * 当向上移动：
				 * 1.当item底部高度小于屏幕高度，滚动高度 = 0
				 * 2.否则，滚动高度 = item底部高度 - 屏幕高度
				 */
				if (b < viewHeight) {
					scrollOffset = 0;
				} else {
					// Example: b 700 with viewHeight 400 gives offset 300, which puts the band's
					// bottom at the window bottom.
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
		TimelineWeiboItem measureView;
		Point measureResult;
		ShortcutInfo itemData;

		// The measuring row is pushed into the pool as a spare, so once it is removed below, the
		// first attach reuses it.
		measureView = new TimelineWeiboItem(context);
		pool.push(measureView);
		container.addView(measureView);

		b = 0;
		i = 0;

		for (Iterator iter = items.iterator(); iter.hasNext();) {
			itemData = (ShortcutInfo) iter.next();
			measureResult = measureView.measureItem(itemData);

			// Example at scale 1 with heights 100 and 80: row 0 sits at y 27 and ends at 127, and
			// row 1 sits at 127+16 = 143 and ends at 223.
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

		// Continuing the example, contentHeight is 223+30 = 253, then 364 after adding 111, which
		// equals the go-to-top button height used in reset.
		contentHeight = b+bottomGap;
		// 预留“回到顶部”按钮的高度
		contentHeight += 111;
	}

	private void updateBackground(int index) {
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) background.getLayoutParams();
		layoutParams.height = headerHeight + bottomGap + itemLayouts[index].height;
		// The background is a child of the exhibition, not the container, so it does not scroll
		// and its y is converted to window coordinates: row y 143, header 27 and offset 100 give
		// 16.
		layoutParams.y = itemLayouts[index].y - headerHeight - scrollOffset;
		background.setLayoutParams(layoutParams);
	}

	private void initialize() {
		contentWidth = itemWidth + itemX + topMargin;
		focusIndex = 0;
		// With an empty list itemLayouts is empty, and reset uses a zero row height.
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
		background.setImageDrawable(CommonUtil.loadNinePatchDrawable(context, R.drawable.bg_weibo));
		background.setVisibility(View.INVISIBLE);
		
		goTopView = new ImageView(context);
		goTopView.setScaleType(ImageView.ScaleType.FIT_XY);
		goTopView.setImageResource(R.drawable.weibo_go_top_normal);

		// buildLayout runs last because it needs pool, container and itemLayouts to exist.
		buildLayout();
	}

	// 回收已移出可视区域的item
	private void recycleOffscreen(int offset) {
		int viewBottom = offset + viewHeight;
		int t, b;
		Map.Entry entry;
		Integer pos;
		TimelineWeiboItem item;
		Iterator iter;

		for (iter = pool.iterator(); iter.hasNext();) {
			entry = (Map.Entry) iter.next();
			pos = (Integer) entry.getKey();

			t = itemLayouts[pos.intValue()].y - headerHeight;
			b = itemLayouts[pos.intValue()].y + itemLayouts[pos.intValue()].height + bottomGap;

			// Only rows whose band lies wholly outside the window are detached.
			if (b < offset || viewBottom < t) {
				item = (TimelineWeiboItem) entry.getValue();
				container.removeView(item);
				pool.push(item);
				iter.remove();
			}
		}
	}

	private void reset() {
		scrollOffset = 0;
		focusIndex = 0;

		// getLayoutParams returns the params onAttach gave these views, so reset must not run
		// before onAttach.
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) background.getLayoutParams();
		layoutParams.height = headerHeight + bottomGap + (itemCount > 0 ? itemLayouts[0].height : 0);
		layoutParams.x = 0;
		layoutParams.y = 0;
		background.setLayoutParams(layoutParams);

		AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
		containerParams.x = 0;
		containerParams.y = 0;
		container.setLayoutParams(containerParams);

		// All attached rows are returned and the container is cleared before the go-to-top button
		// is re-added at bottom center: with contentWidth 555 it sits at x 220, in the strip that
		// buildLayout reserved.
		pool.recycleAll();
		container.removeAllViews();
		container.addView(goTopView, new AbsoluteLayout.LayoutParams(114, 111, (contentWidth-114)/2, contentHeight - 111));
		attachVisibleItems(scrollOffset);

		onStateChanged(exhibition, topVisible);
	}

	public void resetChangeCount() {
		changeCount = 0;
	}

	/**
	 * viewHeight changes only here or on the first onViewSizeChanged before initialization;
	 * onAttach and later size callbacks leave it as it is.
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
			// Only ACTION_DOWN acts, yet every navigation key event, key-up included, is reported
			// as handled unless a branch returns false.
			if (e.getAction() == KeyEvent.ACTION_DOWN) {
				switch (e.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
					/**
					 * 处理：回到顶部
					 */
					if (focusIndex == itemCount) {
						focusIndex--;
						goTopView.setImageResource(R.drawable.weibo_go_top_normal);
						onStateChanged(exhibition, true);
					} else {
						if (focusIndex > 0) {
							moveFocus(focusIndex, focusIndex - 1);
						} else {
							return false;
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					/**
					 * 处理：移动到最后1个item时，显示“回到顶部”
					 */
					if (itemCount > focusIndex + 1) {
						moveFocus(focusIndex, focusIndex + 1);
					} else if (itemCount == focusIndex + 1) {
						// Down from the last row moves focus to the go-to-top button without
						// scrolling and hides the row highlight.
						focusIndex++;
						onStateChanged(exhibition, false);
						goTopView.setImageResource(R.drawable.weibo_go_top_focus);
					} else {
						return false;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					/**
					 * 处理：选择“回到顶部”后，focus恢复到“第1个item”
					 */
					if (focusIndex == itemCount) {
						// Center on the button returns focus to row 0 and shows the highlight; on
						// a row, Center is consumed with no effect.
						resetFocus();
						onStateChanged(exhibition, true);
						goTopView.setImageResource(R.drawable.weibo_go_top_normal);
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
			// scrollToItem reads only itemLayouts[newIndex], so oldIndex may be itemCount when
			// focus leaves the button; a scroll back lowers changeCount by just one, whatever the
			// distance.
			scrollToItem(focusIndex,0);
			updateBackground(0);
			focusIndex = 0;
			isTopFocused = true;
		}
		
		return isTopFocused;
	}

}
