/*
 * Shows search results eight per page using two stacked list layouts that take turns: even page
 * indexes go on firstList and odd ones on secondList, so a page change can slide the old list out
 * while the new one slides in. setData resets to page 0, key handling moves between pages and
 * reports each new index to the registered listener, and refreshCurrentPage hands the shown list
 * the slice of the shared items list that belongs to the current page.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

public class SearchPageResultListContainer extends RelativeLayout {
	/**
	 * The two page lists; the parity of pageIndex decides which one is shown, leaving the other
	 * free to animate out.
	 */
	private SearchResultListLayout firstList, secondList;

	/**
	 * Page count as given by the caller; only the down-key bound reads it, and it is not derived
	 * from items.size().
	 */
	private int pageCount = 0;
	private int pageIndex = 0;

	private ArrayList items;
	/**
	 * Whichever of the two lists is shown and receives keys and focus.
	 */
	private SearchResultListLayout currentList;

	private IndexChangeListener pageListener;

	public SearchPageResultListContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLists();
	}

	/**
	 * pageIndex must already hold the new page, since its parity picks the incoming list. Both
	 * lists move by the full view height over 100 ms; with isNext the old one leaves upward and
	 * the new one enters from below, reversed otherwise, and fill-after parks the outgoing list
	 * off-screen instead of hiding it.
	 */
	private void animatePageSwitch(boolean isNext) {
		int h = getHeight();
		int w = getWidth();

		TranslateAnimation first;
		TranslateAnimation other;

		if (isNext) {
			first = new TranslateAnimation(0.0F, 0.0F, 0.0F, -h);
			other = new TranslateAnimation(0.0F, 0.0F, h, 0.0F);
		} else {
			first = new TranslateAnimation(0.0F, 0.0F, 0.0F, h);
			other = new TranslateAnimation(0.0F, 0.0F, -h, 0.0F);
		}

		first.setDuration(100);
		other.setDuration(100);
		first.setFillAfter(true);
		other.setFillAfter(true);
		first.setInterpolator(new AccelerateDecelerateInterpolator());
		other.setInterpolator(new AccelerateDecelerateInterpolator());

		// Odd new index: the page belongs on secondList, so firstList is the one leaving.
		if (pageIndex % 2 != 0) {
			firstList.startAnimation(first);
			firstList.setFocus(false);

			secondList.startAnimation(other);
			currentList = secondList;
		} else {
			secondList.startAnimation(first);
			secondList.setFocus(false);

			firstList.startAnimation(other);
			currentList = firstList;
		}
		currentList.setVisibility(View.VISIBLE);
		// The direction of travel is passed on, so the edge where focus starts follows the key
		// that was pressed.
		if (isNext)
			currentList.moveFocusToEdge(true);
		else
			currentList.moveFocusToEdge(false);
		currentList.setFocus(true);

		// Fills the incoming list only after currentList has been switched to it.
		refreshCurrentPage();
	}

	private void initLists() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		firstList = new SearchResultListLayout(this.getContext());
		secondList = new SearchResultListLayout(this.getContext());
		currentList = firstList;

		currentList.setVisibility(View.VISIBLE);
		secondList.setVisibility(View.INVISIBLE);

		addView(firstList, lp);
		addView(secondList, lp);
	}

	/**
	 * Resets to page 0 on firstList; clearing animations drops the fill-after offset left by
	 * earlier page slides so the list shows in place.
	 */
	private void loadItems(ArrayList items, int pageCount) {
		this.pageIndex = 0;
		if (currentList != firstList) {
			currentList.setFocus(false);
			currentList.clearAnimation();
			currentList.setVisibility(View.INVISIBLE);
			currentList = firstList;
			currentList.clearAnimation();
			currentList.setVisibility(View.VISIBLE);
		}
		this.items = items;
		this.pageCount = pageCount;
		currentList.moveFocusToEdge(true);
	}

	public void refreshCurrentPage() {
		int fixedLastPos;

		if (items != null) {
			int lastPos = items.size() - 1;

			// Clamps the page's last index to the end of the list. With 20 items, page 1 gives 19
			// - 8 = 11 ≥ 8, so the range is 8..15; page 2 gives 3, so it is 16..19.
			if (lastPos - pageIndex * 8 >= 8) {
				fixedLastPos = pageIndex * 8 + 7;
			} else {
				fixedLastPos = lastPos;
			}

			currentList.setData(pageIndex * 8, fixedLastPos, items);
		}
	}

	/**
	 * Re-shows the current page with itemIndex as the big item, then has VoiceExecHelper schedule
	 * an Enter key press.
	 */
	public void onItemSelected(int itemIndex) {
		switchToPage(pageIndex, itemIndex);
		VoiceExecHelper.getInstance().scheduleEnterKey();
	}

	/**
	 * Jumps to a page without animation; the listener hears the new index before the lists are
	 * swapped, and parity picks the list as in animatePageSwitch.
	 */
	public void switchToPage(int pageIndex, int itemIndex) {
		this.pageIndex = pageIndex;
		if (pageListener != null) {
			pageListener.onIndexChanged(pageIndex);
		}

		if (pageIndex % 2 != 0) {
			firstList.setFocus(false);
			firstList.setVisibility(View.INVISIBLE);
			currentList = secondList;
		} else {
			secondList.setFocus(false);
			secondList.setVisibility(View.INVISIBLE);
			currentList = firstList;
		}

		currentList.setVisibility(View.VISIBLE);
		currentList.setBigItemPosition(itemIndex);
		currentList.setFocus(true);

		refreshCurrentPage();
	}

	public void setData(ArrayList list, int pageCount) {
		loadItems(list, pageCount);
		refreshCurrentPage();
	}

	/**
	 * Every key-up is swallowed and the current list sees each key-down first. Left goes back to
	 * the parent; down and up change page when a neighbouring page exists, and are still consumed
	 * at the first or last page.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;

		if (event.getAction() == KeyEvent.ACTION_UP)
			return handled;

		if ((currentList != null) && (currentList.dispatchKeyEvent(event)))
			return handled;

		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
			handled = false;
		else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			// A next page exists; with pageCount 0 this never holds.
			if (this.pageIndex + 1 <= this.pageCount - 1) {
				this.pageIndex += 1;
				animatePageSwitch(true);

				if (pageListener != null)
					pageListener.onIndexChanged(this.pageIndex);
			}

		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
			if (this.pageIndex - 1 >= 0) {
				this.pageIndex -= 1;
				animatePageSwitch(false);

				if (pageListener != null)
					pageListener.onIndexChanged(this.pageIndex);
			}
		} else {
			handled = false;
		}

		return handled;
	}

	public int getCurrentItemIndex() {
		return currentList.getFocusIndex();
	}

	public int getCurrentPageIndex() {
		return this.pageIndex;
	}

	/**
	 * first and last carry the two lists' visibility values; count is 1 when firstList is current
	 * and 2 otherwise.
	 */
	public SearchSlotRange getStatus() {
		SearchSlotRange status = new SearchSlotRange();
		status.first = firstList.getVisibility();
		status.last = secondList.getVisibility();

		if (currentList == firstList) {
			status.count = 1;
		} else {
			status.count = 2;
		}

		return status;
	}

	/**
	 *获得搜索结果页当前页的标题列表
	 */
	public ArrayList getVisibleItemTitles() {
		// Returns null, not an empty list, when there are no items; items are cast to ProgramItem.
		// With 20 items on page 2, 20 > 24 fails, so end is 20 and titles 16..19 come back.
		if (this.items != null && this.items.size() > 0) {

			ArrayList visibleItemTitles = new ArrayList();

			int start = pageIndex * 8;
			int end = 0;

			if (this.items.size() > (pageIndex + 1) * 8) {
				end = start + 8;
			} else {
				end = this.items.size();
			}

			for (int i = start; i < end; i++) {
				ProgramItem item = (ProgramItem) this.items.get(i);
				visibleItemTitles.add(item.title);
			}

			return visibleItemTitles;
		} else {
			return null;
		}
	}

	/**
	 * Both lists get the handler, since either may be the one shown.
	 */
	public void setActivityContext(Handler ctx) {
		firstList.setActivityContext(ctx);
		secondList.setActivityContext(ctx);
	}

	public void setFocus(boolean focus) {
		currentList.setFocus(focus);
	}

	public void setPageChangeListener(IndexChangeListener l) {
		this.pageListener = l;
	}
}
