/*
 * Station tile with a name text over a background view. setFocus and setSelect switch its drawable
 * and text colour between normal, focused and selected looks.
 */
package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavan.moa.R;

public class TvStationItemView extends RelativeLayout {
	private Context  context;
	private View rootView;
	private View backgroundView;
	private TextView nameText;

	public TvStationItemView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/***
	 * 焦点状态下的文本颜色
	 * 
	 * @param focus
	 */
	private void updateTextColor(boolean focus) {
		// Focused text is fully opaque; otherwise the same colour is used at alpha 0x80.
		if (focus)
			nameText.setTextColor(0xFFEFEFEF);
		else
			nameText.setTextColor(0x80EFEFEF);
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.view_tv_station_item, null);
		backgroundView = rootView.findViewById(R.id.view_tv_station_bg);
		nameText = (TextView) rootView.findViewById(R.id.tv_station_name);
		updateTextColor(false);
		// Added at a fixed 225 by 106.
		addView(rootView, new LinearLayout.LayoutParams(225, 106));
	}

	/**
	 * Drops every view and context reference. After this, a call to setData, setFocus or setSelect
	 * throws NullPointerException, so call it only once the tile is no longer used.
	 */
	public void clear() {
		context = null;
		rootView = null;
		backgroundView = null;
		nameText = null;
	}

	public void setData(String name) {
		nameText.setText(name);
	}

	public void setFocus(boolean focus) {
		if (focus) {
			backgroundView.setBackgroundResource(R.drawable.tv_station_shape_focus);
			updateTextColor(true);
		} else {
			updateTextColor(false);
			backgroundView.setBackgroundResource(R.drawable.tv_station_shape_normal);
		}
	}

	/**
	 * Unlike setFocus, the selected state has its own drawable; passing false returns the tile to
	 * the same normal look as when it is unfocused.
	 */
	public void setSelect(boolean isClicked) {
		if (isClicked) {
			backgroundView.setBackgroundResource(R.drawable.tv_station_shape_select);
			updateTextColor(true);
		} else {
			backgroundView.setBackgroundResource(R.drawable.tv_station_shape_normal);
			updateTextColor(false);
		}
		
	}
}
