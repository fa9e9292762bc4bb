package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line title that scrolls as a marquee while setFocus(true) holds and shows an ellipsis
 * otherwise. It never takes real focus: the list that holds it decides which one scrolls.
 */
public class ScrollingTextView extends TextView {
	private boolean focus;

	public ScrollingTextView(Context context) {
		super(context);
		init();
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setHorizontallyScrolling(true);
		setMarqueeRepeatLimit(-1);
		setFocus(false);
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
		setEllipsize(focus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
		setSelected(focus);
	}

	@Override
	public boolean isFocused() {
		return focus;
	}
}
