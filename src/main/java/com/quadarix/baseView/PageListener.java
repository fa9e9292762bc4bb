/*
 * Called by the pager's load callback after a page is stored, so the view can re-read items.
 */
package com.quadarix.baseView;

public interface PageListener {

    void onPageChanged();
}
