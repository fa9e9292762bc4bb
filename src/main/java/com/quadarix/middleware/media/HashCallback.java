/*
 * Receives a file's joined hash list, or null when hashing failed.
 */
package com.quadarix.middleware.media;

public interface HashCallback {
	public void onHashes(String path,String hashList);
}
