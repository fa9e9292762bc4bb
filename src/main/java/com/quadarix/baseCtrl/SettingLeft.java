/*
 * Drives the left column of a settings panel: six inflated SettingLeftItem rows, a sliding focus
 * image and a one-time reminder image. setData fills the rows from parallel lists and shows only
 * as many rows as there are texts. dispatchKeyEvent then moves selectedIndex up or down within
 * that count, sliding the focus image one row per step. setFocus switches the current row between
 * a focused look and a marked-but-unfocused look, and setSelectedText updates that row's value
 * text.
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

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SettingLeft extends AbsoluteLayout {
	private Callback animListener = new SettingLeftListener(this);
	private CountdownTimer animScheduler;
	/**
	 * The six rows in layout order; setData binds row i to texts[i].
	 */
	ArrayList items = new ArrayList();

	private Context context;
	private CountdownTimer remindScheduler;
	private Callback timeoutListener = new SettingLeftHideListener(this);

	ImageView firstTimeRemind;

	/**
	 * Rows in use, set by setData; at -1 the down bound in dispatchKeyEvent is -2, so no move can
	 * happen before data arrives.
	 */
	private int itemCount = -1;

	OnPositionChangedListener operateCallback;

	ImageView focusMove;

	int selectedIndex = -1;

	int previousIndex = -1;

	int menuMode = 0;

	private View rootView = null;

	public SettingLeft(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public SettingLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SettingLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Puts the focus image back at (0,0), hidden, and clears the chosen-unfocus background that
	 * setFocus(false) may have left on the old row before going back to row 0. Rows 3 and 4 are
	 * hidden so that setData can reshow only the rows its list needs. Row 5 is handled at the end
	 * of setData instead.
	 */
	private void reset() {
		itemCount = -1;
		LayoutParams params = (LayoutParams) focusMove.getLayoutParams();
		params.x = 0;
		params.y = 0;
		focusMove.setLayoutParams(params);

		focusMove.setVisibility(View.INVISIBLE);
		((SettingLeftItem) items.get(selectedIndex)).setBackgroundDrawable(null);
		selectedIndex = 0;
		previousIndex = selectedIndex;

		((SettingLeftItem) items.get(3)).setVisibility(View.INVISIBLE);
		((SettingLeftItem) items.get(4)).setVisibility(View.INVISIBLE);

	}

	private void moveFocus(int fromIndex, int toIndex) {
		// Cancels an unfinished slide so each press starts from the already updated layout
		// position, not from a mid-animation offset.
		focusMove.clearAnimation();
		LayoutParams params = (LayoutParams) focusMove.getLayoutParams();
		// The layout position moves first and the animation then starts from the old spot. For a
		// move from row 1 to row 2, y gains one scaled 72 step, and the animation starts one step
		// above (fromIndex - toIndex = -1). It slides to offset 0 in 30 ms, so the image ends
		// where its layout already is.
		params.y += (toIndex - fromIndex) * ViewScaler.scaleWidth(72);
		focusMove.setLayoutParams(params);

		TranslateAnimation t = new TranslateAnimation(0, 0, (fromIndex - toIndex) * ViewScaler.scaleWidth(72), 0);
		t.setDuration(30);
		t.setFillAfter(true);
		t.setInterpolator(new LinearInterpolator());
		t.setAnimationListener(new LeftAnimationListener(focusMove));

		animScheduler.start(0, animListener);
        focusMove.startAnimation(t);
	}

	void showRemind(boolean finalKey) {
		if (finalKey) {
			// The reminder shows only while the stored count is 0 or less, and 1 is stored right
			// after, so it appears once until that setting changes. Each showing creates a new
			// timer, given 5000 and timeoutListener.
			int remindCount = AppSettings.getInstance().getLiveChannelRemindCount();
			if (remindCount <= 0) {
				remindScheduler = new CountdownTimer();
				firstTimeRemind.setVisibility(View.VISIBLE);
				remindScheduler.start(5000, timeoutListener);
				AppSettings.getInstance().setLiveChannelRemindCount(1);
			}
		} else {
			firstTimeRemind.setVisibility(View.GONE);
		}
	}

	/**
	 * Only up and down count here; these are the only keys dispatchKeyEvent consumes.
	 */
	private boolean isNavigationKey(int keyCode) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			ret = true;
			break;
		}
		return ret;
	}

	private void initViews() {
		animScheduler = new CountdownTimer();
		// Inflating with attach=true puts the layout inside this view, so the lookups below search
		// this view's own children.
		rootView = LayoutInflater.from(context).inflate(R.layout.paul_setting_left_layout, this, true);
	
		items.add((SettingLeftItem) rootView.findViewById(R.id.paul_setting_left_item0));
		items.add((SettingLeftItem) rootView.findViewById(R.id.paul_setting_left_item1));
		items.add((SettingLeftItem) rootView.findViewById(R.id.paul_setting_left_item2));
		items.add((SettingLeftItem) rootView.findViewById(R.id.paul_setting_left_item3));
		items.add((SettingLeftItem) rootView.findViewById(R.id.paul_setting_left_item4));
		items.add((SettingLeftItem) rootView.findViewById(R.id.paul_setting_left_item5));

		focusMove = (ImageView) rootView.findViewById(R.id.paul_setting_left_focus_move);
		firstTimeRemind = (ImageView) rootView.findViewById(R.id.firstTimeRemindLiveChannel);

		selectedIndex = 0;
		previousIndex = selectedIndex;
	}

	/**
	 * Changes only the row under selectedIndex, using the same 播放器 trim as setData.
	 */
	public void setSelectedText(String text) {
		if (text != null) {
			if (text.contains("播放器"))
				text = text.substring(0, 2);
		}
		((SettingLeftItem) items.get(selectedIndex)).setSelectedText(text);
	}

	public void setData(ArrayList rsIDs, ArrayList texts,
            ArrayList selectedTexts, int scrollResID, int nonScrollResID) {
		reset();
		// Preconditions: selectedTexts needs at least texts.size() entries and rsIDs twice that
		// many. Row i takes rsIDs[2i] as its focused icon and rsIDs[2i+1] as its normal icon. More
		// than six texts would run past the rows.
		itemCount = texts.size();

		// 把隐藏的控件先显示出来
		if(texts.size()==4){
			((SettingLeftItem) items.get(3)).setVisibility(View.VISIBLE);
		}
		if(texts.size()>=5){
			((SettingLeftItem) items.get(3)).setVisibility(View.VISIBLE);
			((SettingLeftItem) items.get(4)).setVisibility(View.VISIBLE);
			if(texts.size()==6){
				((SettingLeftItem) items.get(5)).setVisibility(View.VISIBLE);
			}
		}

		// bind only stores the values. The updateState calls after the loop are what draw them,
		// with row 0 in the focused style and the rest dimmed.
		for (int i = 0; i < texts.size(); i++) {
			// A text containing 播放器 is cut to its first two characters, the same rule that
			// setSelectedText and SettingRight apply.
			String selectedText = (String) selectedTexts.get(i);
			if (selectedText != null) {
				if (selectedText.contains("播放器"))
					selectedText = selectedText.substring(0, 2);
			}
			((SettingLeftItem) items.get(i)).bind((Integer) rsIDs.get(2 * i), (Integer) rsIDs.get(2 * i + 1),
					(String) texts.get(i), selectedText, scrollResID, nonScrollResID);
		}
		((SettingLeftItem) items.get(0)).updateState(true, false);
		((SettingLeftItem) items.get(1)).updateState(false, false);
		((SettingLeftItem) items.get(2)).updateState(false, false);
		if(texts.size()==4){
			((SettingLeftItem) items.get(3)).updateState(false, false);
		}
		if(texts.size()>=5){
			((SettingLeftItem) items.get(3)).updateState(false, false);
			((SettingLeftItem) items.get(4)).updateState(false, false);
			if(texts.size()==6){
				((SettingLeftItem) items.get(5)).updateState(false, false);
			}
		}

        // reset never touches row 5, so it is removed here whenever five or fewer texts are in
        // use.
        if (texts.size() <= 5 && items.size()>5) {
			((SettingLeftItem) items.get(5)).setVisibility(View.GONE);
		}
	}

	/**
	 * Does not call super, so the child rows never receive keys. Keys other than up and down
	 * return false and stay unhandled. Up and down return true on both press and release, act only
	 * on ACTION_DOWN, and stop at row 0 and at row itemCount - 1.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int kc = event.getKeyCode();
		boolean ret = false;

		if (!isNavigationKey(kc))
			return ret;
		ret = true;
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return ret;

		if (KeyEvent.KEYCODE_DPAD_DOWN == kc && selectedIndex < itemCount - 1) {
			selectedIndex++;
			moveFocus(selectedIndex - 1, selectedIndex);
		} else if (KeyEvent.KEYCODE_DPAD_UP == kc && selectedIndex > 0) {
			selectedIndex--;
			moveFocus(selectedIndex + 1, selectedIndex);
		}

		return ret;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * true gives the current row the focused style without highlight, removes its marker
	 * background and shows the focus image. false hides the focus image but keeps the row in the
	 * focused style, with highlighted value text and the chosen-unfocus background, so the open
	 * category stays marked.
	 */
	public void setFocus(boolean fc) {
		if (fc) {
			
			((SettingLeftItem) items.get(selectedIndex)).updateState(fc, false);
			((SettingLeftItem) items.get(selectedIndex)).setBackgroundDrawable(null);
			focusMove.clearAnimation();
			
			focusMove.setVisibility(View.VISIBLE);
		} else {
			focusMove.clearAnimation();
			focusMove.setVisibility(View.INVISIBLE);
			((SettingLeftItem) items.get(selectedIndex)).updateState(!fc, true);
			((SettingLeftItem) items.get(selectedIndex)).setBackgroundResource(R.drawable.paul_play_set_left_chosen_unfocus);
		}
	}

	public void setMenuMode(int mode) {
		this.menuMode = mode;
	}

	public void setOperateVisibility(OnPositionChangedListener pos) {
		this.operateCallback = pos;
	}
}
