/*
 * Holds the metadata for one subtitle result: a list of FileEntry objects, a description, a delay,
 * a file hash and a subtitle name, filled through setters and read back through getters.
 */
package com.quadarix.middleware.media;

import java.util.ArrayList;

class SubtitleInfo {
	// subtitle files: one or more
	private ArrayList files;
	// subtitle describe
	private String description;
	// the delay of subtitle
	private int delay;
	// the file hash
	private String fileHash;
	// the name of subtitle file
	private String subtitleName;

	/**
	 * Files start as an empty list and hash and name as null; delay stays 0 and description null
	 * until set.
	 */
	public SubtitleInfo() {
		super();
		files = new ArrayList();
		fileHash = null;
		subtitleName = null;
	}

	public void setDescription(String describe) {
		this.description = describe;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void addFile(String describe, String path) {
		files.add(new FileEntry(describe, path));
	}

	public void setFileHash(String hash) {
		this.fileHash = hash;
	}

	public void setSubtitleName(String name) {
		this.subtitleName = name;
	}

	
	//--------------getter---------------
	public ArrayList getFiles() {
		// Returns the live list, so a caller that changes it changes this object.
		return files;
	}

	public String getDescription() {
		return description;
	}

	public int getDelay() {
		return delay;
	}

	public String getFileHash() {
		return fileHash;
	}

	public String getSubtitleName() {
		return subtitleName;
	}

	@Override
	public String toString() {
		// The text leaves out the hash and the subtitle name.
		return "desctribe: " + this.description + " delay: " + this.delay
				+ " files: " + this.files;
	}
}
