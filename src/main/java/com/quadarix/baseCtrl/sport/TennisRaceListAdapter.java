/*
 * Drives a scrolling list of tennis races inside a viewport, showing the items in reverse list
 * order and moving a position mark alongside the list. The up and down keys ask a
 * LinearScrollController to transition. moveItem then repositions the shared container and the
 * mark with 300 ms slide animations. onActivate must run before moveItem, because it creates the
 * container and mark view that moveItem moves.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.LinearScrollController;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.SearchItem;
import com.dralavan.moa.R;

import java.util.List;

public class TennisRaceListAdapter extends AbstractViewportListener {

	private View markView;

	private List<SearchItem> items;

	public TennisRaceListAdapter(Context context, LayoutConfig config, List<SearchItem> items) {
		// The base class receives the item count, so a null list fails here. The scroller is
		// created after super returns.
		super(context, config, items.size());
		this.items = items;
		this.scroller = new LinearScrollController(this);
	}

	/**
	 * Only up and down are claimed; every other key is left unhandled.
	 */
	@Override
	protected boolean handlesKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Returns true only when the scroller actually moves. Up is ignored at the start and down at
	 * the end, so at either edge the key is reported as not handled.
	 */
	@Override
	protected boolean onKeyDown(int keyCode) {
		boolean rst = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (!this.scroller.isAtStart()) {
				this.scroller.transitionTo(1, 0);
				rst = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (!this.scroller.isAtEnd()) {
				this.scroller.transitionTo(0, 1);
				rst = true;
			}
			break;
		default:
		}
		return rst;
	}

	@Override
	protected boolean onKeyUp(int keyCode) {
		return false;
	}

	@Override
	public ListItem obtainItem() {
		TennisRaceItemView itemView = new TennisRaceItemView(context);
		ViewScaler.getInstance(context).scaleView(itemView);
		return itemView;
	}

	/**
	 * Position 0 binds the last list element. With 5 items, positions 0 to 4 bind indices 4 down
	 * to 0.
	 */
	@Override
	public void bindItem(ListItem listItem, int position) {
		listItem.setData(this.items.get(this.items.size() - 1 - position));
	}

	/**
	 * Rows have no visual state, so this setState call has no effect on a TennisRaceItemView.
	 */
	@Override
	public void updateItem(ListItem listItem, int position, boolean full) {
		listItem.setState(0);
	}

	/**
	 * Moves the whole container rather than single rows. newPosition becomes the container's y,
	 * and the animation starts offset by oldPosition minus newPosition so the container slides
	 * from its old place. For example, old -100 and new -150 start the animation 50 below the new
	 * y. The mark then moves to computeMarkY, which reads layoutState.scrollLimit rather than
	 * newPosition.
	 */
	@Override
	public void moveItem(ListItem oldItem, ListItem newItem, int oldPosition, int newPosition) {
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
		params.y = newPosition;
		this.container.setLayoutParams(params);
		TranslateAnimation ta = new TranslateAnimation(0, 0, (oldPosition - newPosition), 0);
		ta.setDuration(300);
		this.container.startAnimation(ta);

		AbsoluteLayout.LayoutParams markParams = (AbsoluteLayout.LayoutParams) this.markView.getLayoutParams();
		int oms = markParams.y;
		markParams.y = this.computeMarkY();
		this.markView.setLayoutParams(markParams);
		ta = new TranslateAnimation(0, 0, (oms - markParams.y), 0);
		ta.setDuration(300);
		this.markView.startAnimation(ta);
	}

	/**
	 * Stores the position as scrollLimit before resetting the scroller to it and the given page.
	 */
	@Override
	public void setItemPosition(int position, int page) {
		layoutState.scrollLimit = position;
		scroller.resetTo(layoutState.scrollLimit, page);
	}

	/**
	 * Resets the scroller with the current scrollLimit and the given position.
	 */
	@Override
	public void removeItemAt(int position) {
		scroller.resetTo(layoutState.scrollLimit, position);
	}

	/**
	 * The container spans edgeInset by edgeOffset at 0, 0. The mark is added after it, so it draws
	 * over the list, markLeftWidth wide and markTopOffset tall at x markX.
	 */
	@Override
	protected void onActivate() {
		container = new AbsoluteLayout(context);
		this.viewport.addView(container,
				new AbsoluteLayout.LayoutParams(layoutState.edgeInset, layoutState.edgeOffset, 0, 0));

		this.markView = new View(context);
		this.markView.setBackgroundResource(R.drawable.sport_tennis_off_mark);
		this.viewport.addView(this.markView, new AbsoluteLayout.LayoutParams(
				TennisRaceDimens.markLeftWidth, TennisRaceDimens.markTopOffset,
				TennisRaceDimens.markX, 0));
	}

	/**
	 * Chooses the shown mark when focused and the off mark otherwise.
	 */
	@Override
	protected void onDeactivate() {
		if (this.focused) {
			this.markView.setBackgroundResource(R.drawable.sport_tennis_show_mark);
		} else {
			this.markView.setBackgroundResource(R.drawable.sport_tennis_off_mark);
		}
	}

	// Maps the list's scroll offset to the mark's y position inside the viewport.
	private int computeMarkY() {
		// Integer math: edgeOffset (the content height) equal to viewportHeight throws ArithmeticException. Example:
		// viewportHeight 480, mark height 68, content height 1000, offset -520 gives 520 * 412 / 520 =
		// 412, which puts the mark's bottom at 480.
		return -layoutState.scrollLimit * (layoutState.viewportHeight - TennisRaceDimens.markTopOffset)
				/ (layoutState.edgeOffset - layoutState.viewportHeight);
	}
}
