package com.quadarix.middleware.apk;

/**
 * One apk to fetch: its package, version, source url, md5 and size in bytes. The file name is set
 * when the download starts.
 */
public class DownloadTask {
	private String packageName;
	private String version;
	private String url;
	private String md5;
	private int size;
	private String fileName = "";

	public DownloadTask(String packageName, String version, String url, String md5, int size) {
		this.packageName = packageName;
		this.version = version;
		this.url = url;
		this.md5 = md5;
		this.size = size;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public int getSize() {
		return size;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
