/*
 * Shows one journal row as a horizontal layout holding a single scrolling text view, inflated once
 * in the constructor. setData writes the text, setState switches between an opaque colour with
 * scrolling on and a partly transparent colour with scrolling off, and onMeasure fixes the size at
 * a scaled 440 by 62.
 */
package com.quadarix.playmenu;

import android.content.Context;
import android.widget.LinearLayout;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class JournalItemView extends LinearLayout implements ListItem {

	private ScrollingTextView scrollText;

	public JournalItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		this.setOrientation(HORIZONTAL);
		inflate(getContext(), R.layout.view_menu_journal_item, this);
		scrollText = (ScrollingTextView) findViewById(R.id.view_menu_journal_item_text);
	}

	@Override
	public int getExtraInfo() {
		return 0;
	}

	@Override
	public void setData(Object data) {
		// Throws NullPointerException when data is null, since toString is called on it directly.
		scrollText.setText(data.toString());
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setState(int state) {
		switch (state) {
		case 3:
		case 1:
			scrollText.setTextColor(0xffefefef);
			scrollText.setFocus(true);
			break;
		default:
			scrollText.setTextColor(0xa3efefef);
			scrollText.setFocus(false);
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(ViewScaler.scaleWidth(440),
				ViewScaler.scaleWidth(62));
	}
}
