package com.quadarix.playmenu;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseCtrl.support.ScrollController;
import com.quadarix.baseView.PlayMenuView;
import com.dralavan.moa.R;

/**
 * Base of the play menu's right-hand lists: one row per value of the option, moved with up and
 * down, chosen with OK. The row's index goes to the option's data, which tells the menu. The shared
 * focus image of the menu is the focusView subclasses place beside the current row.
 */
public abstract class ListMenuController extends AbstractViewportListener {
	protected MenuOptionItem optionItem;
	protected PlayMenuView menuView;
	protected View focusView;

	/**
	 * The menu's panels describe their list as rows itemOffset tall, paddingTop apart, inside a
	 * viewWidth x viewHeight window with the margins around it; they are copied to the values the
	 * scroller lays rows out with.
	 */
	public ListMenuController(LayoutConfig layout, int count, MenuOptionItem optionItem, PlayMenuView menuView) {
		super(menuView.getContext(), layout, count);
		layout.vertical = layout.circular;
		layout.itemHeight = layout.itemOffset;
		layout.itemGap = layout.paddingTop;
		layout.startX = layout.marginLeft;
		layout.startY = layout.marginTop;
		layout.trailingX = layout.marginRight;
		layout.trailingY = layout.marginBottom;
		layout.viewportWidth = layout.viewWidth;
		layout.viewportHeight = layout.viewHeight;
		layout.scrollLimit = layout.startIndex;
		this.optionItem = optionItem;
		this.menuView = menuView;
		this.focusView = menuView.findViewById(R.id.view_play_menu_right_focus);
		this.scroller = new ScrollController(this);
	}

	/**
	 * Scrolls the current row into view and lays the rows out again.
	 */
	public void setSelectedIndex(int index) {
		if (index < 0 || index >= itemCount) {
			return;
		}
		removeItemAt(index);
		moveItem(null, scroller.getItem(index), layoutState.scrollLimit, layoutState.scrollLimit);
	}

	@Override
	protected void onActivate() {
		container = new AbsoluteLayout(context);
		viewport.addView(container, new AbsoluteLayout.LayoutParams(layoutState.viewportWidth,
				layoutState.viewportHeight, 0, layoutState.scrollLimit));
		scroller.resetTo(layoutState.scrollLimit, currentIndex);
	}

	@Override
	protected void onDeactivate() {
		scroller.refreshAll();
	}

	@Override
	protected boolean handlesKey(int keyCode) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				return true;
			default:
				return false;
		}
	}

	@Override
	protected boolean onKeyDown(int keyCode) {
		int last = currentIndex;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (last > 0) {
					currentIndex = last - 1;
					scroller.transitionTo(last, currentIndex);
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (last + 1 < itemCount) {
					currentIndex = last + 1;
					scroller.transitionTo(last, currentIndex);
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// OK hands the current row to the option, which sets its value and tells the menu;
				// like the option list, on key down, the only action the player passes on.
				optionItem.data.onData(true, Integer.valueOf(currentIndex));
				return true;
			default:
				return false;
		}
	}

	@Override
	protected boolean onKeyUp(int keyCode) {
		return false;
	}

	@Override
	public void updateItem(ListItem item, int index, boolean selected) {
		if (index == currentIndex) {
			item.setState(focused ? 3 : 1);
		} else {
			item.setState(0);
		}
	}

	/**
	 * The rows' layer follows the scroll offset; the rows left and reached are drawn again.
	 */
	@Override
	public void moveItem(ListItem from, ListItem to, int oldOffset, int newOffset) {
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
		if (params != null) {
			params.y = newOffset;
			container.setLayoutParams(params);
		}
		if (from != null) {
			from.setState(0);
		}
		if (to != null) {
			to.setState(focused ? 3 : 1);
		}
	}

	@Override
	public void removeItemAt(int index) {
		setItemPosition(scroller.clampScrollOffset(-1, index), index);
	}

	@Override
	public void setItemPosition(int offset, int index) {
		currentIndex = index;
		layoutState.scrollLimit = offset;
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
		if (params != null) {
			params.y = offset;
			container.setLayoutParams(params);
		}
		scroller.resetTo(offset, index);
	}
}
