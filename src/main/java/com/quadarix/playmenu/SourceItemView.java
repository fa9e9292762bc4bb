/*
 * Shows one sub-menu row that holds either a text label or an icon in the same slot. setType must
 * be called before setData, because setData reads the stored type to choose which view to fill and
 * which to hide. setState only recolours the text, and onMeasure fixes the size at a scaled 196 by
 * 62.
 */
package com.quadarix.playmenu;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class SourceItemView extends AbsoluteLayout implements ListItem {

	private TextView textLabel;
	private ImageView iconView;
	/**
	 * Starts at 0, so rows show text until setType stores another value.
	 */
	private int type;

	public SourceItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_menu_source_item, this);
		textLabel =  (TextView) findViewById(R.id.view_menu_source_item_text);
		iconView = (ImageView) findViewById(R.id.view_menu_source_item_icon);
	}

	@Override
	public int getExtraInfo() {
		return 0;
	}

	@Override
	public void setData(Object data) {
		// type 0 shows a text label, any other type an image resource id
		if (type == 0) {
			iconView.setVisibility(View.INVISIBLE);
			textLabel.setText(data.toString());
			textLabel.setVisibility(View.VISIBLE);
		} else {
			textLabel.setVisibility(View.INVISIBLE);
			// Throws ClassCastException unless data is an Integer resource id.
			iconView.setImageResource((Integer) data);
			iconView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void setState(int state) {
		switch (state) {
		case 3:
		case 1:
			textLabel.setTextColor(0xffefefef);
			break;
		default:
			textLabel.setTextColor(0xa3efefef);
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(ViewScaler.scaleWidth(196),
				ViewScaler.scaleWidth(62));
	}
}
