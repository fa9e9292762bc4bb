/*
 * Holds a random permutation of 0 to length - 1 and a cursor that walks it. advance returns the
 * next entry, current returns the entry advance returned last, and peekNext returns the entry
 * after the one advance would return next. Each constructor fills values by drawing random
 * positions until it hits one still marked -1.
 */
package com.quadarix.kids;

import java.util.Random;

class ShuffleOrder {
	private int[] order;
	private int cursor;

	public ShuffleOrder(int length) {
		this.cursor = 0;

		this.order = new int[length];
		for (int i = 0; i < length; i++) {
			this.order[i] = -1;
		}

		Random random = new Random();

		for (int i = 0; i < length; i++) {
			int index;

			do {
				index = random.nextInt(length);
			} while (-1 != this.order[index]);

			this.order[index] = i;
		}
	}

	// The given slot is always played first, the rest are shuffled behind it.
	public ShuffleOrder(int length, int slot) {
		this.cursor = 0;

		this.order = new int[length];
		// Position 0 is filled before the loop, so random draws never land there and the slot
		// value is skipped when placing the rest.
		this.order[0] = slot;
		for (int i = 1; i < length; i++) {
			this.order[i] = -1;
		}

		Random random = new Random();

		for (int i = 0; i < length; i++) {
			if (slot == i) {
				continue;
			}
			int index;

			do {
				index = random.nextInt(length);
			} while (-1 != this.order[index]);

			this.order[index] = i;
		}
	}

	public int current() {
		if (this.cursor <= this.order.length) {
			return this.order[(this.cursor - 1)];
		}
		return -1;
	}

	public int advance() {
		if (this.cursor < this.order.length) {
			this.cursor += 1;
			return this.order[(this.cursor - 1)];
		}
		return -1;
	}

	public int peekNext() {
		if (1 + this.cursor < this.order.length) {
			return this.order[(1 + this.cursor)];
		}
		return -1;
	}

	public boolean isDone() {
		return this.order.length <= this.cursor;
	}
}
