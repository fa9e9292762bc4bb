/*
 * Advances the poster show sequence started by NearbyPage.startFirstPoster. Each hide reveals the
 * current poster's name and shows the next one, and after the fourth it ends scanning and restarts
 * rotation.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.NearbyPersonPosterView;
import com.quadarix.baseCtrl.ShowHideCallback;
import com.dralavan.moa.R;

class NearbyPersonCallback implements ShowHideCallback {

	final NearbyPage page;

	NearbyPersonCallback(NearbyPage person) {
		this.page = person;
	}

	@Override
	public void show() {

	}

	// 依次显示下一个推荐位，全部显示后恢复账户位并重新开始轮换
	@Override
	public void hide() {
		// The bound check keeps a hide call after the sequence has ended from indexing past the
		// four views.
		if (page.personIndex < 4) {
			NearbyPersonPosterView lastPerson = (NearbyPersonPosterView) page.personViews.get(page.personIndex);
			lastPerson.setNameVisible(true);
		}
		page.personIndex++;
		if (page.personIndex < 4) {
			NearbyPersonPosterView nextPerson = (NearbyPersonPosterView) page.personViews.get(page.personIndex);
			nextPerson.setNameVisible(false);
			nextPerson.setVisibility(View.VISIBLE);
			nextPerson.playShowAnimation();
		} else {
			// A focused account poster gets the suggestion text. Otherwise the user's name
			// replaces the scan text.
			if (page.accountPoster.isFocusedState()) {
				String accoutText = NavController.getStringRes(R.string.nearby_text_accountsuggestion);
				page.accountPoster.showName(accoutText);
			} else {
				page.accountPoster.showName(page.accountPoster.getUserName());
			}
			page.scanning = false;
			page.accountPoster.setSelectBorderVisible(true);
			page.stopRotate();
			page.startRotate();
		}
	}

}
