/*
 * Wraps a song list with a ShuffleOrder over its positions, so pickNext returns each song once in
 * random order and then null until reshuffle builds a new order.
 */
package com.quadarix.kids;

import com.quadarix.model.ProgramItem;

import java.util.List;

class ShuffledSongList {
	private List songs;
	ShuffleOrder order;

	public ShuffledSongList(List songs) {
		this.songs = songs;
		this.order = new ShuffleOrder(this.songs.size());
	}

	public ProgramItem pickNext() {
		if (isExhausted()) {
			return null;
		}
		return (ProgramItem) this.songs.get(this.order.advance());
	}

	public void reshuffle() {
		this.order = new ShuffleOrder(this.songs.size());
	}

	public boolean isExhausted() {
		return this.order.isDone();
	}
}
