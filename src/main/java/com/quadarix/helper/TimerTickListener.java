/*
 * The callback the reservation CountdownTimer runs on each repeat. It makes its ReservationManager
 * check for due and stale reservations.
 */
package com.quadarix.helper;

import com.quadarix.model.Callback;

class TimerTickListener implements Callback {

	final ReservationManager manager;

	TimerTickListener(ReservationManager rm) {
		this.manager = rm;
	}

	@Override
	public void onComplete() {
		manager.checkDueReservations();
	}

}
