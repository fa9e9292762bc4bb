/*
 * Keeps one process-wide map from a request key, the URL joined with the start position, to a
 * parsed Playlist. The playlist downloaders use it to reuse incomplete playlists. Reads and writes
 * lock the singleton, and no entry is ever removed.
 */
package com.quadarix.middleware.agent.downloader;

import com.quadarix.middleware.m3u8.Playlist;

import java.util.HashMap;

public class M3u8Cache {

	private static M3u8Cache instance = new M3u8Cache();
	
	/**
	 * Static, so it is shared by every caller through the single instance.
	 */
	private static HashMap cache = new HashMap();
	
	public static M3u8Cache getInstance() {
		return instance;
	}
	
	public Playlist get(String key) {
		synchronized (this) {
			// A missing key and a key stored with a null playlist both return null.
			if(cache.containsKey(key)) return (Playlist) cache.get(key);
			else return null;
		}
	}

	public void put(String key, Playlist playlist) {
		synchronized (this) {
			cache.put(key, playlist);
		}
	}

}
