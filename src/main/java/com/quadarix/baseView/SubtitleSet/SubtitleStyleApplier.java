/*
 * Receives value changes from the style rows and writes each one into the owner's PlayStats and
 * sample text, choosing the field by mode: 0 size, 1 vertical offset, 2 color, 3 weight.
 */
package com.quadarix.baseView.SubtitleSet;

import android.graphics.Color;
import android.graphics.Typeface;

import com.dralavan.moa.R;

class SubtitleStyleApplier implements SubtitleValueListener {
	final SubtitleSetView owner;

	SubtitleStyleApplier(SubtitleSetView owner) {
		this.owner = owner;
	}

	@Override
	public void onValueChanged(int mode, int value) {
		// owner.style must already be set through setData, since every case writes into it.
		switch (mode) {
		case 0:
			// 字体大小会影响行高
			owner.style.position = value;
			owner.exampleText.setTextSize(value);
			break;
		case 1:
			owner.style.width = value;
			owner.setexampleText(value);
			break;
		case 2:
			owner.style.duration = value;
			// The grey preset gets a white shadow; any other color clears it with a zero radius.
			if (value == owner.getResources().getColor(R.color.subtitle_contorl_example_grey))
				owner.exampleText.setShadowLayer(2.5f, 3, 3, Color.WHITE);
			else
				owner.exampleText.setShadowLayer(0, 0, 0, Color.WHITE);
			owner.exampleText.setTextColor(value);
			break;
		case 3:
			owner.style.height = value;
			if (value == 0) {
				owner.exampleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			} else if (value == 1) {
				owner.exampleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			break;
		default:
			break;
		}

	}
}
