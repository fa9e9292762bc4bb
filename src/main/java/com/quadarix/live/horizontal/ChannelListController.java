/*
 * Lays out a vertically scrolling program list inside an AbsoluteLayout container. Only the item
 * views near the visible window stay attached, and detached ones are reused from a ReusePool keyed
 * by program index. Item slots sit at fixed offsets, so createItemParams and contentHeight
 * describe the whole list without creating any views. Up/down keys and selectItem go through
 * moveFocus, which updates the selection on the navigator, shifts the container's y when the new
 * item leaves the window, and slides a focus background to it. scrollToCurrent rebuilds the list
 * around the selection and runs on each layoutContent call.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.live.support.ExhibitionListenerAdapter;
import com.quadarix.live.support.ProgramType;
import com.quadarix.live.support.ReusePool;
import com.quadarix.model.CustomChannelView;
import com.dralavan.moa.R;

/**
 * Controller of Channel List display. This view includes a list of
 * {@link ChannelItemView}
 */
public class ChannelListController extends ExhibitionListenerAdapter {
	/**
	 * Maps program indices to attached item views and holds detached ones for reuse; it is
	 * package-visible because ChannelScrollListener reads it.
	 */
	ReusePool viewCache;
	LiveChannelNavigator dataSource;
	/**
	 * Pixels of content scrolled above the window; the container is placed at y = -scrollOffset.
	 */
	private int scrollOffset;
	/**
	 * Height of all slots plus top and bottom padding, computed once in init from the program
	 * count at construction.
	 */
	private int contentHeight;
	private ImageView focusBackground;
	private AbsoluteLayout container;
	private Context context;

	public ChannelListController(Context context, LiveChannelNavigator dataStore) {
		this.context = context;
		this.dataSource = dataStore;
		this.init();
	}

