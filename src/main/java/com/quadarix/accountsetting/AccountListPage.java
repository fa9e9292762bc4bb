/*
 * Shows accounts as a horizontal strip of AccountManageItemView cards inside a container that
 * slides sideways, with AccountListLayout choosing the scroll offsets. Left and right move focus
 * through the scroller and report swipe and arrow state to an AccountListListener. Center adds or
 * opens an account, or in edit mode runs selectItem, behind a confirmation dialog when the entry
 * is ready. onActivate must run first, because it creates the container whose layout params the
 * positioning methods change.
 */
package com.quadarix.accountsetting;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.account.ItemInfo;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseView.account.AccountManageItemView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ViewState;
import com.dralavan.moa.R;

import java.util.List;

public class AccountListPage extends AbstractViewportListener {
	private List accounts;
	private AccountListListener listener;
	private boolean editMode;
	/**
	 * Becomes true on the first removeItemAt or setItemPosition and is not reset in this class;
	 * updateItem reads it.
	 */
	private boolean selected = false;

	public AccountListPage(Context context, List accounts) {
		super(context, createConfig(), accounts.size());
		this.accounts = accounts;
		// Replaces the scroller so clampScrollOffset uses AccountListLayout's clamped horizontal
		// rule.
		scroller = new AccountListLayout(this);
		editMode = false;
	}

	/**
	 * Four 244-wide cards plus three 6-wide gaps give 976 + 18 = 994, exactly the viewport width.
	 */
	public static LayoutConfig createConfig() {
		LayoutConfig cfg = new LayoutConfig();

		cfg.clampEnabled = true;
		cfg.viewportHeight = ViewScaler.scaleUniform(322);
		cfg.viewportWidth = ViewScaler.scaleUniform(994);
		cfg.gap = ViewScaler.scaleUniform(6);
		cfg.itemWidth = ViewScaler.scaleUniform(244);
		cfg.itemHeight = ViewScaler.scaleUniform(322);
		cfg.marginBottom = ViewScaler.scaleUniform(0);
		cfg.marginLeft = ViewScaler.scaleUniform(0);
		cfg.marginRight = ViewScaler.scaleUniform(0);
		cfg.marginTop = ViewScaler.scaleUniform(0);
		cfg.containerWidth = ViewScaler.scaleUniform(994);
		cfg.containerHeight = ViewScaler.scaleUniform(322);
		return cfg;
	}

	/**
	 * Runs only for more than four items, after currentIndex holds the new index, and sends a
	 * (swipe, arrows) pair. Moving left with six items: index 2 gives (true, false) since 6 − 5 =
	 * 1 < 2, index 1 gives (true, true), index 0 gives (false, true). Moving right, indexes 0 to 3
	 * give (false, true) and the last gives (true, false). The listener must be set beforehand.
	 */
	private void updateArrows(boolean toLeft) {
		if (itemCount > 4) {
			if (!toLeft) {
				if (currentIndex >= 0 && 3 >= currentIndex) {
					listener.onSwipeEnabled(false);
					listener.onArrowsChanged(true);
				} else if (itemCount - 1 == currentIndex) {
					listener.onSwipeEnabled(true);
					listener.onArrowsChanged(false);
				} else {
					listener.onSwipeEnabled(true);
					listener.onArrowsChanged(true);
				}
			} else {
				if (itemCount - 5 < currentIndex) {
					listener.onSwipeEnabled(true);
					listener.onArrowsChanged(false);
				} else if (currentIndex == 0) {
					listener.onSwipeEnabled(false);
					listener.onArrowsChanged(true);
				} else {
					listener.onSwipeEnabled(true);
					listener.onArrowsChanged(true);
				}
			}
		}
	}

	/**
	 * Package-private so AccountListDialogListener can call it; does nothing when the entry has no
	 * ItemInfo or no listener is set.
	 */
	final void selectItem() {
		if (currentIndex < accounts.size()) {
			ItemInfo info = ((ViewState) accounts.get(currentIndex)).listener;
			if (info != null && listener != null) {
				listener.showMessage(info.itemId);
			}
		}
	}

	@Override
	public void removeItemAt(int index) {
		currentIndex = index;
		View view = container;
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		// Old index −1 sends AccountListLayout down its forward branch for any index of 0 or more;
		// the container's current x is then added.
		layoutState.focusOffset = scroller.clampScrollOffset(-1, index);
		layoutState.focusOffset += params.x;

		// With three or fewer items the container stays put and only the stored offset changes.
		if (itemCount > 3) {
			params.x = layoutState.focusOffset;
		}

		view.setLayoutParams(params);
		scroller.resetTo(layoutState.focusOffset, index);
		selected = true;
	}

	@Override
	public void setItemPosition(int position, int targetIndex) {
		currentIndex = targetIndex;
		View view = container;
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		layoutState.focusOffset = position;
		layoutState.focusOffset += params.x;
		if (itemCount > 3) {
			params.x = layoutState.focusOffset;
		}
		view.setLayoutParams(params);
		scroller.resetTo(layoutState.focusOffset, targetIndex);
		selected = true;
	}

