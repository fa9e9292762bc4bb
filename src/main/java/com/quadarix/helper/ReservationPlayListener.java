/*
 * On index 0, when a reservation is pending, builds a PageInfo from the event's sid, title and
 * playlist with quality 2 and opens page 21. If the current navigation level is 8, it resets to
 * that page instead of pushing it.
 */
package com.quadarix.helper;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.model.PageInfo;

class ReservationPlayListener implements IndexListener {

	final ReservationManager manager;

	ReservationPlayListener(ReservationManager rm) {
		this.manager = rm;
	}

	@Override
	public void onIndexSelected(int index) {
		if (index == 0 && manager.currentReservation != null) {
			PageInfo params = new PageInfo();
			params.quality = 2;
			params.cover = manager.currentReservation.sid;
			params.author = manager.currentReservation.title;
			params.episodes = manager.currentReservation.playlist;

			if (NavController
					.getCurrentLevel() == 8) {
				NavController
						.resetToPage(
								21,
								params);
			} else {
				NavController.pushPage(21,
						params);
			}
		}
	}

}
