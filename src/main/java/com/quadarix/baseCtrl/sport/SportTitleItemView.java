/*
 * A horizontal, centred title cell that shows a Banner's id, or no text when the banner's image is
 * "redirect", and restyles itself from a three-bit state. setData must run before
 * getItemLayoutParams or setState, because both read the banner's image. getItemLayoutParams sizes
 * the cell by applying its focused-and-activated style and then measuring. setState picks a text
 * color, a pixel text size from SportTitleDimens and a background for each combination of the
 * selected, activated and focused bits.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.LayoutItem;
import com.quadarix.model.Banner;
import com.dralavan.moa.R;

public class SportTitleItemView extends LinearLayout implements LayoutItem {

	/**
	 * The three flags sit in separate hex digits so buildState can OR them together; for example,
	 * selected and focused gives 0x101.
	 */
	public static final int STATE_NORMAL = 0x00;
	public static final int STATE_SELECTED = 0x100;
	public static final int STATE_ACTIVATED = 0x10;
	public static final int STATE_FOCUSED = 0x01;

	/**
	 * Built once in initViews. The width is unconstrained so the cell measures to its text, and
	 * the height is fixed to SportTitleDimens.itemHeight as read at construction, so a later
	 * scaleAll does not change it.
	 */
	private int measuredHeightSpec;
	private int measuredWidthSpec;

	private Banner titleData;
	private boolean selected;

	private TextView titleView;

	public SportTitleItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		measuredWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measuredHeightSpec = MeasureSpec.makeMeasureSpec(SportTitleDimens.itemHeight,
				MeasureSpec.EXACTLY);

		// Inflates the layout into this view; the text view lookup below depends on it.
		LayoutInflater.from(getContext()).inflate(R.layout.view_sport_titile_item, this);

		this.titleView = (TextView) findViewById(R.id.view_sport_title_item_text);
		this.titleView.setGravity(Gravity.CENTER);
	}

	/**
	 * Each true flag adds its bit: all three true gives 0x111, and all false gives STATE_NORMAL.
	 */
	public static int buildState(boolean selected, boolean activated, boolean focused) {
		int state = 0;

		if (selected) {
			state |= STATE_SELECTED;
		}
		if (activated) {
			state |= STATE_ACTIVATED;
		}
		if (focused) {
			state |= STATE_FOCUSED;
		}
		return state;
	}

	/**
	 * A redirect banner gets extraWidth by itemHeight (237 by 91 before scaling). Any other banner
	 * is put in its focused-and-activated style and measured. That style's text size (30, or 32
	 * when selected, before scaling) is the largest in its group, so the width fits the biggest
	 * text. The view keeps that style and background until setState is called again. The position
	 * is left at 0, 0.
	 */
	@Override
	public AbsoluteLayout.LayoutParams getItemLayoutParams() {
		AbsoluteLayout.LayoutParams params = null;
		// equalsIgnoreCase on the literal returns false for a null image, so such a banner is
		// treated as a normal title.
		if ("redirect".equalsIgnoreCase(titleData.image)) {
			params = new AbsoluteLayout.LayoutParams(SportTitleDimens.extraWidth, SportTitleDimens.itemHeight, 0, 0);
		} else {
			setState(buildState(selected, true, true));
			measure(measuredWidthSpec, measuredHeightSpec);
			int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			params = new AbsoluteLayout.LayoutParams(w, h, 0, 0);
		}

		return params;
	}

	public int getExtraInfo() {
		return 0;
	}

	public void setData(Object data) {
		this.titleData = (Banner) data;
		if ("redirect".equalsIgnoreCase(this.titleData.image)) {
			this.titleView.setText("");
		} else {
			this.titleView.setText(this.titleData.id);
		}
	}

	/**
	 * Only type 0 has an effect: it sets selected, and no other type clears it again.
	 */
	public void setType(int type) {
		if (type == 0) {
			this.selected = true;
		}
	}

	/**
	 * The eight cases cover every combination of the three bits. Any other value keeps the current
	 * text style and only updates the background. Sizes are set in raw pixels, so the scaled
	 * SportTitleDimens values apply directly.
	 */
	public void setState(int state) {
		switch (state) {
		case STATE_NORMAL:
			this.titleView.setTextColor(0x4cefefef);
			this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SportTitleDimens.textSizeNormal);
			break;
		case STATE_FOCUSED:
			this.titleView.setTextColor(0x99efefef);
			this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SportTitleDimens.textSizeFocusedDim);
			break;
		case STATE_ACTIVATED:
			this.titleView.setTextColor(0xffe3e2e2);
			this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SportTitleDimens.textSizePressed);
			break;
		case STATE_FOCUSED | STATE_ACTIVATED:
			this.titleView.setTextColor(0xffffffff);
			this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SportTitleDimens.textSizeFocusedWhite);
			break;
		case STATE_SELECTED:
			this.titleView.setTextColor(0x4cefefef);
			this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SportTitleDimens.textSizeSelectedNormal);
			break;
		case STATE_SELECTED | STATE_FOCUSED:
			this.titleView.setTextColor(0x99efefef);
			this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SportTitleDimens.textSizeSelectedDim);
			break;
		case STATE_SELECTED | STATE_ACTIVATED:
			this.titleView.setTextColor(0xffe3e2e2);
			this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SportTitleDimens.textSizeSelectedPressed);
			break;
		case STATE_SELECTED | STATE_FOCUSED | STATE_ACTIVATED:
			this.titleView.setTextColor(0xffffffff);
			this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SportTitleDimens.textSizeSelectedWhite);
			break;
		default:
		}

		// The background depends only on whether focused and activated are both set; selected
		// plays no part here. Redirect banners switch between the normal and focus button
		// drawables, and others between no background and the highlight drawable.
		if ((state & STATE_FOCUSED) == 0 || (state & STATE_ACTIVATED) == 0) {
			if ("redirect".equalsIgnoreCase(titleData.image)) {
				setBackgroundResource(R.drawable.sport_title_button_bg_normal);
			} else {
				setBackgroundResource(0);
			}
		} else {
			if ("redirect".equalsIgnoreCase(titleData.image)) {
				setBackgroundResource(R.drawable.sport_title_button_bg_focus);
			} else {
				setBackgroundResource(R.drawable.sport_title_bgbg);
			}
		}
	}
}
