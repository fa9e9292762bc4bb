/*
 * Builds one fixed-size row of the program list: a scrolling title stacked over a subtitle, with a
 * status icon on the right. setData only stores the texts and the program type. The icon and
 * colors change only in updateState, which reads that stored type, so a caller must call
 * updateState after setData for the icon to match. Selection, focus and whether the program is the
 * current one together choose the background, the text alpha and which icon variant is shown.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.live.support.ProgramType;
import com.dralavan.moa.R;

public class ChannelItemView extends LinearLayout {
	private ImageView statusIcon;
	private TextView subtitle;
	private ScrollingTextView scrollTitle;
	private ProgramType status;

	public ChannelItemView(Context context) {
		super(context);
		this.initViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call still measures the children; the row's own size is then forced to
		// scrollWidth by scrollHeight, the same size ChannelListController gives each item slot.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.setMeasuredDimension(LayoutDimens.scrollWidth, LayoutDimens.scrollHeight);
	}

	private void initViews() {
		Context context = this.getContext();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout layoutSub = new LinearLayout(context);
		layoutSub.setOrientation(LinearLayout.VERTICAL);
		scrollTitle = new ScrollingTextView(context);
		scrollTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutDimens.titleTextSize);
		subtitle = new TextView(context);
		subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutDimens.subtitleTextSize);
		statusIcon = new ImageView(context);
		statusIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		statusIcon.setImageResource(R.drawable.live_living_ing);
		// Layout Views
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutSub.addView(scrollTitle, lp);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutSub.addView(subtitle, lp);

		// Weight 1 gives the text column all the width not taken by the fixed-size icon.
		lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1F);
		lp.setMargins(LayoutDimens.gapSmall, 0, 0, 0);
		layout.addView(layoutSub, lp);

		lp = new LayoutParams(LayoutDimens.gapLarge, LayoutDimens.dividerHeight);
		lp.setMargins(0, LayoutDimens.marginNone, LayoutDimens.padding, 0);
		layout.addView(statusIcon, lp);

		this.addView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);
		// Initialize status
		status = ProgramType.PREVUE;
		// Starting as PREVUE, unselected and not current, the icon is hidden until setData and a
		// later updateState give the row a real type.
		updateState(false, false, false);
	}

	/**
	 * Update title and subTitle display of this view
	 *
	 * @param subtitle
	 * @param type
	 * @param title
	 */
	public void setData(String subtitle, ProgramType type, String title) {
		this.scrollTitle.setText(title);
		this.subtitle.setText(subtitle);
		this.status = type;
	}

	/**
	 * Update extra status display of this view
	 *
	 * @param isCurrent
	 * @param isSelected
	 * @param selectedFocus
	 */
	public void updateState(boolean isCurrent, boolean isSelected, boolean selectedFocus) {
		// Selected rows get full-alpha title text. Without focus they get a translucent grey
		// background; with focus they stay transparent and the focus flag is passed on to the
		// scrolling title.
		if (isSelected) {
			if (selectedFocus) {
				this.setBackgroundColor(Color.TRANSPARENT);
			} else {
				this.setBackgroundColor(0x36b3b3b3);
			}
			scrollTitle.setFocus(selectedFocus);
			scrollTitle.setTextColor(0xffefefef);
			subtitle.setTextColor(0x80ffffff);
		} else {
			scrollTitle.setFocus(false);
			this.setBackgroundColor(Color.TRANSPARENT);
			scrollTitle.setTextColor(0xb2efefef);
			subtitle.setTextColor(0x4cffffff);
		}
		// PREVUE and RECORD_EMPTY hide the icon in both branches, while LIVE and RECORD show it,
		// using the _ing image when the program is current and the plain one otherwise. INVISIBLE
		// rather than GONE keeps the icon's space, so the text column has the same width in every
		// row.
		if (isCurrent) {
			switch (status) {
				case RECORD_EMPTY:
				case PREVUE:
					statusIcon.setVisibility(View.INVISIBLE);
					break;
				case LIVE:
					statusIcon.setImageResource(R.drawable.live_living_ing);
					statusIcon.setVisibility(View.VISIBLE);
					break;
				case RECORD:
					statusIcon.setImageResource(R.drawable.live_record_ing);
					statusIcon.setVisibility(View.VISIBLE);
					break;
			}
		} else {
			switch (status) {
				case RECORD_EMPTY:
				case PREVUE:
					statusIcon.setVisibility(View.INVISIBLE);
					break;
				case LIVE:
					statusIcon.setImageResource(R.drawable.live_living);
					statusIcon.setVisibility(View.VISIBLE);
					break;
				case RECORD:
					statusIcon.setImageResource(R.drawable.live_record);
					statusIcon.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	/**
	 * Returns the type last given to setData, or PREVUE if setData was never called; the
	 * controller and the scroll listener use it to set the navigator lock.
	 */
	public ProgramType getType() {
		return status;
	}
}