	public void setListener(AccountListListener listener) {
		this.listener = listener;
	}

	@Override
	public void bindItem(ListItem item, int index) {
		if (accounts != null && index < accounts.size()) {
			Object obj = accounts.get(index);
			item.setData(obj);
		}
	}

	@Override
	public void updateItem(ListItem item, int index, boolean focused) {
		// Focused gives state 1 once selected, 2 before; unfocused gives 0 once selected, 3
		// before.
		if (focused) {
			if (selected) {
				item.setState(1);
			} else {
				item.setState(2);
			}
		} else {
			if (selected) {
				item.setState(0);
			} else {
				item.setState(3);
			}
		}
	}

	@Override
	public void moveItem(ListItem old, ListItem now, int oldOff, int nowOff) {
		// The container jumps to nowOff, then a 100 ms animation starting at oldOff − nowOff
		// slides it back, so it seems to glide; e.g. oldOff −250, nowOff −500 starts 250 to the
		// right.
		if (oldOff != nowOff) {
			View view = container;
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
			params.x = nowOff;
			view.setLayoutParams(params);

			TranslateAnimation trans = new TranslateAnimation(oldOff - nowOff, 0, 0, 0);
			trans.setDuration(100);
			view.startAnimation(trans);

		}

		old.setState(0);
		now.setState(1);
	}

	/**
	 * Only stores the flag; obtainItem reads it when building each card and onKeyDown reads it on
	 * center.
	 */
	public void setEditMode(boolean edit) {
		editMode = edit;
	}

	/**
	 * Sets the focused card's state directly, bypassing updateItem and the selected flag;
	 * clearHighlight does the same with state 0.
	 */
	public void highlightFocused() {
		if (currentIndex < itemCount) {
			AccountManageItemView item = (AccountManageItemView) scroller.getItem(currentIndex);
			if (item != null) {
				item.setState(1);
			}
		}
	}

	public void clearHighlight() {
		if (currentIndex < itemCount) {
			AccountManageItemView item = (AccountManageItemView) scroller.getItem(currentIndex);
			if (item != null) {
				item.setState(0);
			}
		}
	}

	@Override
	protected boolean handlesKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		default:
			return false;
		}
	}

	@Override
	protected boolean onKeyDown(int keyCode) {
		int N;
		boolean hasMoved = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (editMode) {
				if (currentIndex < accounts.size()) {
					ViewState vs = (ViewState) accounts.get(currentIndex);
					if (vs != null) {
						// A ready entry needs confirmation, and selectItem runs only if choice 0
						// is picked; other entries go to selectItem at once.
						if (vs.ready) {
							// ask for confirmation before removing the account
							String message = NavController.getStringRes(R.string.account_setting_text_removeaccount_message);
							CommonUtil.getInstance().showDialog(message, "", new AccountListDialogListener(this), 28);
						} else {
							selectItem();
						}
					}
				}
			} else {
				// index 0 is the "add account" entry
				if (currentIndex - 1 < accounts.size()) {
					if (currentIndex == 0) {
						if (listener != null) {
							listener.onAddAccount();
						}
					} else {
						Object o = accounts.get(currentIndex);
						ItemInfo item = ((ViewState) o).listener;
						listener.onAccountChosen(item);
					}
				}
			}

			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			N = currentIndex;
			// transitionTo gets the old index before currentIndex changes; at the first item
			// nothing moves and false is returned so the key stays unhandled.
			if (N > 0) {
				--N;
				scroller.transitionTo(currentIndex, N);
				currentIndex = N;
				hasMoved = true;
				updateArrows(true);
			}
			return hasMoved;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			N = currentIndex;
			// Mirror of left, stopping at itemCount − 1.
			if (N + 1 < itemCount) {
				++N;
				scroller.transitionTo(currentIndex, N);
				currentIndex = N;
				hasMoved = true;
				updateArrows(false);
			}

			return hasMoved;
		default:
			return false;
		}
	}

	@Override
	public ListItem obtainItem() {
		AccountManageItemView item = new AccountManageItemView(context);
		ViewScaler s = ViewScaler.getInstance(context);
		s.scaleView(item);
		if (editMode) {
			item.setEditMode(true);
		} else {
			item.setEditMode(false);
		}

		return item;
	}

	@Override
	protected boolean onKeyUp(int keyCode) {
		return false;
	}

	@Override
	protected void onActivate() {
		View view;
		AbsoluteLayout.LayoutParams params;

		container = new AbsoluteLayout(context);
		// The container takes the viewport's size, not an item's.
		int itemWidth = layoutState.viewportWidth;

		// center the container horizontally when it is narrower than the viewport
		int paddingLeft = ((layoutState.viewportWidth - layoutState.containerWidth) / 2);
		// A wider container would give negative padding, so it starts at 0; with both 994 wide the
		// padding is 0.
		if (paddingLeft < 0) {
			paddingLeft = 0;
		}
		params = new AbsoluteLayout.LayoutParams(itemWidth, layoutState.viewportHeight, paddingLeft, 0);
		view = container;
		viewport.addView(view, params);
	}

	@Override
	protected void onDeactivate() {
		scroller.refreshAll();
	}

}