	private void moveFocus(int prevIndex, int newIndex) {
		// The same index means nothing moves and no selection change is sent to the navigator.
		if (prevIndex == newIndex) return;
		dataSource.setSelectedProgram(newIndex);
		// Compute current item view region
		AbsoluteLayout.LayoutParams layoutParams = createItemParams(newIndex);

		// Moving down, the list scrolls only if the new item's bottom plus iconHeight padding
		// falls below the window. The item is then put at the window top less iconWidth, unless
		// that would scroll past the end. Example: slot 60, stroke 2, iconWidth and iconHeight 10,
		// 5 programs, window 200 gives contentHeight 328. Moving to index 3 (y 196, padded bottom
		// 266), 186 + 200 exceeds 328, so scrollOffset becomes 128.
		if (prevIndex < newIndex
				&& viewHeight < layoutParams.y + layoutParams.height + LayoutDimens.iconHeight - scrollOffset) {
			AbsoluteLayout.LayoutParams lb = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
			int oldScrollOffset = scrollOffset;
			if (contentHeight < layoutParams.y - LayoutDimens.iconWidth + viewHeight) {
				scrollOffset = contentHeight - viewHeight;
			} else {
				scrollOffset = layoutParams.y - LayoutDimens.iconWidth;
			}
			// Only views outside the old window are removed, so the views that were on screen stay
			// attached while the container slides to the new offset.
			recycleOffscreen(oldScrollOffset);
			updateVisibleItems(scrollOffset);
			lb.y = -scrollOffset;
			container.setLayoutParams(lb);

			// The container already sits at -scrollOffset. Starting the animation at a delta of
			// new minus old offset makes it appear at its old place and slide to the new one.
			TranslateAnimation ta = new TranslateAnimation(0F, 0F, (scrollOffset - oldScrollOffset), 0F);
			ta.setDuration(ScaledDimens.animDuration);
			container.startAnimation(ta);
		}

		// Moving up, the list scrolls only if the new item's top less iconWidth is above the
		// window. The item's padded bottom is then aligned with the window bottom, or the offset
		// goes to 0 when the item fits in the first window.
		if (newIndex < prevIndex && layoutParams.y - LayoutDimens.iconWidth < scrollOffset) {
			AbsoluteLayout.LayoutParams lb = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
			int oldScrollOffset = scrollOffset;
			if (layoutParams.y + layoutParams.height + LayoutDimens.iconHeight < viewHeight) {
				scrollOffset = 0;
			} else {
				scrollOffset = layoutParams.y + layoutParams.height + LayoutDimens.iconHeight - viewHeight;
			}
			recycleOffscreen(oldScrollOffset);
			updateVisibleItems(scrollOffset);
			lb.y = -scrollOffset;
			container.setLayoutParams(lb);

			TranslateAnimation ta = new TranslateAnimation(0F, 0F, (scrollOffset - oldScrollOffset), 0F);
			ta.setDuration(ScaledDimens.animDuration);
			container.startAnimation(ta);
		}

		// Set background
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) focusBackground.getLayoutParams();
		int oldY = alp.y;
		// The background goes iconWidth above the item in window coordinates and is animated from
		// its previous y.
		alp.y = (layoutParams.y - scrollOffset - LayoutDimens.iconWidth);
		focusBackground.setLayoutParams(alp);
		// When visible, the state changes wait for the animation: ChannelScrollListener dims the
		// old item as it starts and highlights the new one as it ends. Otherwise the changes are
		// made here at once.
		if (visible) {
			TranslateAnimation ta = new TranslateAnimation(0F, 0F, (oldY - alp.y), 0F);
			ta.setDuration(ScaledDimens.animDuration);
			ta.setAnimationListener(new ChannelScrollListener(this, prevIndex, newIndex));
			focusBackground.startAnimation(ta);
		} else {
			// Update states, Put focused item on top
			ChannelItemView oldItem;
			ChannelItemView newItem;
			oldItem = (ChannelItemView) viewCache.get(prevIndex);
			oldItem.updateState(dataSource.isCurrentPlaying(prevIndex), false, visible);
			newItem = (ChannelItemView) viewCache.get(newIndex);
			newItem.updateState(dataSource.isCurrentPlaying(newIndex), true, visible);
			newItem.bringToFront();
			// A RECORD item locks the navigator and any other type unlocks it.
			if (ProgramType.RECORD == newItem.getType())
				dataSource.setLocked(true);
			else
				dataSource.setLocked(false);

		}
	}

	private void addItemView(int index, AbsoluteLayout.LayoutParams layoutParams) {
		// An index that is already attached keeps its view; otherwise a pooled view is reused or a
		// new one is created.
		if (viewCache.contains(index)) return;
		ChannelItemView itemView = (ChannelItemView) viewCache.pop();
		if (itemView == null) itemView = new ChannelItemView(context);
		CustomChannelView cp = dataSource.getProgramOf(index);
		// program title
		if (!dataSource.isSingleSection()) {
			String endTime;
			if (index < dataSource.getProgramCount() - 1) {
				endTime = dataSource.getProgramOf(index + 1).startTime;
			} else {
				endTime = "00:00";
			}
			int offset = dataSource.toProgramOffset(index);
			if (offset < 0) {
				if (cp.recordList != null && !cp.recordList.isEmpty()) {
					itemView.setData(cp.startTime + "-" + endTime, ProgramType.RECORD, cp.title);
				} else {
					itemView.setData(cp.startTime + "-" + endTime, ProgramType.RECORD_EMPTY, cp.title);
				}
			} else if (offset == 0) {
				itemView.setData(cp.startTime + "-" + endTime, ProgramType.LIVE, cp.title);
			} else {
				itemView.setData(cp.startTime + "-" + endTime, ProgramType.PREVUE, cp.title);
			}
		} else {
			if (dataSource.toProgramOffset(index) == 0) {
				itemView.setData(cp.programName, ProgramType.LIVE, cp.title);
			} else {
				itemView.setData(cp.programName, ProgramType.PREVUE, cp.title);
			}
		}
		// updateState must come after setData because the icon is chosen from the stored type.
		if (dataSource.isSelectedProgram(index)) {
			itemView.updateState(dataSource.isCurrentPlaying(index), true, visible);
		} else {
			itemView.updateState(dataSource.isCurrentPlaying(index), false, visible);
		}

		container.addView(itemView, layoutParams);
		// Push to cache map
		viewCache.put(index, itemView);
	}

	private void updateVisibleItems(int scrollY) {
		// Walks the slots from the top and skips those whose padded bottom is above scrollY. It
		// attaches top-edge, fully visible and bottom-edge slots, and stops at the first
		// bottom-edge slot or the first slot starting below the window, since later slots are
		// lower still.
		for (int i = 0; i < dataSource.getProgramCount(); i++) {
			AbsoluteLayout.LayoutParams lp = this.createItemParams(i);
			if (lp.y + lp.height + LayoutDimens.iconHeight >= scrollY) {
				if (lp.y - LayoutDimens.iconWidth <= scrollY && lp.y + lp.height + LayoutDimens.iconHeight >= scrollY) {
					// Add top edge view
					this.addItemView(i, lp);
				} else if (lp.y - LayoutDimens.iconWidth >= scrollY
						&& lp.y + lp.height + LayoutDimens.iconHeight <= viewHeight + scrollY) {
					// Add body view
					this.addItemView(i, lp);
				} else if (lp.y - LayoutDimens.iconWidth <= viewHeight + scrollY
						&& lp.y + lp.height + LayoutDimens.iconHeight >= viewHeight + scrollY) {
					// Add bottom edge view
					this.addItemView(i, lp);
					break;
				} else if (lp.y - LayoutDimens.iconWidth > viewHeight + scrollY) {
					break;
				}
			}
		}
	}

	private AbsoluteLayout.LayoutParams createItemParams(int index) {
		// Slot i starts at iconWidth + i * (scrollHeight + strokeWidth); with 10, 60 and 2, index
		// 3 sits at y 196.
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(LayoutDimens.scrollWidth,
				LayoutDimens.scrollHeight, 0, ((LayoutDimens.scrollHeight + LayoutDimens.strokeWidth) * index)
				+ LayoutDimens.iconWidth);
		return lp;
	}

	/**
	 * Top padding, plus n slots and the n - 1 strokes between them, plus bottom padding; 5
	 * programs at 60, 2, 10 and 10 give 328.
	 */
	private void computeContentHeight() {
		// Total height of all program items
		contentHeight = LayoutDimens.iconWidth
				+ dataSource.getProgramCount() * (LayoutDimens.scrollHeight + LayoutDimens.strokeWidth)
				- LayoutDimens.strokeWidth + LayoutDimens.iconHeight;
	}

	private void recycleOffscreen(int scrollY) {
		for (int i = 0; i < dataSource.getProgramCount(); i++) {
			AbsoluteLayout.LayoutParams lp = this.createItemParams(i);
			// A slot is removed only when it lies wholly above or wholly below the window at
			// scrollY, counting its paddings.
			if (lp.y + lp.height + LayoutDimens.iconHeight < scrollY || lp.y - LayoutDimens.iconWidth > viewHeight + scrollY) {
				if (viewCache.contains(i)) {
					container.removeView((View) viewCache.get(i));
					viewCache.remove(i);
				}
			}
		}
	}

	public void scrollToCurrent() {
		AbsoluteLayout.LayoutParams lp = createItemParams(dataSource.getSelectedProgram());
		// Centers the selected slot, then clamps to the end and then to 0; because the 0 clamp
		// comes last, content shorter than the window gives 0. Example: window 200, contentHeight
		// 328, index 4 at y 258 gives 258 + 30 - 100 = 188, and since 328 - 188 < 200 it becomes
		// 128.
		scrollOffset = lp.y + LayoutDimens.scrollHeight / 2 - viewHeight / 2;
		if (contentHeight - scrollOffset < viewHeight) {
			scrollOffset = contentHeight - viewHeight;
		}
		if (scrollOffset < 0) {
			scrollOffset = 0;
		}
		AbsoluteLayout.LayoutParams lb = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
		lb.y = (-scrollOffset);
		container.setLayoutParams(lb);

		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) focusBackground.getLayoutParams();
		alp.y = (lp.y - scrollOffset - ListLayoutDimens.topSpacing);
		focusBackground.setLayoutParams(alp);

		// Force to remove all child views of this container
		container.removeAllViews();
		// Runs right after removeAllViews, so the cache is reset in the same step as the container
		// before updateVisibleItems attaches views for the new offset.
		viewCache.recycleAll();

		// Update visible items
		updateVisibleItems(scrollOffset);
	}

	public void selectItem(int index) {
		int currIndex = dataSource.getSelectedProgram();
		moveFocus(currIndex, index);
	}

	@Override
	protected void layoutContent() {
		// Adjust scroll offset and layout visible item views
		scrollToCurrent();
	}

	@Override
	protected void onBind() {
		// Initialize views
		focusBackground = new ImageView(context);
		focusBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		focusBackground.setImageResource(R.drawable.live_channel_item_bg);
		// The background is added before the container, so the item views draw over it.
		exhibitionView.addView(focusBackground, new AbsoluteLayout.LayoutParams(LayoutDimens.detailWidth,
				LayoutDimens.detailMarginTop, 0, 0));

		// The container is as tall as all the content, and scrolling works by moving the container
		// itself.
		exhibitionView.addView(container, new AbsoluteLayout.LayoutParams(LayoutDimens.panelWidth, contentHeight, 0, 0));
		if (visible) {
			focusBackground.setVisibility(View.VISIBLE);
		} else {
			focusBackground.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected boolean isKeyHandled(int keyCode) {
		// Only up and down are claimed, matching the keys onKeyDown acts on.
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return true;
		}
		return false;
	}

	@Override
	protected boolean onKeyDown(int keyCode) {
		int currIndex;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// false asks for a previous program and true for a next one; with no neighbour the
				// key is not consumed.
				if (dataSource.hasAdjacentProgram(false)) {
					currIndex = dataSource.getSelectedProgram();
					moveFocus(currIndex, currIndex - 1);
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (dataSource.hasAdjacentProgram(true)) {
					currIndex = dataSource.getSelectedProgram();
					moveFocus(currIndex, currIndex + 1);
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	protected boolean onKeyUp(int keyCode) {
		return false;
	}

	/**
	 * Called from the constructor, so contentHeight uses the navigator's program count at that
	 * moment.
	 */
	protected void init() {
		this.computeContentHeight();
		container = new AbsoluteLayout(context);
		viewCache = new ReusePool();
	}

	@Override
	public void refreshState() {
		int index = dataSource.getSelectedProgram();
		// Only the selected item is restyled, and only while it is attached; the focus background
		// follows the visible flag.
		if (viewCache.contains(index)) {
			ChannelItemView item = (ChannelItemView) viewCache.get(index);
			item.updateState(dataSource.isCurrentPlaying(index), true, visible);
		}
		if (visible) {
			focusBackground.setVisibility(View.VISIBLE);
		} else {
			focusBackground.setVisibility(View.INVISIBLE);
		}
	}

}
