/*
 * Starts a search by running an HttpClientHolder thread, which gets this instance, the hash and
 * the remote path; results arrive through listener.
 */
package com.quadarix.middleware.media;

class SubtitleSearch
{
	SearchResultListener listener = null;
	
	SubtitleSearch(SearchResultListener l){
		this.listener = l;
	}
	
	public void search(String hash,String remoteFilePath){
		HttpClientHolder client = 
				new HttpClientHolder(SubtitleSearch.this,hash,remoteFilePath);
		
		client.start();
	}
}
