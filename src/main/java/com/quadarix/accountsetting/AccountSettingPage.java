/*
 * Shows a vertical list of SettingItemView rows in a container that slides up and down, with an
 * ImageView focus frame in the viewport following the focused row. Row 0 is a sync switch backed
 * by the UserInfo at accounts.get(0); left, right and center change its loggedIn flag through
 * onSyncToggled, and turning it off goes through a dialog whose answer SyncDialogListener applies.
 * Center on any other row reports its index to the SettingPageListener. onActivate must run before
 * the positioning methods, since it creates both the container and the focus frame.
 */
package com.quadarix.accountsetting;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.account.UserInfo;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseCtrl.support.ScrollController;
import com.quadarix.baseView.account.SettingItemView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.List;

public class AccountSettingPage extends AbstractViewportListener {
	/**
	 * Package-private, like listener, because SyncDialogListener reads both; element 0 must be a
	 * UserInfo.
	 */
	List accounts;
	SettingPageListener listener;
	/**
	 * Created in onActivate, which must come before updateFocusIndicator or moveItem.
	 */
	private ImageView focusView = null;

	public AccountSettingPage(Context context, List accounts) {
		super(context, createConfig(), accounts.size());
		this.accounts = accounts;
		scroller = new ScrollController(this);
	}

	public static LayoutConfig createConfig() {
		LayoutConfig cfg = new LayoutConfig();

		cfg.clampEnabled = false;
		cfg.viewportHeight = ViewScaler.scaleUniform(352);
		cfg.viewportWidth = ViewScaler.scaleUniform(729);
		cfg.gap = ViewScaler.scaleUniform(0);
		cfg.itemWidth = ViewScaler.scaleUniform(729);
		cfg.itemHeight = ViewScaler.scaleUniform(98);
		cfg.marginBottom = ViewScaler.scaleUniform(0);
		cfg.marginLeft = ViewScaler.scaleUniform(0);
		cfg.marginRight = ViewScaler.scaleUniform(0);
		cfg.marginTop = ViewScaler.scaleUniform(0);
		cfg.focusOffset = ViewScaler.scaleUniform(128);
		cfg.containerWidth = ViewScaler.scaleUniform(729);
		cfg.containerHeight = ViewScaler.scaleUniform(352);
		return cfg;
	}

	/**
	 * Turning on applies at once: loggedIn set, row 0 rebound so it redraws, listener told.
	 * Turning off changes nothing here; it only opens the dialog.
	 */
	private void onSyncToggled(boolean value) {
		if (!value) {
			// 显示提示对话框
			String message = NavController.getStringRes(R.string.account_setting_text_closedatasync_message);
			CommonUtil.getInstance().showDialog(message, "", new SyncDialogListener(this), 26);
		} else {
			UserInfo info = (UserInfo) accounts.get(0);
			info.loggedIn = value;
			scroller.getItem(0).setData(info);

			if (listener != null) {
				listener.onSyncChanged(value);
			}
		}
	}

	/**
	 * The frame's y is the row's y in the container plus focusOffset, the container's y, minus the
	 * 15 padding; a row at 98 with offset 128 gives 211, so the frame wraps the row by 15 on each
	 * side. Unfocused, the row only drops to state 0.
	 */
	private void updateFocusIndicator(int index) {
		ListItem item = scroller.getItem(index);
		if (item != null) {
			if (focused) {
				item.setState(1);

				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();
				AbsoluteLayout.LayoutParams old = (AbsoluteLayout.LayoutParams) ((View) item).getLayoutParams();
				params.y = old.y + layoutState.focusOffset - ViewScaler.scaleUniform(15);

				focusView.setLayoutParams(params);

				focusView.setVisibility(View.VISIBLE);
			} else {
				item.setState(0);
			}
		}
	}

	@Override
	public void removeItemAt(int index) {
		currentIndex = index;
		View view = container;
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		layoutState.focusOffset = scroller.clampScrollOffset(-1, index);
		// The offset becomes the container's y directly rather than being added to its current
		// position.
		params.y = layoutState.focusOffset;
		view.setLayoutParams(params);
		scroller.resetTo(layoutState.focusOffset, index);

		updateFocusIndicator(index);
	}

	@Override
	public void setItemPosition(int position, int targetIndex) {
		currentIndex = targetIndex;
		View view = container;
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		layoutState.focusOffset = position;
		params.y = layoutState.focusOffset;
		view.setLayoutParams(params);

		scroller.resetTo(layoutState.focusOffset, targetIndex);
		updateFocusIndicator(targetIndex);
	}

	public void setListener(SettingPageListener listener) {
		this.listener = listener;
	}

