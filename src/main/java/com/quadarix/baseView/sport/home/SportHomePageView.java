/*
 * Lays out a horizontal row of sport section posters and moves one shared FocusPosterView over
 * whichever poster has focus. setData sorts the sections by the order saved in AppSettings. It
 * builds a SportHomePosterView for every section except the last, which becomes a
 * SportHomeGridView, and places the overlay over the focused poster, which it hides.
 * dispatchKeyEvent offers each key first to the overlay, then to the grid when it holds focus, and
 * only then moves focus left or right, sliding the overlay and scrolling the row. getStatus and
 * setStatus carry scroll, focus and inner selection across rebuilds; setStatus must come before
 * setData because setData reads focusIndex, savedFocusIndex and moveFirst.
 */
package com.quadarix.baseView.sport.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.baseView.AbstractFocusLayout;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageResult;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

public class SportHomePageView extends AbstractFocusLayout {

	/**
	 * Single overlay reused for every focused poster; null until setData finds at least one
	 * section.
	 */
	private FocusPosterView focusPoster;

	/**
	 * Sections in display order, kept parallel to itemViews so index i in both is the same
	 * section.
	 */
	private ArrayList dataList;

	/**
	 * Always the last item view; while it has focus the overlay is hidden.
	 */
	private SportHomeGridView lastPoster;

	/**
	 * Gap between posters; with the 267 width each slot sits 295 units further right than the one
	 * before.
	 */
	private int itemGap = 28;

	private AlphaAnimation fadeOutAnimation;
	private AlphaAnimation fadeInAnimation;
	/**
	 * The overlay sits this far left of the focused poster's left edge; setData uses it unscaled,
	 * the key handlers multiply it by scale.
	 */
	private int focusOffset = -172;

	final String className = getClass().getName();
	/**
	 * Inner selection restored by setStatus; applied to the overlay or the grid at the end of
	 * setData.
	 */
	private int savedFocusIndex;

	private float scale = ViewScaler.scale;
	
	/**
	 * Restored move-to-first state, applied to the new overlay in setData.
	 */
	public boolean moveFirst = false;

	// Reorders the items by the saved title order; unmatched items keep their order at the end.
	private ArrayList sortByStoredOrder(ArrayList itemList) {
		
		AppSettings settings = AppSettings.getInstance();
		String orderTitleString = settings.getSportHomeOrder();
		
		// Example: saved "B;A" with items A, B, C gives B, A, C; saved titles with no matching
		// item are skipped, and for duplicate titles only the first match moves per saved entry.
		if(!TextUtils.isEmpty(orderTitleString)) {
			ArrayList resultList = new ArrayList();
			ArrayList tempList = new ArrayList(itemList);
			String[] orders = orderTitleString.split(";");
			for(int i=0;i<orders.length;i++) {
				String order = orders[i];
				for(int j=0,size = tempList.size();j<size;j++) {
					PageResult item = (PageResult)tempList.get(j);
					if(item.title.equals(order)) {
						resultList.add(tempList.remove(j));
						break;
					}
				}
				
			}
			resultList.addAll(tempList);
			return resultList;
		}
		
		return itemList;
		
	}
	

	// Moves the focused poster to the third slot and saves the new order.
	@SuppressLint("NewApi")
	final void shiftToSecondSlot() {
		// Scroll back to the row's start so the fixed slot position is on screen.
		smoothScrollBy(-getScrollX());

		View view = itemViews.get(focusIndex);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// 645 is the third slot's left margin in setData (55 + 2 × 295), multiplied by scale like
		// the key handlers' values.
		layoutParams.leftMargin = (int) (645 * scale);
		view.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams selectedViewParams = (RelativeLayout.LayoutParams) focusPoster.getLayoutParams();
		selectedViewParams.leftMargin = layoutParams.leftMargin + (int) (focusOffset * scale);
		// The third slot lies within the first screen, so the move-to-first button is withdrawn.
		focusPoster.setShouldMoveFirst(false);

		itemViews.remove(focusIndex);
		itemViews.add(2, view);

		// After the move, the posters that sat at indexes 2 to focusIndex − 1 now fill 3 to
		// focusIndex and each shifts one slot (295) right; e.g. with focusIndex 5 the posters from
		// 2, 3 and 4 land at 3, 4 and 5. Posters after focusIndex keep their place.
		for (int i = 3, length = focusIndex; i <= length; i++) {
			view = itemViews.get(i);
			layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			layoutParams.leftMargin += (int) (295 * scale);
			view.setLayoutParams(layoutParams);
		}

		ViewPropertyAnimator.animate(focusPoster).x(selectedViewParams.leftMargin)
				.setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).start();
		
