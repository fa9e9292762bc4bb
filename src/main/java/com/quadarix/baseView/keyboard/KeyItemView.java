/*
 * Draws one keyboard key as a horizontal row, with content chosen by mode: text labels for one or
 * more characters (0), a fixed text label (1), or a backspace icon (2). The constructor stores the
 * keys, focus flag, two background drawable ids, mode and segmented flag. It then calls initView,
 * which sets the background and calls rebuildKeys to discard and recreate every child. Focus
 * changes go through setFocused: gaining focus recolors the existing children in place, while
 * losing it rebuilds them through initView.
 */
package com.quadarix.baseView.keyboard;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class KeyItemView extends LinearLayout{
	public KeyItemView(Context context, String[] keys, boolean focused, 
			int focusedRid, int normalRid, int mode, boolean segmented) {
		super(context);
		this.keys = keys;
		this.focused = focused;
		focusedBackground = focusedRid;
		normalBackground = normalRid;
		this.mode = mode;
		this.segmented = segmented;
		initView();
	}
	
	/**
	 * Sizes the label from the textSize field as it is at call time, and isABCMode only picks the
	 * color. A key with isFirst false gets a 1-unit left margin. The isLast branch is reached only
	 * when isFirst is true, so a call with both true gets a 3-unit margin instead, and a
	 * first-only key keeps default parameters.
	 */
	public TextView createKeyView(String key, boolean isABCMode, boolean isFirst, boolean isLast) {
		TextView tv = new TextView(getContext());
		tv.setText(key);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				ViewScaler.scaleUniform(textSize));
		if(isABCMode) {
			tv.setTextColor(getResources().getColor(R.color.key_abc_normal));
		} else {
			tv.setTextColor(getResources().getColor(R.color.key_number_normal));
		}
		//如果不是第一个节点，就要设置边距
		if(!isFirst) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(ViewScaler.scaleUniform(1), 0, 0, 0);
			tv.setLayoutParams(params);
		} else if(isLast) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(ViewScaler.scaleUniform(3), 0, 0, 0);
				tv.setLayoutParams(params);
		}
		return tv;
	}
	
	public void initView() {
		setOrientation(LinearLayout.HORIZONTAL);
		if(focused) {
			setBackgroundDrawable(getResources().getDrawable(focusedBackground));
		} else {
			setBackgroundDrawable(getResources().getDrawable(normalBackground));
		}
		setGravity(Gravity.CENTER);
		rebuildKeys();
	}
	
	/**
	 * Gaining focus keeps the current children and only swaps the background, the text color and
	 * the backspace image. Losing focus rebuilds everything through initView, so the children
	 * return to their normal colors.
	 */
	public void setFocused(boolean focused) {
		this.focused = focused;
		
		if(this.focused) {
			setBackgroundDrawable(getResources().getDrawable(focusedBackground));
			for(int ii=0; ii<getChildCount(); ii++) {
				View v = getChildAt(ii);
				if(v instanceof TextView)
					((TextView)v).setTextColor(getResources().getColor(R.color.key_number_focus));
				if(v instanceof ImageView)
					((ImageView)v).setImageResource(R.drawable.keyboard_backspace_focus);
			}
		} else {
			setBackgroundDrawable(getResources().getDrawable(normalBackground));
			initView();
		}
	}
	
	/**
	 * Each call removes all children first, so repeated calls do not stack views. A mode other
	 * than 0, 1 or 2 leaves the key empty.
	 */
	public void rebuildKeys() {
		removeAllViews();
		if(mode == 0) {
			if(segmented) {
				// A single key uses the ABC color only while focused.
				if(keys.length == 1) {
					View v = focused ? createKeyView(keys[0], true, true, false) : 
						createKeyView(keys[0], false, true, false);
					addView(v);
				} else {
					for(int ii=0; ii<keys.length; ii++) {
						View v;
						// With three keys, index 0 gets no margin and the ABC color, and index 1
						// gets a 1-unit margin. Index 2 gets a 3-unit margin and uses the ABC
						// color only when focused.
						if (ii == 0) { // First
							v = createKeyView(keys[ii], true, true, false);
						} else if (ii == keys.length-1) { // Last
							v = focused ? createKeyView(keys[ii], true, true, true) : 
								createKeyView(keys[ii], false, true, true);
						} else {
							v = createKeyView(keys[ii], true, false, false);
						}
						addView(v);
					}
				}
			} else {
				// When not segmented only keys[0] is shown, so mode 0 needs at least one entry in
				// keys.
				View v = createKeyView(keys[0], true, true, false);
				addView(v);
			}
		}
		if(mode == 1) {
			//清空
			textSize = 27;
			TextView tv = createKeyView("\ucd08\uae30\ud654",true,true,false);
			textSize = 30;
			// Overrides the color that createKeyView chose, based on focus instead.
			if(focused) {
				tv.setTextColor(getResources().getColor(R.color.key_notice_light));
			} else {
				tv.setTextColor(getResources().getColor(R.color.key_abc_normal));
			}
			addView(tv);
		}
		if(mode == 2) {
			// Mode 2 shows a fixed 46 by 26 icon stretched to fit, and setFocused(true) later
			// swaps its image.
			ImageView iconImg = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewScaler.scaleUniform(46),
					ViewScaler.scaleUniform(26));
			iconImg.setScaleType(ImageView.ScaleType.FIT_XY);
			iconImg.setLayoutParams(params);
			iconImg.setImageResource(R.drawable.keyboard_backspace);
			
			addView(iconImg);
		}
	}
	
	public String[] keys;
	public int mode = 0; //0:查询模式   1：清空模式  2：后退模式
	private boolean segmented;
	private boolean focused = false;
	/**
	 * Read by createKeyView for every label, and only mode 1 changes it, for the length of one
	 * call.
	 */
	private int textSize = 30;
	private int focusedBackground;
	private int normalBackground;
}