	@Override
	public void bindItem(ListItem item, int index) {
		// Row 0 gets type 0 and every other row type 1, set before the data.
		item.setType((index == 0) ? 0 : 1);
		if (accounts != null && index < accounts.size()) {
			Object obj = accounts.get(index);
			item.setData(obj);
		}

	}

	@Override
	public void updateItem(ListItem item, int index, boolean focused) {
	}

	@Override
	public void moveItem(ListItem old, ListItem now, int oldOff, int nowOff) {
		// When either item is null, neither the container nor the frame moves.
		if (old != null && now != null) {
			View view = container;
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
			params.y = nowOff;
			view.setLayoutParams(params);

			// The container slides in over 150 ms from its old y; the frame follows over 100 ms. A
			// frame at 211 moving to a row at 196 with offset 128 lands at 309 and starts 98 above
			// it.
			TranslateAnimation trans = new TranslateAnimation(0, 0, oldOff - nowOff, 0);
			trans.setDuration(150);
			view.startAnimation(trans);

			AbsoluteLayout.LayoutParams focusParams = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();
			AbsoluteLayout.LayoutParams nowParams = (AbsoluteLayout.LayoutParams) ((View) now).getLayoutParams();
			int oldFocusY = focusParams.y;
			focusParams.y = nowParams.y + nowOff - ViewScaler.scaleUniform(15);

			focusView.setLayoutParams(focusParams);

			TranslateAnimation focusTrans = new TranslateAnimation(0, 0, oldFocusY - focusParams.y, 0);
			focusTrans.setDuration(100);

			focusView.startAnimation(focusTrans);
		}
	}

	@Override
	protected boolean handlesKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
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
		boolean handled = true;
		N = currentIndex;

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:

			// currentIndex changes before transitionTo, so N + 1 is the old index; at the top row
			// the key is left unhandled.
			if (N > 0) {
				--N;

				currentIndex = N;
				scroller.transitionTo(N + 1, currentIndex);

				handled = true;
			} else {
				handled = false;
			}

			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:

			// Mirror of up; the last row returns false.
			if (N + 1 < itemCount) {
				++N;

				currentIndex = N;
				scroller.transitionTo(N - 1, currentIndex);

				handled = true;
			} else {
				handled = false;
			}

			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:

			// Left and right only act on row 0: left asks to turn sync off, right turns it on.
			// With sync already off there is nothing to ask: a declined dialog would restore it to on.
			if (currentIndex == 0) {
				if (((UserInfo) accounts.get(0)).loggedIn) {
					onSyncToggled(false);
				}
			} else {
				handled = false;
			}

			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:

			// Turns sync on even when already on, rebinding row 0 and notifying the listener
			// again.
			if (currentIndex == 0) {
				onSyncToggled(true);
			} else {
				handled = false;
			}

			break;

		case KeyEvent.KEYCODE_DPAD_CENTER:

			// loggedIn is flipped first, so a switch to off is already stored when the dialog
			// opens, and SyncDialogListener sets it back to true if the user declines.
			if (currentIndex == 0) {
				UserInfo info = (UserInfo) accounts.get(0);
				info.loggedIn = !info.loggedIn;
				onSyncToggled(info.loggedIn);
			} else {
				if (listener != null) {
					listener.onIndexChanged(currentIndex);
				}
			}
			break;

		default:
			handled = false;
		}

		return handled;
	}

	@Override
	public ListItem obtainItem() {
		SettingItemView item = new SettingItemView(context);
		ViewScaler scaler = ViewScaler.getInstance(context);
		scaler.scaleView(item);

		return item;
	}

	@Override
	protected boolean onKeyUp(int keyCode) {
		return false;
	}

	@Override
	protected void onActivate() {
		int itemWidth = layoutState.viewportWidth;

		container = new AbsoluteLayout(context);

		// The container sits at the viewport's top-left with the viewport's size.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(itemWidth, layoutState.viewportHeight, 0, 0);
		viewport.addView(container, params);

		// focus frame drawn around the focused item, extending past it on every side
		focusView = new ImageView(context);
		focusView.setScaleType(ImageView.ScaleType.FIT_XY);
		focusView.setImageDrawable(CommonUtil.loadNinePatchDrawable(NavController.getContext(), com.dralavan.moa.R.drawable.bg_account_setting_item));
		int padding = ViewScaler.scaleUniform(15);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(layoutState.itemWidth + padding * 2, layoutState.itemHeight + padding * 2, -padding, -padding);
		// Added after the container, so it draws above the rows.
		viewport.addView(focusView, lp);
	}

	@Override
	protected void onDeactivate() {
		// Refreshes the current row; with focused false it drops to state 0.
		updateFocusIndicator(currentIndex);
	}
}
