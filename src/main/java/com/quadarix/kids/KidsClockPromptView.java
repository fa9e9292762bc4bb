/*
 * Prompt with a rest button and, in two-choice mode, an end button, driven by the D-pad. setup
 * must run first: it sets the mode, stores the PromptCallback and focuses index 0. Center on index
 * 0 calls onPromptTimeout and on index 1 calls onPromptDismiss; back picks one of the two by mode.
 */
package com.quadarix.kids;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.dralavan.moa.R;

public class KidsClockPromptView extends AbsoluteLayout {
	private ImageView restButton;
	private ImageView endButton;
	private PromptCallback callback;
	/**
	 * Stays -1 until setup runs; after that it is 0 for restButton or 1 for endButton.
	 */
	private int focusIndex = -1;
	private boolean isTwoChoice = false;
	
	public KidsClockPromptView(Context context) {
		super(context);
		initView();
	}
	
	public KidsClockPromptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public KidsClockPromptView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View bgView = inflater.inflate(R.layout.view_kids_clock_prompt, this);
		restButton = (ImageView)findViewById(R.id.view_kids_clock_prompt_rest);
		endButton = (ImageView)findViewById(R.id.view_kids_clock_prompt_end);
		KidsImageBinder.bindImage(bgView, 97);
	}
	
	private void setFocus(int index) {
		if (isTwoChoice) {
			switch(index) {
			case 0:
				KidsImageBinder.bindImage(restButton, 101);
				KidsImageBinder.bindImage(endButton, 98);
				break;
			case 1:
				KidsImageBinder.bindImage(restButton, 100);
				KidsImageBinder.bindImage(endButton, 99);
				break;
			}
		} else {
			// In single-choice mode only restButton is given an image here.
			KidsImageBinder.bindImage(restButton, 101);
		}
	}
	
	public void setup(boolean isTwoChoice, PromptCallback callback) {
		this.isTwoChoice = isTwoChoice;
		focusIndex = 0;
		this.callback = callback;
		setFocus(focusIndex);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every non-down action and the four listed keys are consumed; only other keys on key-down
		// return false.
		boolean result = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// focusIndex moves only in two-choice mode; center follows the current index.
				if (focusIndex == 1) {
					focusIndex = 0;
					setFocus(focusIndex);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (isTwoChoice && focusIndex == 0) {
					focusIndex = 1;
					setFocus(focusIndex);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Before setup focusIndex is -1, so center does nothing.
				if (focusIndex == 0) {
					if (callback != null) {
						callback.onPromptTimeout();
					}
				} else if (focusIndex == 1) {
					if (callback != null) {
						callback.onPromptDismiss();
					}
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				// Back dismisses in two-choice mode but counts as a timeout when there is only one
				// choice.
				if (isTwoChoice) {
					if (callback != null) {
						callback.onPromptDismiss();
					}
				} else {
					if (callback != null) {
						callback.onPromptTimeout();
					}
				}				
				break;
			default:
				result = false;
			}
		}
		
		return result;
	}
}
