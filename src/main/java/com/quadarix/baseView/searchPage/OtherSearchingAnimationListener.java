/*
 * When its animation ends, puts every item view of the other-searching list back to the default
 * look: 24 scaled px, the search_other_searching colour and no focus. It then styles the given
 * title view as the focused one: 30 scaled px, the focused poster colour and focus on. The other
 * three callbacks do nothing.
 */
package com.quadarix.baseView.searchPage;

import android.util.TypedValue;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.helper.ViewScaler;
import com.nineoldandroids.animation.Animator;
import com.dralavan.moa.R;

class OtherSearchingAnimationListener implements
		com.nineoldandroids.animation.Animator.AnimatorListener {

	final SearchPageOtherSearchingList searchingList;

	private final ScrollingTextView titleView;

	OtherSearchingAnimationListener(SearchPageOtherSearchingList searchingList,
			ScrollingTextView titleView) {
		this.searchingList = searchingList;
		this.titleView = titleView;
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	/**
	 * The loop casts each entry of itemViews to ScrollingTextView, so the list must hold only that
	 * type.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		//恢复默认样式
		for(int i=0; i<searchingList.itemViews.size(); i++){
			((ScrollingTextView) searchingList.itemViews.get(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ViewScaler.scaleUniform(24));
			((ScrollingTextView) searchingList.itemViews.get(i)).setTextColor(
					searchingList.getResources().getColor(
							R.color.search_other_searching));
			((ScrollingTextView) searchingList.itemViews.get(i)).setFocus(false);
		}
		
		// This runs after the loop, so the title keeps the focused style even if it is also one of
		// the item views.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewScaler.scaleUniform(30));
		titleView.setTextColor(
				searchingList.getResources().getColor(
						R.color.color_poster_text_focused));
		titleView.setFocus(true);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
