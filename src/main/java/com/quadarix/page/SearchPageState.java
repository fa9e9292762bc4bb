package com.quadarix.page;

import com.quadarix.baseView.searchPage.SearchItemData;

/**
 * Written by KeypadSearchPage.onStop and read back in onCreate under "_search_page_status_data".
 */
public class SearchPageState {
	public int emptyVisibility;
	public int focusIndex;
	public String keyword;
	public int otherSearchingVisibility;
	/**
	 * Class of the focused view, matched by name on restore.
	 */
	public Class pageClass;
	public int resultVisibility;
	public String resultType;
	public SearchItemData status;

	public SearchPageState() {
	}
}
