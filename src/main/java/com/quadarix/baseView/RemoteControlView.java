/*
 * Two-area D-pad panel: a general button on the left and a vertical option list on the right,
 * whose choice sets direction-key volume. Right opens the panel, and Up and Down move panelView
 * one row with a short slide. Enter moves the switch icon to the highlighted row and saves the
 * setting, and Left closes the panel. Each finished slide starts the countdown timer.
 */
package com.quadarix.baseView;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class RemoteControlView extends AbsoluteLayout {
	/**
	 * Row pitch before width scaling; panelView and the switch icon each move by this scaled
	 * amount per row.
	 */
	private static final int XXHDPI_HEIGHT = 73;
	private ImageView panelView;
	private ImageView switchIcon;
	private ImageView volumeIcon;
	private TextView generalButton;
	/**
	 * selectedIndex is the highlighted row, and savedIndex is the row last confirmed with Enter,
	 * where the switch icon sits. Row 0 means volume on and row 1 means volume off.
	 */
	private int selectedIndex;
	private int savedIndex;
	// 0: general button, 1: option panel
	private int focusArea;
	private boolean volumeOn;
	private AppSettings settings;
	private ArrayList<TextView> items;
	/**
	 * Started with 500 when each panel animation ends and cancelled by reset when present.
	 */
	CountdownTimer callback;
	Callback pageData;

	protected RemoteControlView() {
		super(null);
	}

	/**
	 * Puts the layout position on the target row at once, then animates from the old offset back
	 * to zero so the view appears to slide. With a scaled height of 73, moving from row 0 to row 1
	 * adds 73 to y and animates from -73 to 0 over 30 ms.
	 */
	private void animateMove(int from, int to) {
		panelView.clearAnimation();

		AbsoluteLayout.LayoutParams panelParams = (AbsoluteLayout.LayoutParams) panelView.getLayoutParams();
		panelParams.y += ViewScaler.scaleWidth(XXHDPI_HEIGHT) * (to - from);
		panelView.setLayoutParams(panelParams);

		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
				ViewScaler.scaleWidth(XXHDPI_HEIGHT) * (from - to), 0.0F);
		animation.setDuration(30L);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(new RemoteControlAnimationListener(this));

		panelView.startAnimation(animation);
	}

	/**
	 * Left closes the option panel, refocuses the general button, shows the icon for the saved
	 * choice and restores the highlighted row's text color. In the general area it is consumed
	 * without change.
	 */
	private boolean handleDpadLeft(KeyEvent event) {
		boolean result;

		if (focusArea == 0) {
			result = true;
		} else if (focusArea == 1) {
			panelView.clearAnimation();
			panelView.setVisibility(View.INVISIBLE);
			generalButton.setBackgroundResource(R.drawable.paul_remote_control_general_focus);
			if (savedIndex == 0) {
				volumeIcon.setBackgroundResource(R.drawable.paul_remote_control_volume);
			} else if (savedIndex == 1) {
				volumeIcon.setBackgroundResource(R.drawable.paul_remote_control_novolume);
			}
			items.get(selectedIndex).setTextColor(-1276121105);
			focusArea = 0;

			result = true;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Right opens the panel at the current highlight and shows the icon for the highlighted row,
	 * not the saved one. Inside the panel the key is consumed.
	 */
	private boolean handleDpadRight(KeyEvent event) {
		boolean result = false;

		if (focusArea == 0) {
			panelView.clearAnimation();
			panelView.setVisibility(View.VISIBLE);
			generalButton.setBackgroundResource(R.drawable.paul_remote_control_general_unfocus);
			if (selectedIndex == 0) {
				volumeIcon.setBackgroundResource(R.drawable.paul_remote_control_volume);
			} else if (selectedIndex == 1) {
				volumeIcon.setBackgroundResource(R.drawable.paul_remote_control_novolume);
			}
			items.get(selectedIndex).setTextColor(-1052689);
			focusArea = 1;

			result = true;
		} else if (focusArea == 1) {

			result = true;
		}

		return result;
	}

	/**
	 * Up moves the highlight up one row. At row 0 it returns false so the key can leave the view;
	 * in the general area it is consumed.
	 */
	private boolean handleDpadUp(KeyEvent event) {
		boolean result;

		if (focusArea == 0) {
			result = true;
		} else if (focusArea == 1) {
			if (selectedIndex > 0) {
				selectedIndex--;

				animateMove(selectedIndex + 1, selectedIndex);
				result = true;
			} else
				result = false;
		} else {

			result = false;
		}

		return result;
	}

	/**
	 * Down mirrors Up and returns false at the last row of items.
	 */
	private boolean handleDpadDown(KeyEvent event) {
		boolean result;

		if (focusArea == 0) {
			result = true;
		} else if (focusArea == 1) {
			if (selectedIndex < (items.size() - 1)) {
				selectedIndex++;

				animateMove(selectedIndex - 1, selectedIndex);
				result = true;
			} else
				result = false;
		} else {

			result = false;
		}

		return result;
	}

	/**
	 * Enter commits the highlighted row, shifting the switch icon by the row difference; from
	 * saved 0 to selected 1 it moves down one scaled row. volumeOn becomes true for row 0 and
	 * false for row 1, while any later row keeps the previous value. Choosing the row already
	 * saved changes nothing.
	 */
	private boolean handleEnter(KeyEvent event) {
		boolean result;

		if (focusArea == 0) {
			result = true;
		} else if (focusArea == 1) {
			if (savedIndex != selectedIndex) {
				switchIcon.clearAnimation();

				AbsoluteLayout.LayoutParams skewParams = (AbsoluteLayout.LayoutParams) switchIcon.getLayoutParams();
				skewParams.y += 
						ViewScaler.scaleWidth(XXHDPI_HEIGHT) * (selectedIndex - savedIndex);
				switchIcon.setLayoutParams(skewParams);

				if (selectedIndex == 0) {
					volumeOn = true;
				}

				if (selectedIndex == 1) {
					volumeOn = false;
				}

				savedIndex = selectedIndex;

				settings.setDirectionKeyVolume(volumeOn);
			}

			result = true;
		} else {

			result = false;
		}

		return result;
	}

	/**
	 * Removes the children, cancels the timer if one is set and empties the item list.
	 */
	public void reset() {
		removeAllViews();

		if (callback != null) {
			callback.cancel();
		}
		items.clear();
	}

	/**
	 * Only non-UP events are routed, and every UP event is consumed. Back and other unlisted keys
	 * return false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;

		if (event.getAction() != KeyEvent.ACTION_UP) {
			int code = event.getKeyCode();

			switch (code) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				result = handleDpadLeft(event);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				result = handleDpadRight(event);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				result = handleDpadUp(event);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				result = handleDpadDown(event);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				result = handleEnter(event);
				break;
			default:
				result = false;
			}

		} else {
			result = true;
		}

		return result;
	}
}
