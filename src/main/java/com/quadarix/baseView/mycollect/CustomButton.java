/*
 * Wraps an inflated layout as a button whose background switches among four drawable ids supplied
 * through setData. setPressed and setSelected override the View methods without calling super, so
 * they only swap the background. Index 0 is normal, 1 is selected, 2 is after release and 3 is
 * while pressed. setText writes to the inflated label.
 */
package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavan.moa.R;

public class CustomButton extends RelativeLayout {

	private Context context;
	private View rootView;
	private View backgroundView;
	private TextView label;
	/**
	 * Holds four slots until setData replaces the array. An array shorter than four makes
	 * setPressed throw ArrayIndexOutOfBoundsException.
	 */
	private int backgrounds[] = new int[4];

	public CustomButton(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Inflated without a parent, then added as the only child, and backgroundView and label
		// are looked up inside it.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_custom_btn, null);
		backgroundView = rootView.findViewById(R.id.view_custom_btn);
		label = (TextView) rootView.findViewById(R.id.textview);
		addView(rootView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setData(int backgrounds[]) {
		this.backgrounds = backgrounds;
		backgroundView.setBackgroundResource(backgrounds[0]);
	}

	@Override
	public void setPressed(boolean pressed) {
		if (pressed) {
			backgroundView.setBackgroundResource(backgrounds[3]);
		} else {
			backgroundView.setBackgroundResource(backgrounds[2]);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		if(selected) {
			backgroundView.setBackgroundResource(backgrounds[1]);
		} else {
			backgroundView.setBackgroundResource(backgrounds[0]);
		}
	}

	public void setText(String text) {
		label.setText(text);
	}
}
