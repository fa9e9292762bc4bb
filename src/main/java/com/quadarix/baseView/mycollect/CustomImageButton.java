/*
 * Uses the same four-background scheme as a button, with no label and an added state flag.
 * setPressed and setSelected skip the super calls. Each records its argument in state before
 * swapping the background, so getState reports whichever of the two was called last.
 */
package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dralavan.moa.R;

public class CustomImageButton extends RelativeLayout {

	private Context context;
	private View rootView;
	private View backgroundView;
	private int backgrounds[] = new int[4];
	/**
	 * Shared by pressed and selected, so setSelected(false) after setPressed(true) leaves it
	 * false.
	 */
	private boolean state = false;

	public CustomImageButton(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.view_custom_image_btn, null);
		backgroundView = rootView.findViewById(R.id.view_custom_btn);
		addView(rootView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public boolean getState() {
		return state;
	}

	/**
	 * Applies index 0 at once without touching state, and indices 1 to 3 are used only by the
	 * overrides.
	 */
	public void setData(int backgrounds[]) {
		this.backgrounds = backgrounds;
		backgroundView.setBackgroundResource(backgrounds[0]);
	}

	@Override
	public void setPressed(boolean pressed) {
		state = pressed;
		if (pressed) {
			backgroundView.setBackgroundResource(backgrounds[3]);
		} else {
			backgroundView.setBackgroundResource(backgrounds[2]);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		state = selected;
		if(selected) {
			backgroundView.setBackgroundResource(backgrounds[1]);
		} else {
			backgroundView.setBackgroundResource(backgrounds[0]);
		}
	}
}
