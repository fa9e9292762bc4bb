/*
 * Shows one QR image row: setData loads the picture from the data's string form, type and state
 * are ignored, and onMeasure fixes the size at a scaled 280 by 280 square.
 */
package com.quadarix.playmenu;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class QrItemView extends AbsoluteLayout implements ListItem {

	private ImageLoadView picture;

	public QrItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_menu_qr_item, this);
		picture = (ImageLoadView) findViewById(R.id.view_menu_qr_item_pic);
	}

	@Override
	public int getExtraInfo() {
		return 0;
	}

	@Override
	public void setData(Object data) {
		// A null value skips the load, so the previous picture stays in place.
		if (null != data) {
			picture.setSrcNoDefault(data.toString());
		}
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setState(int state) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(ViewScaler.scaleWidth(280),
				ViewScaler.scaleWidth(280));
	}

}
