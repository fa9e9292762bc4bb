/*
 * Callback that, on completion, restarts the home view's idle timer with false and then dismisses
 * every dialog through CommonUtil.
 */
package com.quadarix.baseView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.model.Callback;

class PlayerStopListener implements Callback {

	final HomeCategoryView homeView;

	PlayerStopListener(HomeCategoryView homeView) {
		this.homeView = homeView;
	}

	@Override
	public void onComplete() {
		homeView.restartIdleTimer(false);
		CommonUtil.getInstance().dismissAllDialogs();
	}
}
