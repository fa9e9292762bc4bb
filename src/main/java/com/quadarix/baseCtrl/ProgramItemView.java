package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;

/**
 * One row of a program schedule: the program title, scrolling while focused, over the channel name
 * and the detail line. The playing (selected) row is drawn bright, the focused row highlighted.
 */
public class ProgramItemView extends LinearLayout {
	private ScrollingTextView titleView;
	private TextView detailView;
	private String title;
	private String channelName;
	private String detail;
	private boolean focused;
	private boolean selected;

	public ProgramItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		titleView = new ScrollingTextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(30));
		detailView = new TextView(context);
		detailView.setSingleLine(true);
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(22));
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(detailView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void bind(String title, String channelName, boolean selected, String detail) {
		this.title = title;
		this.channelName = channelName;
		this.detail = detail;
		titleView.setText(title);
		updateSelection(focused, selected);
	}

	public String getTitle() {
		return title;
	}

	public void setFocus(boolean focus) {
		updateSelection(focus, selected);
	}

	/**
	 * The selected row names its channel before the detail line.
	 */
	public void updateSelection(boolean focused, boolean selected) {
		this.focused = focused;
		this.selected = selected;
		if (selected && channelName != null && channelName.length() > 0) {
			detailView.setText(channelName + "  " + (detail == null ? "" : detail));
		} else {
			detailView.setText(detail);
		}
		titleView.setFocus(focused);
		titleView.setTextColor(selected || focused ? 0xffefefef : 0xb2efefef);
		detailView.setTextColor(selected || focused ? 0x80ffffff : 0x4cffffff);
		setBackgroundColor(focused ? 0x4d2196f3 : (selected ? 0x36b3b3b3 : Color.TRANSPARENT));
	}
}
