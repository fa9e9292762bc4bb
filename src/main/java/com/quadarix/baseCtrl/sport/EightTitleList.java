/*
 * Fixed row of eight titles inflated from a layout, with one selected index that the left and
 * right keys move and that stops at both ends. updateSelection restyles only the previous and the
 * new title and reports the new index. bindTitles resets every title's colour and size before
 * selecting, and setState restyles all eight for the focused or unfocused look.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.IndexListener;
import com.dralavan.moa.R;

public class EightTitleList extends AbsoluteLayout {
 
	private boolean focused;
	private TextView[] titles = new TextView[8];
	/**
	 * Index from 0 to 7 into titles, starting at 0.
	 */
	private int selected;
	private IndexListener listener;

	public EightTitleList(Context context) {
		super(context);
		initViews();
	}

	public EightTitleList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public EightTitleList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {

		LayoutInflater.from(getContext()).inflate(
				R.layout.view_sport_eight_tile_list, this);

		titles[0] = (TextView) findViewById(R.id.view_sport_eight_title_list_0);
		titles[1] = (TextView) findViewById(R.id.view_sport_eight_title_list_1);
		titles[2] = (TextView) findViewById(R.id.view_sport_eight_title_list_2);
		titles[3] = (TextView) findViewById(R.id.view_sport_eight_title_list_3);
		titles[4] = (TextView) findViewById(R.id.view_sport_eight_title_list_4);
		titles[5] = (TextView) findViewById(R.id.view_sport_eight_title_list_5);
		titles[6] = (TextView) findViewById(R.id.view_sport_eight_title_list_6);
		titles[7] = (TextView) findViewById(R.id.view_sport_eight_title_list_7);
	}

	/**
	 * When last equals now, as in bindTitles with the current index, the second block restyles the
	 * same view, so it ends in the selected look. The listener is notified on every call,
	 * including that case.
	 */
	private void updateSelection(int last, int now) {
		if (focused) {
			titles[last].setTextColor(0x7FFFFFFF);
			titles[last].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SportDimensions.focusedOtherTextSize);
			titles[last].setBackgroundResource(0);

			titles[now].setTextColor(0xFFFFFFFF);
			titles[now].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SportDimensions.focusedTextSize);
			titles[now].setBackgroundResource(R.drawable.sport_title_focused_bg);
		} else {
			titles[last].setTextColor(0x4CFFFFFF);
			titles[last].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SportDimensions.normalTextSize);
			titles[last].setBackgroundResource(0);

			titles[now].setTextColor(0x99FFFFFF);
			titles[now].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SportDimensions.selectedTextSize);
			titles[now].setBackgroundResource(R.drawable.sport_title_normal_bg);

		}

		if (listener != null) {
			this.listener.onIndexChanged(now);
		}

	}

	/**
	 * index must be 0 to 7, or the array access in updateSelection throws. Backgrounds are not
	 * reset in this loop; updateSelection clears the old selection's background and sets the new
	 * one's.
	 */
	public void bindTitles(int index, IndexListener listener) {
		for (TextView item : titles) {
			item.setTextColor(0x4CFFFFFF);
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SportDimensions.normalTextSize);
		}

		this.listener = listener;
		int last = selected;
		selected = index;
		updateSelection(last, selected);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Other actions and unhandled keys return false without calling super, so child views
		// never see them.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// At the last title the key is still consumed, so focus stays in the row and does not
			// wrap to 0.
			if (selected + 1 < 8) {
				int last = selected;
				selected++;
				updateSelection(last, selected);
			}

			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// At index 0 the key is likewise swallowed without moving the selection.
			if (selected > 0) {
				int last = selected;
				selected--;
				updateSelection(last, selected);
			}

			return true;
		}

		return false;
	}

	public int getSelectedIndex() {
		return selected;
	}

	/**
	 * Restyles all eight titles around the stored selection, so the look is correct no matter
	 * which titles updateSelection touched before.
	 */
	public void setState(boolean isFocused) {
		this.focused = isFocused;
		if (focused) {
			for (int i = 0; i < 8; i++) {
				if (i == selected) {
					titles[i].setTextColor(0xFFFFFFFF);
					titles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
							SportDimensions.focusedTextSize);

					titles[i].setBackgroundResource(R.drawable.sport_title_focused_bg);
				} else {
					titles[i].setTextColor(0x7FFFFFFF);
					titles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
							SportDimensions.focusedOtherTextSize);

					titles[i].setBackgroundResource(0);
				}
			}
		} else {
			for (int i = 0; i < 8; i++) {
				if (i == selected) {
					titles[i].setTextColor(0x99FFFFFF);
					titles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
							SportDimensions.selectedTextSize);

					titles[i].setBackgroundResource(R.drawable.sport_title_normal_bg);
				} else {
					titles[i].setTextColor(0x4CFFFFFF);
					titles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
							SportDimensions.normalTextSize);

					titles[i].setBackgroundResource(0);
				}
			}
		}
	}
}
