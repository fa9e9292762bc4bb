/*
 * Receives the search result list for a video hash.
 */
package com.quadarix.middleware.media;

import java.util.ArrayList;

public interface SearchResultListener {
	public void onSearchResult(String videoHash,ArrayList result);
}
