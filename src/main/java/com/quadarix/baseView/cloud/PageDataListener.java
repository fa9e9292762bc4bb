/*
 * Callbacks for paged results: an empty page, or a page's list with a total count.
 */
package com.quadarix.baseView.cloud;

import java.util.ArrayList;

public interface PageDataListener {
    void onPageEmpty();

    void onPageData(ArrayList arrayList, int totalCount);
}
