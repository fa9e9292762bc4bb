/*
 * Paints the rank badge of DetailRightView when extended info arrives: it reads the praise
 * RectInfo from ExtendParser, ignores newState, and treats its width as a percentage.
 */
package com.quadarix.baseView.detailsPage;

import android.view.View;

import com.quadarix.helper.StateCallback;
import com.quadarix.parser.ExtendParser;
import com.dralavan.moa.R;

//上榜上榜状态改变的回调
class TopRankListener implements StateCallback {
	
	final DetailRightView rightView;
	
	TopRankListener(DetailRightView view) {
		this.rightView = view;
	}
	
	@Override
	public void onStateChanged(int newState) {
		// 更新控件
		rightView.topInfo = ExtendParser.getInstance().getPraise();
		int top=rightView.topInfo.width;

		rightView.topPercentView.setText(top + "%");
		// A value of zero or less hides the icon and clears the text. A value of 50 or more uses
		// the top colour and icon, so 72 shows as 72% in that style. Values from 1 to 49 get the
		// step-on pair.
		if (top <= 0) {
			rightView.topIcon.setVisibility(View.INVISIBLE);
			rightView.topPercentView.setText("");
		} else {
			rightView.topIcon.setVisibility(View.VISIBLE);
			
			if (top >= 50) {
				rightView.topPercentView.setTextColor(rightView.getResources().getColor(R.color.detail_top));
				rightView.topIcon.setBackgroundDrawable(rightView.getResources().getDrawable(R.drawable.ic_detail_top));
			} else {
				rightView.topPercentView.setTextColor(rightView.getResources().getColor(R.color.detail_step_on));
				rightView.topIcon.setBackgroundDrawable(rightView.getResources().getDrawable(R.drawable.ic_detail_step_on));
			}
		}
	}
}
