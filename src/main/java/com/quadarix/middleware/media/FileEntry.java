package com.quadarix.middleware.media;

/**
 * One file of a subtitle result: its type (the extension, e.g. "srt") and where it is stored.
 */
class FileEntry {
	String fileHash;
	String bcsPath;

	FileEntry(String fileHash, String bcsPath) {
		this.fileHash = fileHash;
		this.bcsPath = bcsPath;
	}

	@Override
	public String toString() {
		return fileHash + ":" + bcsPath;
	}
}
