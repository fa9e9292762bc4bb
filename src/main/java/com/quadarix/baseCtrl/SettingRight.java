/*
 * Right-hand option list that setData fills with up to four texts, a mark image per row and an
 * optional prompt. reset, which setData runs first, hides all rows and marks, parks the focus
 * image and clears the chosen state. setData then shows one row per text and the mark on the given
 * chosen row. Up and down move selectedIndex within the texts and slide the focus image. Center
 * moves the mark and passes the row's text to the OnStringCallback set through setOperateChosen,
 * cutting a text containing 播放器 to two characters.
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

public class SettingRight extends RelativeLayout {
	CountdownTimer scheduler;
	Callback animListener = new SettingRightListener(this);
	private Context context;
	int selectedIndex = -1;
	int lastIndex = -1;

	private int chosenIndex = -1;
	private OnStringCallback chosenListener;
	private ImageView focusMoveView;
	/**
	 * setData replaces this with the texts list, so the down bound follows the current option
	 * count.
	 */
	private ArrayList items = new ArrayList();
	private ArrayList chosenMarks = new ArrayList();
	ArrayList chosenTexts = new ArrayList();
	private View rootView;

	boolean showPrompt = false;

	TextView promptView;

	public SettingRight(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SettingRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SettingRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Hides the four rows held in chosenMarks and parks the focus image at the scaled point (2,
	 * -14). clearAnimation runs before the move so that a slide kept by setFillAfter cannot add
	 * its offset to the new spot. chosenIndex goes back to -1 and showPrompt to false until
	 * setData sets them again.
	 */
	private void reset() {
		promptView.setVisibility(View.INVISIBLE);
		for (int i = 0; i < chosenMarks.size(); i++) {
			((ImageView) chosenMarks.get(i)).setVisibility(View.INVISIBLE);
			((TextView) chosenTexts.get(i)).setVisibility(View.INVISIBLE);
		}
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) focusMoveView.getLayoutParams();
		params.x = ViewScaler.scaleWidth(2);
		params.y = ViewScaler.scaleWidth(-14);
		focusMoveView.clearAnimation();
		focusMoveView.setLayoutParams(params);

		focusMoveView.setVisibility(View.INVISIBLE);
		selectedIndex = 0;
		lastIndex = selectedIndex;
		chosenIndex = -1;
		showPrompt = false;
	}

	/**
	 * Uses the same move-then-animate scheme as SettingPlayRight. For example, a move from row 0
	 * to row 1 adds one scaled 73 to y and starts the animation one step above, sliding to 0 in 30
	 * ms.
	 */
	private void moveFocus(int fromIndex, int toIndex) {
		focusMoveView.clearAnimation();

		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) focusMoveView.getLayoutParams();
		params.y += (toIndex - fromIndex) * ViewScaler.scaleWidth(73);
		focusMoveView.setLayoutParams(params);

		TranslateAnimation t = new TranslateAnimation(0, 0, (fromIndex - toIndex) * ViewScaler.scaleWidth(73), 0);
		t.setDuration(30);
		t.setFillAfter(true);
		t.setInterpolator(new LinearInterpolator());
		t.setAnimationListener(new SettingRightAnimListener(this));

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

	private void init() {
		rootView = LayoutInflater.from(context).inflate(R.layout.paul_setting_right_layout, this, true);
		bindViews();
		selectedIndex = 0;
		lastIndex = selectedIndex;
		scheduler = new CountdownTimer();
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

		promptView = (TextView) findViewById(R.id.set_prompt_tv);
		focusMoveView = (ImageView) findViewById(R.id.play_set_right_focus_move);
	}

	/**
	 * Preconditions: at most four texts, since only four rows exist, and chosenIndex must be a row
	 * from 0 to 3, because its mark is shown without a check. Every mark gets markID but stays
	 * hidden except the chosen one. The prompt line is shown only for exactly two texts.
	 * showPrompt separately decides whether setFocus rewrites that line.
	 */
	public void setData(int markID, ArrayList texts, String prompt, int chosenIndex, boolean showPrompt) {

		reset();

		this.items = texts;
		this.chosenIndex = chosenIndex;
		this.showPrompt = showPrompt;

		for (int i = 0; i < texts.size(); i++) {
			((ImageView) chosenMarks.get(i)).setBackgroundResource(markID);
			((TextView) chosenTexts.get(i)).setText((CharSequence) texts.get(i));
			((TextView) chosenTexts.get(i)).setTextColor(0xB3EFEFEF);
			((TextView) chosenTexts.get(i)).setVisibility(View.VISIBLE);
		}

		((ImageView) chosenMarks.get(chosenIndex)).setVisibility(View.VISIBLE);

		if (texts.size() == 2) {
			promptView.setText(prompt);
			promptView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Up, down and center are consumed on both press and release without calling super, acting
	 * only on ACTION_DOWN; other keys return false. Center hides the mark at chosenIndex without a
	 * check, so setData must have set a valid chosen row first.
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
			((ImageView) chosenMarks.get(chosenIndex)).setVisibility(View.INVISIBLE);
			chosenIndex = selectedIndex;
			((ImageView) chosenMarks.get(chosenIndex)).setVisibility(View.VISIBLE);

			String text = (((TextView) chosenTexts.get(chosenIndex)).getText()).toString();
			// The trim matches SettingLeft.setSelectedText, so the left column receives the same
			// short form. Applying it again there changes nothing, since a two-character result
			// cannot contain the three-character 播放器.
			if (text.contains("播放器"))
				text = text.substring(0, 2);
			chosenListener.onStringCallback(text);

		}

		return ret;
	}

	/**
	 * With showPrompt set, the prompt follows selectedIndex while focused and chosenIndex when
	 * focus leaves. Only indices 0 and 1 have prompt texts. Focus brightens the selected row's
	 * text to full opacity, and leaving restores the alpha 0xB3 dim that setData applies.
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

	public void setOperateChosen(OnStringCallback chosen) {
		this.chosenListener = chosen;
	}
}
