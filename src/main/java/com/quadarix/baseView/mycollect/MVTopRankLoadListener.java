/*
 * State callback that, on state 2, fills the rank view, marks its data as loaded and makes it
 * visible; any other state is ignored.
 */
package com.quadarix.baseView.mycollect;

import android.view.View;

import com.quadarix.helper.StateCallback;

class MVTopRankLoadListener implements StateCallback {

	final MVTopRankView topRankView;

	MVTopRankLoadListener(MVTopRankView mvTopRankView) {
		this.topRankView = mvTopRankView;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			// 展示排行榜数据
			topRankView.showRankList();
			topRankView.dataLoaded = true;
			topRankView.setVisibility(View.VISIBLE);
		}
	}

}
