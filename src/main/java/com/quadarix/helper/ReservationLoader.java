/*
 * Runs on the daemon thread that ReservationManager starts. It appends the full collect list and
 * then the favourites for flag false to the shared synchronized reservation list, without checking
 * for duplicate sids.
 */
package com.quadarix.helper;

class ReservationLoader implements Runnable {

	final ReservationManager manager;

	ReservationLoader(ReservationManager rm) {
		this.manager = rm;
	}

	@Override
	public void run() {
		ReservationManager.reservations.addAll(AppSettings
				.getInstance().getCollectAll());
		ReservationManager.reservations.addAll(AppSettings
				.getInstance().getFavoriteListByFlag(false));
	}

}
