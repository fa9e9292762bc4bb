/*
 * Shows a horizontally paged title strip over a list of ShareInfo, built on
 * AbstractViewportListener. onActivate creates the moving container and two arrow images inside
 * the viewport. Left and right keys step currentIndex and hand the move to the
 * ArrayScrollController. moveItem, removeItemAt and setItemPosition place the container's x offset
 * and then refresh the arrows. Each item is a MusicRankTitleItem showing this list's title before
 * the entry title. onActivate must run before anything that calls updateArrows, because the arrows
 * are created there.
 */
package com.quadarix.baseCtrl.rank;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.baseCtrl.support.ArrayScrollController;
import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ShareInfo;
import com.dralavan.moa.R;

import java.util.List;

public class MovieRankList extends AbstractViewportListener {
	private List<ShareInfo> items;
	private ImageView leftArrow, rightArrow;
	private IndexListener listener;
	private String title = "";
	private boolean selected = false;

    /**
     * The list size goes to the base class up front. items keeps the same list reference that
     * bindItem and getCurrentData index into.
     */
    public MovieRankList(Context context, LayoutConfig params, String title, List list, IndexListener indexLs) {
        super(context, params, list.size());
        this.title = title;
		items = list;
        scroller = new ArrayScrollController(this);
		listener = indexLs;
	}

	@Override
	public void removeItemAt(int index) {
		// Jumps to index with no animation. The offset from clampScrollOffset is stored as
		// scrollLimit, applied as the container x and passed to resetTo, so the layout and the
		// scroller agree. The listener is then told the new index.
		currentIndex = index;
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
		layoutState.scrollLimit = scroller.clampScrollOffset(-1, index);
		params.x = layoutState.scrollLimit;
		container.setLayoutParams(params);
		scroller.resetTo(layoutState.scrollLimit, index);
		updateArrows();
		if (listener != null) {
			listener.onIndexChanged(currentIndex);
		}
	}

	@Override
	public void setItemPosition(int position, int indxe) {
		// Like removeItemAt, but it uses the given offset without clamping and does not notify the
		// listener.
		currentIndex = indxe;
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
		layoutState.scrollLimit = position;
		params.x = layoutState.scrollLimit;
		container.setLayoutParams(params);
		scroller.resetTo(layoutState.scrollLimit, indxe);
		updateArrows();
	}

	@Override
	public void bindItem(ListItem item, int index) {
		item.setData(items.get(index));
	}

	@Override
	public void updateItem(ListItem item, int index, boolean bfocused) {
	}

	@Override
	public void moveItem(ListItem olditem, ListItem newitem, int oldindex,
			int newindex) {
		if (oldindex != newindex) {
			AbsoluteLayout.LayoutParams layout_params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
			// The two index arguments act as pixel offsets here. For oldindex 0 and newindex -377,
			// the container is set at x -377 and the animation starts 377 px to the right, sliding
			// to its new place in 500 ms.
			layout_params.x = newindex;
			container.setLayoutParams(layout_params);

			// slide the container in from its previous offset
			TranslateAnimation translate = new TranslateAnimation(oldindex
					- newindex, 0, 0, 0);
			translate.setDuration(500);
			container.startAnimation(translate);
		}
		updateArrows();

		// Notified even when the offset did not change.
		if (listener != null)
			listener.onIndexChanged(currentIndex);

	}

	public ShareInfo getCurrentData() {
		// Throws for an empty list, since currentIndex then has no entry.
		return items.get(currentIndex);
	}

	@Override
	protected boolean handlesKey(int keyCode) {
		boolean result = true;
		// Down, left, right and center are claimed, but onKeyDown acts only on left and right.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	protected boolean onKeyDown(int keyCode) {
		boolean bHandled = false;
		int oldIndex = currentIndex;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT: {
			// Left stops at index 0 and right at itemCount - 1; at either end the key is reported
			// as unhandled.
			if (currentIndex > 0) {
				--currentIndex;
				scroller.transitionTo(oldIndex, currentIndex);
				bHandled = true;
			}
			break;
		}
		case KeyEvent.KEYCODE_DPAD_RIGHT: {
			if (currentIndex + 1 < itemCount) {
				++currentIndex;
				scroller.transitionTo(oldIndex, currentIndex);
				bHandled = true;
			}
			break;
		}
		}
		return bHandled;
	}

	@Override
	public ListItem obtainItem() {
		// Each new item gets this list's title as its prefix and is scaled before use.
		MusicRankTitleItem item = new MusicRankTitleItem(context, title);
		ViewScaler dimenHelper = ViewScaler.getInstance(context);
		dimenHelper.scaleView(item);
		return item;
	}

	@Override
	protected boolean onKeyUp(int keyCode) {
		return false;

	}

	@Override
	protected void onActivate() {
		// AbsoluteLayout.LayoutParams takes width, height, x and y in that order. The container is
		// therefore sized edgeInset by edgeOffset at the origin, and later moves change only its
		// x.
		container = new AbsoluteLayout(context);
		viewport.addView(container, new AbsoluteLayout.LayoutParams(
				layoutState.edgeInset, layoutState.edgeOffset, 0, 0));

        // Both arrows share this size and y and differ only in x (20 and 334 design units). All
        // four values, height included, go through scaleWidth.
        int left_arrow_width = ViewScaler.scaleWidth(23);
        int left_arrow_height = ViewScaler.scaleWidth(32);

        int left_arrow_x = ViewScaler.scaleWidth(20);
        int left_arrow_y = ViewScaler.scaleWidth(18);
        leftArrow = new ImageView(context);
        leftArrow.setImageResource(R.drawable.mv_top_rank_title_arrow_left);
        leftArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        // Arrows start hidden until updateArrows shows them.
        leftArrow.setVisibility(View.INVISIBLE);
        viewport.addView(leftArrow, new AbsoluteLayout.LayoutParams(
                left_arrow_width, left_arrow_height, left_arrow_x,
				left_arrow_y));
		int right_arrow_x = ViewScaler.scaleWidth(334);
        rightArrow = new ImageView(context);
        rightArrow.setImageResource(R.drawable.mv_top_rank_title_arrow_right);
        rightArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        rightArrow.setVisibility(View.INVISIBLE);
        viewport.addView(rightArrow, new AbsoluteLayout.LayoutParams(
                left_arrow_width, left_arrow_height, right_arrow_x,
				left_arrow_y));

	}

	@Override
	protected void onDeactivate() {
        // Copies the inherited focused flag into the viewport's selected state.
        viewport.setSelected(focused);
	}

	public void updateArrows() {
		boolean isAtStart = scroller.isAtStart();
		boolean isAtEnd = scroller.isAtEnd();
		// Both ends at once means nothing to scroll, so no arrows show. At the end only the left
		// arrow shows, at the start only the right, and in between both.
		if (isAtStart && isAtEnd) {
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
		} else if (isAtEnd) {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
		} else if (isAtStart) {
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
	}
}
