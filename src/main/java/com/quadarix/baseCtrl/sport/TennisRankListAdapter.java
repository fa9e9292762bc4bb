/*
 * Drives the scrolling tennis ranking list inside a viewport, in the list's own order, with a
 * position mark beside it. The up and down keys move a LinearScrollController. moveItem shifts the
 * single container holding the rows, and the mark, with 300 ms slides. The container and mark
 * exist only after onActivate, so onActivate must run before moveItem.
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
import com.quadarix.model.RecordInfo;
import com.dralavan.moa.R;

import java.util.List;

public class TennisRankListAdapter extends AbstractViewportListener {

	private View markView;

	private List<RecordInfo> items;

	public TennisRankListAdapter(Context context, LayoutConfig config, List<RecordInfo> items) {
		// items.size() is passed to the base class, so a null list throws before the fields are
		// set. The scroller is built once the base class is ready.
		super(context, config, items.size());
		this.items = items;
		this.scroller = new LinearScrollController(this);
	}

	/**
	 * Claims the up and down keys only.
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
	 * Reports the key as used only when the scroller is not already at that end, so up at the top
	 * or down at the bottom returns false.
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
		TennisRankItemView itemView = new TennisRankItemView(context);
		ViewScaler.getInstance(context).scaleView(itemView);
		return itemView;
	}

	/**
	 * Position n binds element n, unlike the race list, which binds in reverse.
	 */
	@Override
	public void bindItem(ListItem listItem, int position) {
		listItem.setData(this.items.get(position));
	}

	/**
	 * setState(0) has no effect on TennisRankItemView rows.
	 */
	@Override
	public void updateItem(ListItem listItem, int position, boolean full) {
		listItem.setState(0);
	}

	/**
	 * Sets the container's y to newPosition and animates from the difference. For example, old 0
	 * and new -60 start the animation 60 lower and slide it up to the new place. The mark's old y
	 * is saved first so its own slide covers the jump to computeMarkY.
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
	 * Writes the position into scrollLimit, then resets the scroller there with the page.
	 */
	@Override
	public void setItemPosition(int position, int page) {
		layoutState.scrollLimit = position;
		scroller.resetTo(layoutState.scrollLimit, page);
	}

	@Override
	public void removeItemAt(int position) {
		scroller.resetTo(layoutState.scrollLimit, position);
	}

	/**
	 * The container is edgeInset by edgeOffset at the origin. The mark, added second, is drawn on
	 * top of it at x markX, top 0.
	 */
	@Override
	protected void onActivate() {
		container = new AbsoluteLayout(context);
		this.viewport.addView(container,
				new AbsoluteLayout.LayoutParams(layoutState.edgeInset, layoutState.edgeOffset, 0, 0));

		this.markView = new View(context);
		this.markView.setBackgroundResource(R.drawable.sport_tennis_off_mark);
		this.viewport.addView(this.markView, new AbsoluteLayout.LayoutParams(
				TennisRankDimens.markLeftWidth, TennisRankDimens.markTopOffset,
				TennisRankDimens.markX, 0));
	}

	/**
	 * The mark drawable follows the focused flag.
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
		// Same formula as the race list. viewportHeight equal to edgeOffset (the content height) divides by zero.
		// Multiplying before dividing keeps integer precision.
		return -layoutState.scrollLimit * (layoutState.viewportHeight - TennisRankDimens.markTopOffset)
				/ (layoutState.edgeOffset - layoutState.viewportHeight);
	}
}
