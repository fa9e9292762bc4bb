/*
 * Centered, dimmed placeholder text shown in place of the program list. onMeasure forces its size
 * to rowWidth by rowHeight, the same size ChannelPanelView gives it in its layout params.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Placeholder text for the program list panel when no program list is available
 */
public class EmptyChannelView extends TextView {
	public EmptyChannelView(Context context) {
		super(context);
		this.init();
	}

	private void init() {
		this.setGravity(Gravity.CENTER);
		this.setText("暂无节目单！");
		this.setTextColor(0xb2efefef);
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutDimens.textSize);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.setMeasuredDimension(LayoutDimens.rowWidth, LayoutDimens.rowHeight);
	}
}
