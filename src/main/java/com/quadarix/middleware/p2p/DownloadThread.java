/*
 * Background thread that downloads the owner's archive, then unzips it only on success.
 */
package com.quadarix.middleware.p2p;

class DownloadThread extends Thread{
	final LibDownloader owner;

	DownloadThread(LibDownloader downloader){
		this.owner = downloader;
	}


	@Override
	public void run() {
		if (this.owner.downloadFile(this.owner.info.url))
			this.owner.unzipLib();
	}
}
