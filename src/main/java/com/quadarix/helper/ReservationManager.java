/*
 * Keeps a shared list of reserved SportEvents. A daemon loader thread fills it at construction,
 * while addReservation and removeReservation work by sid. startTimer schedules a check every
 * 300000 ms that shows a dialog for the first event that started within the last five minutes and
 * drops events older than that. Choosing index 0 in that dialog is handled by
 * ReservationPlayListener, which reads currentReservation. ensureInstance must run before
 * startTimer, because startTimer calls through instance directly.
 */
package com.quadarix.helper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.SportEvent;

public class ReservationManager {

	private static ReservationManager instance = null;

	/**
	 * Static list that the loader thread fills at construction, concurrently with the caller.
	 * Every walk over it holds its lock.
	 */
	static List reservations = Collections.synchronizedList(new ArrayList());

	private Runnable loadTask = new ReservationLoader(this);

	private Callback timeoutCallback = new TimerTickListener(this);

	IndexListener dialogListener = new ReservationPlayListener(this);

	private CountdownTimer timer = new CountdownTimer();

	SportEvent currentReservation = null;

	private ReservationManager() {
		startLoader();
	}

	public static void ensureInstance() {
		if (instance == null) {
			instance = new ReservationManager();
		}
	}

	/**
	 * The scan and the add happen under the list's lock, so they form one step against other
	 * holders of that lock. An event whose sid is already present is ignored.
	 */
	public static void addReservation(SportEvent event) {
		if (reservations != null) {
			synchronized (reservations) {
				boolean alreadyReserved = false;

				Iterator it = reservations.iterator();
				while (it.hasNext()) {
					if (((SportEvent) it.next()).sid.equals(event.sid)) {
						alreadyReserved = true;
						break;
					}
				}

				if (!alreadyReserved) {
					reservations.add(event);
				}
			}
		}
	}

	public static void startTimer() {
		instance.scheduleTimer();
	}

	/**
	 * Removes the first stored element with an equal sid, which may be a different object from the
	 * one passed in. An unknown sid changes nothing.
	 */
	public static void removeReservation(SportEvent event) {
		if (reservations != null) {

			synchronized (reservations) {
				SportEvent existingItem = null;

				Iterator it = reservations.iterator();
				while (it.hasNext()) {
					SportEvent item = (SportEvent) it.next();
					if (item.sid.equals(event.sid)) {
						existingItem = item;
						break;
					}
				}

				if (existingItem != null) {
					reservations.remove(existingItem);
				}
			}
		}
	}

	public static void stopTimer() {
		if (instance != null) {
			instance.cancelTimer();
		}
	}

	/**
	 * currentReservation is set before the dialog opens so the play listener knows which event to
	 * start. The message holds the event's start time and its title in quotes, and 18 is passed
	 * through to showDialog unchanged.
	 */
	private void notifyReservation(SportEvent event) {
		this.currentReservation = event;
		String message = "您预约的" + event.startTime + "的直播节目" + "\""
				+ event.title + "\"" + "已经开始";
		String title = "";

		CommonUtil.getInstance().showDialog(message, title, this.dialogListener,
				18);
	}

	private void startLoader() {
		Thread worker = new Thread(this.loadTask);
		// As a daemon, the loader thread does not keep the process alive.
		worker.setDaemon(true);
		worker.start();
	}

	private void scheduleTimer() {
		this.timer.startRepeating(300000, this.timeoutCallback);
	}

	/**
	 * Compares server time with each event's parsed start time. Events that have not started yet
	 * are kept.
	 */
	final void checkDueReservations() {
		if (reservations != null) {

			long currentTime = TimeServerHelper.getServerTimeMillis();

			ArrayList stale = null;

			synchronized (reservations) {
				Iterator it = reservations.iterator();
				while (it.hasNext()) {
					SportEvent item = (SportEvent) it.next();
					try {
						long diff = currentTime
								- CommonUtil.parseTimeMillis(item.startTime);

						// For a start of 12:00:00 and a server time of 12:03:00, diff is 180000
						// ms, so the event is notified. At 12:06:00, diff is 360000 and the event
						// is marked stale. The break limits each tick to one notification, and
						// elements after it are not examined on that tick.
						if (diff >= 0 && diff <= 300000) {
							this.notifyReservation(item);
							break;
						} else if (diff > 300000) {
							if (stale == null) {
								stale = new ArrayList();
							}
							stale.add(item);
						}
					} catch (ParseException ex) {
						continue;
					}
				}
			}

			// Stale events are removed after the walk rather than during it, so the iterator is
			// not invalidated.
			if (stale != null) {
				reservations.removeAll(stale);
			}
		}
	}

	private void cancelTimer() {
		this.timer.cancel();
	}

}
