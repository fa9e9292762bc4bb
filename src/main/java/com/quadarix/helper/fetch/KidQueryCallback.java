/*
 * Routes AsyncLoader results for KidParserHelper. It first sets the owner's firstLoad to true. It
 * then compares the request code with each pending code field in a fixed order, dispatches the
 * result to the matching parser and resets that field to -1. A code matching no field is dropped.
 * For the site list, an error code of 1 or an empty result first tries the cached copy.
 */
package com.quadarix.helper.fetch;

import com.quadarix.model.ResultCallback;

class KidQueryCallback implements ResultCallback {
	final KidParserHelper owner;
	KidQueryCallback(KidParserHelper inner){owner=inner;}
	@Override
	public void onResult(String result,int errorCode,int requestCode) {
		// Set before any dispatch so network results are executed with reporting on; the cache
		// fallback below sets it false again.
		owner.firstLoad=true;
		 if (requestCode==owner.homeRequestCode) {
			owner.dispatchResult(owner.homeRequest, result, errorCode);
			owner.homeRequestCode = -1;
		} else if (requestCode==owner.listRequestCode) {
			owner.dispatchResult(owner.listRequest, result, errorCode);
			owner.listRequestCode = -1;
		} else if (requestCode==owner.siteRequestCode) {
			// on failure or empty result, fall back to the locally cached site list
			if (errorCode==1 || result.length() == 0) {
				// When the cache succeeds, the cached text is dispatched with mode 2 in place of
				// the failed result, and siteRequestCode keeps its value. Example: errorCode 1
				// with non-empty cached text gives the callback parsed cached data.
				if (owner.tryLoadCache("kid_listSite", owner.siteRequest.getCallback())) {
		        } else {
					owner.dispatchResult(owner.siteRequest, result, errorCode);
		    		owner.siteRequestCode = -1;
		    	}
		    } else {
				owner.dispatchResult(owner.siteRequest, result, errorCode);
	    		owner.siteRequestCode = -1;
	    	}
		} else if (requestCode==owner.stationListRequestCode) {
			owner.dispatchResult(owner.stationListRequest, result, errorCode);
			owner.stationListRequestCode = -1;
		} else if (requestCode==owner.hotSongListRequestCode) {
			owner.dispatchResult(owner.hotSongListRequest, result, errorCode);
			owner.hotSongListRequestCode = -1;
		} else if (requestCode==owner.detailRequestCode){
			owner.dispatchResult(owner.detailRequest, result, errorCode);
			owner.detailRequestCode = -1;
		}else if (requestCode==owner.liveRequestCode){
			owner.dispatchResult(owner.liveRequest, result, errorCode);
			owner.liveRequestCode = -1;
		}
	}
}
