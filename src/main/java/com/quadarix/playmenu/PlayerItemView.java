/*
 * Shows one player-choice row as a text label inflated into an absolute layout; setData writes the
 * text, setState recolours it, and onMeasure fixes the size at a scaled 266 by 72.
 */
package com.quadarix.playmenu;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class PlayerItemView extends AbsoluteLayout implements ListItem {

	private TextView label;

	public PlayerItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_menu_player_item, this);
		label = (TextView) findViewById(R.id.view_menu_player_item_text);
	}

	@Override
	public int getExtraInfo() {
		return 0;
	}

	@Override
	public void setData(Object data) {
		// Throws NullPointerException when data is null.
		label.setText(data.toString());
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setState(int state) {
		switch (state) {
		// Only state 3 gets the opaque colour here; state 1 and every other value get the partly
		// transparent one.
		case 3:
			label.setTextColor(0xffefefef);
			break;
		default:
			label.setTextColor(0xa3efefef);
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(ViewScaler.scaleWidth(266),
				ViewScaler.scaleWidth(72));
	}
}
