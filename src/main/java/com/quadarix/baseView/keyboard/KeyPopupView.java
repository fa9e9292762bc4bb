/*
 * Shows a horizontal strip of candidate characters with one of them highlighted. The constructor
 * stores the keys and calls rebuildItems, which clears the strip and recreates one fixed-width
 * label per key. The label whose index equals focusPosition is highlighted, and setFocusPosition
 * changes that index and rebuilds. rebuildItems also fills the public totalWidth and height fields
 * with scaled sizes.
 */
package com.quadarix.baseView.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class KeyPopupView extends LinearLayout {
	public KeyPopupView(Context context, String[] keys) {
		super(context);
		this.keys = keys;
		rebuildItems();
	}
	
	/**
	 * A focused item gets a scaled bitmap background and the focus text color, and the others get
	 * a plain color background.
	 */
	public TextView createItemView(String key, boolean focused) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setWidth(ViewScaler.scaleUniform(44));
		tv.setText(key);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				ViewScaler.scaleUniform(44));
		tv.setPadding(ViewScaler.scaleUniform(3),ViewScaler.scaleUniform(5), ViewScaler.scaleUniform(3),ViewScaler.scaleUniform(5));
		if(focused) {
			tv.setTextColor(getResources().getColor(R.color.key_number_focus));	
			Bitmap itemBitmap = CommonUtil.loadBitmapScaled(getContext(), R.drawable.keyboard_pop_item_bg_focused);
			tv.setBackgroundDrawable(new BitmapDrawable(itemBitmap));	
		} else {
			tv.setTextColor(getResources().getColor(R.color.key_pop_item_normal));
			tv.setBackgroundResource(R.color.key_number_focus);
		}
		
		return tv;
	}
	
	public void rebuildItems() {
		removeAllViews();

		// Five keys use a fixed 225, and any other count uses 44 per item plus 5, so three keys
		// give 137 before scaling.
		if (keys.length == 5) {
			totalWidth = 225;
		} else {
			totalWidth = 44*keys.length + 5;
		}
		height = 75;
		totalWidth = ViewScaler.scaleUniform(totalWidth);
		height = ViewScaler.scaleUniform(height);
		
		setFocusable(true);
		setPadding(ViewScaler.scaleUniform(3), 0, ViewScaler.scaleUniform(3), 0);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
//////////设置键盘弹出框的背景图片/////////////////////
		setBackgroundResource(R.drawable.keyboard_pop_bg);
		
		View itemV;
		// focusPosition starts at 0, so the first item is highlighted until setFocusPosition is
		// called. An index outside the array highlights none.
		for(int ii=0; ii<keys.length; ii++) {
			if(ii == focusPosition) {
				itemV = createItemView(keys[ii], true);
			} else {
				itemV = createItemView(keys[ii], false);
			}
			RelativeLayout.LayoutParams params =
	                new RelativeLayout.LayoutParams(ii,ii);
			addView(itemV);
		}
	}
	
	public void setFocusPosition(int pos) {
		focusPosition = pos;
		rebuildItems();
	}
	public String[] keys;
	public int focusPosition;
	public int totalWidth;
	public int height;
}