		// dataList gets the same move so it stays parallel to itemViews before the order is saved.
		PageResult item = (PageResult) dataList.remove(focusIndex);
		dataList.add(2, item);
	
		focusIndex = 2;
		
		persistOrder();

	}

	private void persistOrder() {
		if(dataList != null && dataList.size() > 0) {
			// Titles are joined with ';' (A, B, C gives "A;B;C"), the format sortByStoredOrder
			// splits; a null or empty list leaves the saved order unchanged.
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<dataList.size();i++) {
				PageResult page = (PageResult)dataList.get(i);
				sb.append(page.title);
				if(i < dataList.size() - 1) {
					sb.append(";");
				}
			}
			String order = sb.toString();
			AppSettings.getInstance().setSportHomeOrder(order);
		}
		

	}

	public SportHomePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations(true);
	}

	@Override
	protected void moveFocus(int direction) {
	}

	@Override
	protected void onFocusIndexChanged(int oldIndex, int newIndex) {

	}

	/**
	 * Clears itemViews as well as creating the 300 ms fades used to reveal and hide posters.
	 */
	public void initAnimations(boolean withMove) {
		itemViews.clear();
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setDuration(300);
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setInterpolator(new AccelerateInterpolator());
		fadeInAnimation.setDuration(300);

	}

	@Override
	protected boolean onItemClick() {
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Every key is swallowed while a scroll is running, so focus never moves mid-scroll.
		if (isScrolling())
			return true;

		// The overlay sees the key first; it consumes all key-ups, centre presses and its own
		// up/down moves, so only unhandled presses reach the row logic.
		if (focusPoster != null && focusPoster.getVisibility() == View.VISIBLE) {
			if(focusPoster.dispatchKeyEvent(event))
				return true;
		}

		// When the grid holds focus it gets the key next.
		if (focusIndex == itemViews.size() - 1)
			if (lastPoster.dispatchKeyEvent(event))
				return true;

		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

			// Clear fades on every poster but the grid so the new fades start from a clean state.
			for (int i = 0, length = itemViews.size() - 1; i < length; i++)
				itemViews.get(i).clearAnimation();

			if (focusIndex + 1 < itemViews.size()) {
				View preView = itemViews.get(focusIndex);
				preView.setVisibility(View.VISIBLE);
				preView.startAnimation(fadeInAnimation);

				focusIndex += 1;
				View selectView = itemViews.get(focusIndex);

				// Stepping onto the grid hides the overlay instead of moving it.
				if (focusIndex == itemViews.size() - 1) {
					focusPoster.setVisibility(View.INVISIBLE);
					lastPoster.setFocus(true);
				} else {
					selectView.setVisibility(View.INVISIBLE);
					selectView.startAnimation(fadeOutAnimation);

					// The overlay is parked, moved, refilled and then replayed with
					// setStatus(true), so its contents slide in anew at each poster.
					focusPoster.setStatus(false);

					RelativeLayout.LayoutParams pre_params = (RelativeLayout.LayoutParams) selectView.getLayoutParams();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusPoster
							.getLayoutParams();

					int prex = layoutParams.leftMargin;
					// The new overlay x is the poster's left plus the scaled offset; the translate
					// starts at the old x, so the overlay appears to glide from its previous spot.
					layoutParams.leftMargin = pre_params.leftMargin + (int) (focusOffset * scale);

					focusPoster.setLayoutParams(layoutParams);

					TranslateAnimation animation = new TranslateAnimation(prex - layoutParams.leftMargin, 0, 0, 0);
					animation.setDuration(300);
					focusPoster.startAnimation(animation);
					focusPoster.setData((PageResult) dataList.get(focusIndex));
					if (focusPoster.getVisibility() != VISIBLE)
						focusPoster.setVisibility(VISIBLE);

					// A poster whose right edge passes 1280 × scale gets the move-to-first button.
					if (selectView.getRight() > (int) (1280 * scale))
						focusPoster.setShouldMoveFirst(true);

					focusPoster.setStatus(true);
				}

				// If the poster runs past the visible right edge, scroll so its left sits 55 ×
				// scale from the visible left; with scale 1, left 1235, right 1502 and scrollX 0,
				// this scrolls by 1180.
				if (selectView.getRight() - getScrollX() > (int) (1280 * scale)) {
					smoothScrollBy(selectView.getLeft() - (int) (55 * scale) - getScrollX());
				}

				return true;
			}
		}

		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

			for (int i = 0, length = itemViews.size() - 1; i < length; i++)
				itemViews.get(i).clearAnimation();

			if (focusIndex - 1 >= 0) {
				View preView = itemViews.get(focusIndex);

				focusIndex -= 1;
				View selectView = itemViews.get(focusIndex);
				
				// Leaving the grid for the last poster restores the overlay; otherwise the poster
				// just left is faded back in.
				if(focusIndex == itemViews.size()-2) {
					focusPoster.setVisibility(View.VISIBLE);
					lastPoster.setFocus(false);
				} else {
					preView.setVisibility(View.VISIBLE);
					preView.startAnimation(fadeInAnimation);
				}
				
				
				focusPoster.setStatus(false);

				RelativeLayout.LayoutParams pre_params = (RelativeLayout.LayoutParams) selectView.getLayoutParams();
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusPoster.getLayoutParams();

				int prex = layoutParams.leftMargin;
				layoutParams.leftMargin = pre_params.leftMargin + (int) (focusOffset * scale);

				focusPoster.setLayoutParams(layoutParams);

				TranslateAnimation animation = new TranslateAnimation(prex - layoutParams.leftMargin, 0, 0, 0);
				animation.setDuration(300);
				focusPoster.startAnimation(animation);
				focusPoster.setData((PageResult) dataList.get(focusIndex));
				// Moving left only withdraws the move-to-first button, never adds it.
				if (selectView.getRight() < (int) (1280 * scale))
					focusPoster.setShouldMoveFirst(false);
				focusPoster.setStatus(true);
			
				selectView.setVisibility(View.INVISIBLE);
				selectView.startAnimation(fadeOutAnimation);
				// If the poster's left is scrolled off, scroll so its right edge sits 1225 × scale
				// into the visible area.
				if (selectView.getLeft() - getScrollX() < 0) {
					smoothScrollBy(selectView.getRight() - getScrollX() - (int) (1225 * scale));
				}

				return true;
			}
		}

		// Keys not handled above, including left at the first poster and right at the grid, return
		// false.
		return false;
	}

	/**
	 * Packs the state into SportHomeState fields by position: leftMargin holds scrollX, topMargin
	 * the focus index, offsetX the overlay selection or grid index, offsetY 0 for the overlay and
	 * 1 for the grid, and focused the move-to-first flag.
	 */
	public SportHomeState getStatus() {
		SportHomeState info = new SportHomeState();
		info.leftMargin = getScrollX();
		info.topMargin = focusIndex;
		if (focusIndex < itemViews.size() - 1) {
			info.offsetX = focusPoster.selectedIndex;
			info.offsetY = 0;
			info.focused = focusPoster.shouldMoveFirst;
		} else {
			if (lastPoster != null) {
				info.offsetX = lastPoster.getFocusIndex();
				info.offsetY = 1;
			}
		}
		return info;
	}

	/**
	 * Children are placed only from their margins and measured size, so changing leftMargin
	 * through setLayoutParams is how posters and the overlay move; gone children are skipped.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view.getVisibility() != GONE) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				view.layout(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.leftMargin
						+ view.getMeasuredWidth(), layoutParams.topMargin + view.getMeasuredHeight());
			}
		}
	}

	public void setData(ArrayList data) {
		
		dataList = sortByStoredOrder(data);
		
		if (dataList == null)
			return;

		View view;
		RelativeLayout.LayoutParams layoutParams;
		PageResult posterItem;

		// 400 × 364 is only the constructor size; width and height are overwritten below.
		int width = 400;
		int height = 364;
		int left = 55;

		int size = dataList.size();

		// Posters start at 55 and step by 295: index 0 at 55, 1 at 350, 2 at 645.
		for (int i = 0; i < size; i++) {
			layoutParams = new RelativeLayout.LayoutParams(width, height);
			layoutParams.width = 267;
			layoutParams.height = 564;
			layoutParams.topMargin = 150;

			layoutParams.leftMargin = left;
			left += layoutParams.width + itemGap;

			posterItem = (PageResult) dataList.get(i);
			// The last section becomes the larger grid, placed 30 units left of its slot and 30
			// higher.
			if (i == size - 1) {

				layoutParams.width = 345;
				layoutParams.height = 600;
				layoutParams.topMargin = 120;
				layoutParams.leftMargin -= 30;

				lastPoster = new SportHomeGridView(getContext());
				lastPoster.setLayoutParams(layoutParams);
				lastPoster.setData(posterItem);

				addView(lastPoster);

				itemViews.add(lastPoster);

			} else {

				view = new SportHomePosterView(getContext());
				view.setLayoutParams(layoutParams);
				addView(view);
				itemViews.add(view);
				((SportHomePosterView) view).setData(posterItem);
			}
		}

		if (itemViews.size() > 0) {

			// focusIndex may still hold a value restored by setStatus, which decides where the
			// overlay starts.
			layoutParams = (RelativeLayout.LayoutParams) itemViews.get(focusIndex).getLayoutParams();

			focusPoster = new FocusPosterView(getContext());
			
			if(moveFirst)
				focusPoster.setShouldMoveFirst(moveFirst);

			width = 611;
			height = 720;
			RelativeLayout.LayoutParams posterParams = new RelativeLayout.LayoutParams(width, height);
			posterParams.leftMargin = layoutParams.leftMargin + focusOffset;
			focusPoster.setLayoutParams(posterParams);
			addView(focusPoster);

			// The focused poster is hidden under the overlay; if focus is on the grid the overlay
			// is left without data and hidden below.
			if (focusIndex != itemViews.size() - 1) {
				itemViews.get(focusIndex).setVisibility(View.INVISIBLE);
				focusPoster.setData((PageResult) dataList.get(focusIndex));
			}

			// Example: focusIndex 4 sits at 1235 with its right edge at 1502, past 1280, so
			// move-to-first is shown.
			int parentRight = layoutParams.leftMargin + layoutParams.width;

			if (parentRight > 1280) {
				focusPoster.setShouldMoveFirst(true);
			}

			focusPoster.setKeyListener(new SportHomePageEventListener(this));

		}

		// All margins above are written unscaled; scaling of the whole tree is applied here, after
		// they are set.
		ViewScaler.getInstance(NavController.getContext()).scaleView(this);

		if (focusIndex == itemViews.size() - 1) {
			if (focusPoster != null)
				focusPoster.setVisibility(View.INVISIBLE);
			if (lastPoster != null) {
				lastPoster.setFocusIndex(savedFocusIndex);
				lastPoster.setFocus(true);
			}
		} else {
			// The overlay's setData reset focus to the title, so the saved inner selection is
			// applied again.
			if (focusPoster != null && focusPoster.selectedIndex != savedFocusIndex) {
				focusPoster.setItemFocus(focusPoster.selectedIndex, false);
				focusPoster.selectedIndex = savedFocusIndex;
				focusPoster.setItemFocus(focusPoster.selectedIndex, true);
			}

		}
	}

	/**
	 * Reads back what getStatus packed; whether the grid or the overlay gets focus follows from
	 * focusIndex alone in setData.
	 */
	public void setStatus(SportHomeState status) {

		if (status != null) {
			// Scroll is restored at once; the other values take effect in the next setData.
			scrollTo(status.leftMargin, 0);

			focusIndex = status.topMargin;
			savedFocusIndex = status.offsetX;
			moveFirst = status.focused;

		}
	}

}
