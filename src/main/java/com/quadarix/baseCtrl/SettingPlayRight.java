/*
 * Right-hand option list of up to four rows, each a TextView with a mark image beside it, plus a
 * sliding focus image. Up and down move selectedIndex and slide the focus image one scaled 73
 * step. Center moves the visible mark to the selected row and reports that row's text to the
 * listener given by setOperateChosen. setFocus shows or hides the focus image, changes the
 * selected row's text brightness and, when showPrompt is set, picks one of two prompt texts. No
 * method here sets the row texts, so they keep what the layout gives them.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SettingPlayRight extends RelativeLayout {
	CountdownTimer scheduler;
	Callback animListener = new SettingPlayRightListener(this);
	private Context context;
	int selectedIndex = -1;
	int lastIndex = -1;

	/**
	 * -1 means no row carries a mark yet; center checks for it before hiding an old mark.
	 */
	private int chosenIndex = -1;
	private OnStringResultListener chosenListener;
	private ImageView focusMoveView;
	/**
	 * Sets the down bound: moves stop at items.size() - 1.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Parallel lists: chosenMarks[i] and chosenTexts[i] form row i, filled by bindViews in layout
	 * order.
	 */
	private ArrayList chosenMarks = new ArrayList();
	ArrayList chosenTexts = new ArrayList();
	private View rootView;

	boolean showPrompt = false;

	TextView promptView;

	public SettingPlayRight(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SettingPlayRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SettingPlayRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		rootView = LayoutInflater.from(context).inflate(R.layout.paul_setting_play_right_layout, this, true);
		bindViews();
		selectedIndex = 0;
		lastIndex = selectedIndex;
		scheduler = new CountdownTimer();
	}

	private void moveFocus(int fromIndex, int toIndex) {
		// Uses the same move-then-animate scheme as SettingLeft with a 73 step. y jumps by the
		// full offset, and the 30 ms animation starts (fromIndex - toIndex) steps back and ends at
		// offset 0.
		focusMoveView.clearAnimation();

		// This cast needs the focus image's parent in the inflated layout to be an AbsoluteLayout;
		// any other parent type throws ClassCastException.
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) focusMoveView.getLayoutParams();
		layoutParams.y += (toIndex - fromIndex) * ViewScaler.scaleWidth(73);
		focusMoveView.setLayoutParams(layoutParams);

		TranslateAnimation t = new TranslateAnimation(0, 0, (fromIndex - toIndex) * ViewScaler.scaleWidth(73), 0);
		t.setDuration(30);
		t.setFillAfter(true);
		t.setInterpolator(new LinearInterpolator());
		t.setAnimationListener(new SettingPlayRightAnimListener(this));
		
		focusMoveView.startAnimation(t);
	}

	private boolean isNavigationKey(int keyCode) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			ret = true;
			break;
		}
		return ret;
	}

	private void bindViews() {
		chosenMarks.add((ImageView) rootView.findViewById(R.id.setting_right_chosen1_iv));
		chosenMarks.add((ImageView) rootView.findViewById(R.id.setting_right_chosen2_iv));
		chosenMarks.add((ImageView) rootView.findViewById(R.id.setting_right_chosen3_iv));
		chosenMarks.add((ImageView) rootView.findViewById(R.id.setting_right_chosen4_iv));

		chosenTexts.add((TextView) rootView.findViewById(R.id.setting_right_chosen1_tv));
		chosenTexts.add((TextView) rootView.findViewById(R.id.setting_right_chosen2_tv));
		chosenTexts.add((TextView) rootView.findViewById(R.id.setting_right_chosen3_tv));
		chosenTexts.add((TextView) rootView.findViewById(R.id.setting_right_chosen4_tv));

		// Looked up on this view, not on rootView; both reach the same children, since inflate
		// attached them here.
		promptView = (TextView) findViewById(R.id.set_prompt_tv);
		focusMoveView = (ImageView) findViewById(R.id.play_set_right_focus_move);
	}

	/**
	 * Up, down and center are consumed on both press and release but act only on ACTION_DOWN.
	 * Other keys return false without calling super, so the children see no keys.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;

		int keyCode = event.getKeyCode();
		ret = isNavigationKey(keyCode);
		if (!ret)
			return ret;
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return ret;

		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectedIndex < items.size() - 1) {
			selectedIndex++;
			moveFocus(selectedIndex - 1, selectedIndex);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedIndex > 0) {
			selectedIndex--;
			moveFocus(selectedIndex + 1, selectedIndex);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// Center on the row already chosen hides and then reshows the same mark and still
			// calls the listener. setOperateChosen must have been called before the first center
			// press.
			if (chosenIndex >= 0)
				((ImageView) chosenMarks.get(chosenIndex)).setVisibility(View.INVISIBLE);
			chosenIndex = selectedIndex;
			((ImageView) chosenMarks.get(chosenIndex)).setVisibility(View.VISIBLE);
			chosenListener.onStringResult(((TextView) chosenTexts.get(chosenIndex)).getText().toString());
		}

		return ret;
	}

	/**
	 * While focused, the prompt follows the row under the cursor; when focus leaves, it follows
	 * the chosen row, so leaving the list shows the prompt for the saved choice. Only rows 0 and 1
	 * have prompt texts; other indices leave the current text in place.
	 */
	public void setFocus(boolean fc) {
		if (fc) {

			if (showPrompt) {
				if (selectedIndex == 0) {
					promptView.setText("打开应用后默认进入首页");
				} else if (selectedIndex == 1) {
					promptView.setText("打开应用后默认进入直播");
				}
			}

			((TextView) chosenTexts.get(selectedIndex)).setTextColor(0xffefefef);
			focusMoveView.clearAnimation();
			focusMoveView.setVisibility(View.VISIBLE);
		} else {

			if (showPrompt) {
				if (chosenIndex == 0) {
					promptView.setText("打开应用后默认进入首页");
				} else if (chosenIndex == 1) {
					promptView.setText("打开应用后默认进入直播");
				}
			}

			focusMoveView.clearAnimation();
			focusMoveView.setVisibility(View.INVISIBLE);

			((TextView) chosenTexts.get(selectedIndex)).setTextColor(0xB3EFEFEF);
		}
	}

	public void setOperateChosen(OnStringResultListener chosen) {
		this.chosenListener = chosen;
	}
}
