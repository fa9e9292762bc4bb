/*
 * Shows actor search results as pages of six posters (two rows of three) on two poster walls that
 * alternate: even page indexes use currentWall and odd ones otherWall, with focusedWall pointing
 * at the shown one. Each wall handles D-pad moves inside its grid and reports the rest through
 * wallCallback; page changes slide the walls past each other and notify the page listener. A focus
 * frame and a select image are laid over the focused poster from the wall's grid spacing, and the
 * centre key sends the focused item's title to the handler given to setActivityContext.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageInfo;
import com.quadarix.model.Recommendation;
import com.quadarix.model.ResultListener;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SearchResultActorListPosterLayoutView extends RelativeLayout {

	private Context context = null;
	/**
	 * Focus frame, positioned by updateFocusFrame and slid by animateFocusTo.
	 */
	private View focusView = null;
	private ImageView selectImage = null;
	private SearchResultActorListPosterWallView currentWall = null;
	private SearchResultActorListPosterWallView otherWall = null;
	/**
	 * The wall that is shown and receives keys; every assignment sets it to currentWall or
	 * otherWall.
	 */
	private SearchResultActorListPosterWallView focusedWall = null;
	private ArrayList items;
	private Handler handler;
	private boolean focusReady = true;

	/**
	 * Has to match the wall's three-column grid for the frame margins to land on a poster.
	 */
	private int columnCount = 3;
	private int pageIndex = 0;
	private int pageCount = 0;
	private IndexChangeListener pageListener;

	public SearchResultActorListPosterLayoutView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public SearchResultActorListPosterLayoutView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SearchResultActorListPosterLayoutView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Moves the frame's layout position to the focused poster first, then animates it from the
	 * offset (destTrans - viewOffset) back to zero, so it appears to slide in from there. The
	 * select image is hidden during the move; PosterAnimationListener receives the animation's
	 * events.
	 */
	void animateFocusTo(float destTransX, float destTransY, float viewOffsetX,
			float viewOffsetY, int durationTime) {
		updateFocusFrame();
		TranslateAnimation animation = new TranslateAnimation(destTransX
				- viewOffsetX, 0, destTransY - viewOffsetY, 0);
		animation.setDuration(durationTime);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setFillAfter(true);
		selectImage.clearAnimation();
		selectImage.setVisibility(View.INVISIBLE);
		if (focusReady == false) {
			focusReady = true;
		}
		animation.setAnimationListener(new PosterAnimationListener(this));
		focusView.startAnimation(animation);
	}

	/**
	 * pageIndex must already hold the new page, since its parity picks the incoming wall. The
	 * incoming wall takes the outgoing wall's focus slot, keeping the same grid position, and
	 * refreshWall then clamps it if the new page is shorter.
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

		if (pageIndex % 2 != 0) {
			currentWall.startAnimation(first);
			otherWall.startAnimation(other);
			otherWall.setFocusIndex(currentWall.getFocusIndex());
			otherWall.setVisibility(View.VISIBLE);
			focusedWall = otherWall;
		} else {
			otherWall.startAnimation(first);
			currentWall.startAnimation(other);
			currentWall.setFocusIndex(otherWall.getFocusIndex());
			currentWall.setVisibility(View.VISIBLE);
			focusedWall = currentWall;
		}

		refreshWall();
		setListFocus(true);
	}

	private void initViews() {
		// Turns off child clipping, so posters and frames may draw past their bounds.
		setClipChildren(false);
		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		View view = layoutInflater.inflate(
				R.layout.search_result_actor_listposter_layout, this, true);
		this.focusView = view
				.findViewById(R.id.search_result_actor_list_focusImage);
		this.selectImage = ((ImageView) view
				.findViewById(R.id.search_result_actor_list_selectImage));
		this.currentWall = ((SearchResultActorListPosterWallView) view
				.findViewById(R.id.search_result_actor_list_current_posterWall));
		this.otherWall = ((SearchResultActorListPosterWallView) view
				.findViewById(R.id.search_result_actor_list_other_posterWall));
		this.focusedWall = this.currentWall;
		// Both walls share one callback, so key results from either wall reach this view.
		this.currentWall.setKeyCallBack(wallCallback);
		this.otherWall.setKeyCallBack(wallCallback);
		this.otherWall.setVisibility(View.INVISIBLE);
	}

	boolean nextPage(int index) {
		boolean moved = false;
		// Returns false and changes nothing at the last page. setListFocus(false) runs before the
		// switch, while focusedWall is still the outgoing wall, so that wall's highlight is the
		// one cleared.
		if (this.pageIndex + 1 < this.pageCount) {
			this.pageIndex = (1 + this.pageIndex);
			setListFocus(false);
			animatePageSwitch(true);
			if (this.pageListener != null)
				this.pageListener.onIndexChanged(this.pageIndex);
			moved = true;
		}
		return moved;
	}

	/**
	 * Places the focus frame over the focused poster from its grid slot. With the wall defaults
	 * (widthGap 180, heightGap 290) and slot 4, column 1 and row 1 give a left margin of 213 and a
	 * top margin of 310 before scaling. Clearing the animation first drops any fill-after
	 * translation.
	 */
	private void updateFocusFrame() {
		RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) this.focusView
				.getLayoutParams();
		int i = this.focusedWall.getFocusIndex();
		int height = this.focusedWall.getHeightGap();
		focusParams.leftMargin = ViewScaler.scaleUniform(this.focusedWall
				.getWidthGap() * (i % this.columnCount) + 33);
		this.focusReady = false;
		focusParams.topMargin = ViewScaler
				.scaleUniform(height * (i / this.columnCount) + 20);
		this.focusView.clearAnimation();
		this.focusView.setLayoutParams(focusParams);
	}

	/**
	 * Mirror of nextPage; returns false on page 0.
	 */
	boolean prevPage(int index) {
		boolean moved = false;
		if (this.pageIndex - 1 >= 0) {
			this.pageIndex = (-1 + this.pageIndex);
			setListFocus(false);
			animatePageSwitch(false);
			if (this.pageListener != null)
				this.pageListener.onIndexChanged(this.pageIndex);
			moved = true;
		}
		return moved;
	}

	/**
	 * Same slot arithmetic as updateFocusFrame with offsets +7 and -10: slot 4 gives 187 and 280
	 * before scaling.
	 */
	void updateSelectFrame() {
		RelativeLayout.LayoutParams selectParams = (RelativeLayout.LayoutParams) this.selectImage
				.getLayoutParams();
		int i = this.focusedWall.getFocusIndex();
		int height = this.focusedWall.getHeightGap();
		selectParams.leftMargin = ViewScaler.scaleUniform(this.focusedWall
				.getWidthGap() * (i % this.columnCount) + 7);
		selectParams.topMargin = ViewScaler
				.scaleUniform(height * (i / this.columnCount) - 10);
		this.selectImage.setLayoutParams(selectParams);
	}

	/**
	 * Fades the select image in over 100 ms and leaves it visible.
	 */
	void showSelectImage() {
		AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
		fadeIn.setDuration(100L);
		fadeIn
				.setInterpolator(new AccelerateDecelerateInterpolator());
		fadeIn.setFillAfter(true);
		this.selectImage.startAnimation(fadeIn);
		this.selectImage.setVisibility(View.VISIBLE);
	}

	private void setListFocus(boolean focused) {
		this.focusedWall.setFocus(focused);
	}

	/**
	 * Needs items from setData. fixPos is the absolute index of the page's last item: with 10
	 * items, page 0 gives 5 and page 1 gives 9. A focus slot past the page's items (4 or more on
	 * page 1 here) is pulled back to the last one, 3, and both frames follow; the wall then gets
	 * items 6..9 as a subList view of the shared list.
	 */
	public void refreshWall() {
		int fixPos;
		int lastPos = -1 + this.items.size();
		if (lastPos - this.pageIndex * 6 >= 6)
			fixPos = 5 + 6 * this.pageIndex;
		else
			fixPos = lastPos;

		if (this.focusedWall.getFocusIndex() >= fixPos + 1 - this.pageIndex * 6) {
			this.focusedWall.setFocusIndex(fixPos - this.pageIndex * 6);
			updateFocusFrame();
			updateSelectFrame();
		}
		SearchResultActorListPosterWallView wall = this.focusedWall;
		ArrayList allItems = this.items;
		int i = this.pageIndex * 6;
		wall.setItems(allItems.subList(i, i + (fixPos - 6
				* this.pageIndex) + 1));
	}

	/**
	 * Stays on the current page and focuses the given slot there through setStatus, then schedules
	 * an Enter key press via VoiceExecHelper.
	 */
	public void setFocusStatus(int index) {
		this.focusedWall.setFocus(false);
		SearchBounds bounds = new SearchBounds();

		// Keeps the current page and moves focus to item index on it.
		bounds.start = this.pageIndex;
		bounds.end = index;

		this.setStatus(bounds);
		setListFocus(true);

		VoiceExecHelper.getInstance().scheduleEnterKey();
	}

	/**
	 * Resets to page 0 on currentWall with focus on the first poster; clearing both walls'
	 * animations removes fill-after offsets from earlier slides. pageCount comes from the caller
	 * and bounds nextPage.
	 */
	public void setData(ArrayList items, int pageCount) {
		this.pageCount = pageCount;
		this.pageIndex = 0;
		this.items = items;
		this.focusedWall = this.currentWall;
		this.focusedWall.setFocusIndex(0);
		this.focusedWall.clearAnimation();
		this.focusedWall.setVisibility(View.VISIBLE);
		this.otherWall.clearAnimation();
		this.otherWall.setVisibility(INVISIBLE);
		refreshWall();
	}

	/**
	 * Every key-up is swallowed and the focused wall sees each key-down first. An unhandled centre
	 * key turns the focused slot into an absolute index (slot 2 on page 1 is item 8) and sends
	 * message 6 carrying a PageInfo whose shareUrl holds that item's title; handler must have been
	 * set through setActivityContext. Other keys return false.
	 */
	public boolean dispatchKeyEvent(final KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_UP)
			result = true;
		else if (focusedWall.dispatchKeyEvent(event)) {
			// handled by wall.
			result = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
			Intent intent = new Intent();
			int index = this.focusedWall.getFocusIndex() + 6 * this.pageIndex;
			int last;
			if (index + 1 + 8 > this.items.size()) {
				last = this.items.size() - 1;
			} else {
				last = index + 8;
			}

			PageInfo playParams = new PageInfo();
			playParams.shareUrl = ((Recommendation) items.get(index)).title;
			handler.sendMessage(handler.obtainMessage(6, playParams));

			result = true;
		}
		return result;
	}

	/**
	 * True once setData has received a positive page count.
	 */
	public boolean getDataVaild() {
		if (this.pageCount > 0) {
			return true;
		}
		return false;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * get the page index and the index of the focus poster
	 */
	public SearchBounds getStatus() {
		SearchBounds result = new SearchBounds();

		result.start = pageIndex;
		// end is the slot on the shown wall, not an absolute item index; setStatus takes the same
		// pair back.
		result.end = focusedWall.getFocusIndex();

		return result;
	}

	/**
	 * 获得搜索结果页当前页的标题列表
	 */
	public ArrayList getVisibleItemTitles() {
		// Returns null when items is null or empty; items are cast to Recommendation. With 10
		// items on page 1, 10 > 12 fails, so titles 6..9 come back.
		if (this.items != null && this.items.size() > 0) {

			ArrayList visibleItemTitles = new ArrayList();

			int start = pageIndex * 6;
			int end = 0;

			if (this.items.size() > (pageIndex + 1) * 6) {
				end = start + 6;
			} else {
				end = this.items.size();
			}

			for (int i = start; i < end; i++) {
				Recommendation item = (Recommendation) this.items.get(i);
				visibleItemTitles.add(item.title);
			}
			return visibleItemTitles;
		} else {
			return null;
		}
	}

	/**
	 * Handler that receives the centre-key message.
	 */
	public void setActivityContext(Handler context) {
		handler = context;
	}

	/**
	 * Showing focus re-lays both frames over the focused poster; hiding stops any running
	 * animation on them before making them invisible.
	 */
	public void setFocus(boolean focus) {
		setListFocus(focus);

		if (focus) {
			focusView.setVisibility(View.VISIBLE);
			selectImage.setVisibility(View.VISIBLE);
			updateSelectFrame();
			updateFocusFrame();
		} else {
			focusView.clearAnimation();
			selectImage.clearAnimation();
			focusView.setVisibility(View.INVISIBLE);
			selectImage.setVisibility(View.INVISIBLE);
		}
	}

	public void setPageChangeListener(IndexChangeListener l) {
		this.pageListener = l;
	}

	/**
	 * Jumps to status.start without animation and picks the wall by parity, then puts focus at
	 * slot status.end; refreshWall clamps a slot past the page's items and the frames are moved
	 * afterwards.
	 */
	public void setStatus(SearchBounds status) {
		pageIndex = status.start;
		if (pageListener != null)
			pageListener.onIndexChanged(pageIndex);

		otherWall.clearAnimation();
		currentWall.clearAnimation();

		if (pageIndex % 2 != 0) {
			otherWall.setVisibility(VISIBLE);
			currentWall.setVisibility(INVISIBLE);
			focusedWall = otherWall;
		} else {
			otherWall.setVisibility(INVISIBLE);
			currentWall.setVisibility(VISIBLE);
			focusedWall = currentWall;
		}

		focusedWall.setFocusIndex(status.end);
		refreshWall();
		updateFocusFrame();
		updateSelectFrame();
	}

	public void setVerticalMoveMode(boolean status) {
	}

	/**
	 * Field initializers run before the constructor body, so this is already set when initViews
	 * hands it to both walls, even though it is declared last.
	 */
	private ResultListener wallCallback = new ActorListPosterCallback(this);
}
