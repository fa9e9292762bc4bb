/*
 * Horizontal title strip for a circular list. Seven TextViews show consecutive items, the one in
 * slot 3 is the selection, and the left and right keys move through the list with wrap-around.
 * Slot i shows item (i + offset) % itemCount, so the selection is (offset + 3) % itemCount. A key
 * press rebinds all slots at once and then slides the inner container by one slot width. When the
 * slide ends, TitleAnimationListener restyles slot 3 and reports the new index.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.model.NameValue;
import com.dralavan.moa.R;

import java.util.List;

public class CircuTitleList extends AbsoluteLayout {

	/**
	 * Holds 60 until setItems replaces it with the list size.
	 */
	int itemCount = 60;
	/**
	 * Kept non-negative by the scroll methods so the modulo in bindTitle never yields a negative
	 * index.
	 */
	int offset = 0;
	IndexListener listener;
	TextView[] titles;
	private final int visibleCount = 7;
	private Animation scrollLeftAnim;
	private Animation scrollRightAnim;
	private Animation.AnimationListener animListener = new TitleAnimationListener(this);
	private List items;
	private AbsoluteLayout container;
	/**
	 * TitleAnimationListener reads this to choose slot 3's style when a slide ends.
	 */
	boolean focused;

	public CircuTitleList(Context context) {
		super(context);
		initViews();
	}

	public CircuTitleList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public CircuTitleList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * One slot is titleWidth plus itemSpacing. With the unscaled 286 and -20 that is 266, so slot
	 * 2 starts at 532 and neighbouring titles overlap by 20.
	 */
	private int itemX(int idx) {
		return (SportDimensions.titleWidth + SportDimensions.itemSpacing) * idx;
	}

	private void initViews() {
		Context context = getContext();
		container = new AbsoluteLayout(context);

		titles = new TextView[visibleCount];

		for (int i = 0; i < visibleCount; i++) {
			titles[i] = new TextView(context);
			titles[i].setTextColor(0x4CFFFFFF);
			titles[i].setGravity(Gravity.CENTER);

			container.addView(titles[i], new LayoutParams(SportDimensions.titleWidth, SportDimensions.titleHeight, itemX(i), 0));

		}
		titles[3].setTextColor(0x99FFFFFF);

		scrollLeftAnim = new TranslateAnimation(-(SportDimensions.titleWidth + SportDimensions.itemSpacing), 0, 0, 0);
		scrollLeftAnim.setAnimationListener(animListener);
		scrollLeftAnim.setDuration(300);

		scrollRightAnim = new TranslateAnimation((SportDimensions.titleWidth + SportDimensions.itemSpacing), 0, 0, 0);
		scrollRightAnim.setAnimationListener(animListener);
		scrollRightAnim.setDuration(300);

		// The container is placed at -itemX(1), so slot 1 starts at this view's left edge and slot
		// 0 lies one slot further left.
		int w = (SportDimensions.titleWidth + SportDimensions.itemSpacing) * visibleCount - SportDimensions.itemSpacing;
		addView(container, new LayoutParams(w,
				SportDimensions.titleHeight, -itemX(1), 0));
	}

	private void bindTitle(int idx, int offset) {
		// Items must be NameValue instances. setItems must have run with a non-empty list first,
		// otherwise items is null or the modulo divides by zero.
		titles[idx].setText(((NameValue) items.get((idx + offset) % itemCount)).key);
	}

	/**
	 * Decrementing offset moves every item one slot to the right. When offset is 0, itemCount is
	 * added first: with 10 items, 0 becomes 10 and then 9, which shows the same items -1 would.
	 */
	private void scrollLeft() {
		if (offset <= 0) {
			offset += itemCount;
		}
		offset--;

		for (int i = 0; i < visibleCount; i++) {
			bindTitle(i, offset);
		}
		// Slot 3 already holds the new item but keeps the plain look while sliding. The selected
		// look is applied in TitleAnimationListener.onAnimationEnd.
		if (focused) {
			titles[3].setTextColor(0x7FFFFFFF);
			titles[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, SportDimensions.focusedOtherTextSize);
		} else {
			titles[3].setTextColor(0x4CFFFFFF);
			titles[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, SportDimensions.normalTextSize);
		}
		titles[3].setBackgroundResource(0);

		// The container starts one slot to the left and moves back to 0, so the items appear to
		// slide right from their old places.
		container.startAnimation(scrollLeftAnim);
	}

	private void scrollRight() {
		// Reducing offset modulo itemCount keeps it from growing without limit: with 10 items, 19
		// becomes 9 and then 10.
		if (offset > itemCount) {
			offset = offset % itemCount;
		}
		offset++;

		for (int i = 0; i < visibleCount; i++) {
			bindTitle(i, offset);
		}
		if (focused) {
			titles[3].setTextColor(0x7FFFFFFF);
			titles[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, SportDimensions.focusedOtherTextSize);
		} else {
			titles[3].setTextColor(0x4CFFFFFF);
			titles[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, SportDimensions.normalTextSize);
		}
		titles[3].setBackgroundResource(0);

		// This mirrors scrollLeft: the container starts one slot to the right, so the items appear
		// to slide left.
		container.startAnimation(scrollRightAnim);
	}

	/**
	 * Call this before any key event. It sets font sizes but not colours. Adding itemCount to
	 * index - 3 keeps offset non-negative for index >= 0 when there are at least 3 items. With 10
	 * items and index 0, offset is 7, the slots show items 7, 8, 9, 0, 1, 2, 3, and the listener
	 * is told 0.
	 */
	public void setItems(List data, int index, IndexListener listener) {
		for (int i = 0; i < visibleCount; i++) {
			titles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, SportDimensions.normalTextSize);
		}
		titles[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, SportDimensions.selectedTextSize);
		items = data;
		itemCount = data.size();
		offset = index - 3;
		offset += itemCount;
		this.listener = listener;

		for (int i = 0; i < visibleCount; i++) {
			bindTitle(i, offset);
		}

		// Unlike a key press, this notifies the listener at once instead of after an animation.
		if (this.listener != null) {
			this.listener.onIndexChanged((offset + 3) % itemCount);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only ACTION_DOWN is handled. Other actions and other keys return false without calling
		// super, so child views never receive them.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}

		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				scrollRight();
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				scrollLeft();
				return true;
		}
		return false;
	}

	public int getSelectedIndex() {
		// This is offset + 3 with the same modulo that the listener callbacks apply.
		return (offset + 3) % itemCount;
	}

	/**
	 * Restyles all seven slots at once: slot 3 gets the selected look and background, and the
	 * others get the plain look.
	 */
	public void setState(boolean focused) {
		this.focused = focused;
		if (this.focused) {
			for (int i = 0; i < visibleCount; i++) {
				if (i == 3) {
					titles[i].setTextColor(0xFFFFFFFF);
					titles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, SportDimensions.focusedTextSize);
					titles[i].setBackgroundResource(R.drawable.sport_title_focused_bg);
				} else {
					titles[i].setTextColor(0x7FFFFFFF);
					titles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, SportDimensions.focusedOtherTextSize);
					titles[i].setBackgroundResource(0);
				}
			}

		} else {
			for (int i = 0; i < visibleCount; i++) {
				if (i == 3) {
					titles[i].setTextColor(0x99FFFFFF);
					titles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, SportDimensions.selectedTextSize);
					titles[i].setBackgroundResource(R.drawable.sport_title_normal_bg);
				} else {
					titles[i].setTextColor(0x4CFFFFFF);
					titles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, SportDimensions.normalTextSize);
					titles[i].setBackgroundResource(0);
				}
			}
		}
	}

}
