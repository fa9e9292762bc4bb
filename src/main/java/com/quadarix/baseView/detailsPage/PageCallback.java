/*
 * Callback for three page events: focus lost, focus moved to an index, and the scroll direction.
 */
package com.quadarix.baseView.detailsPage;

public interface PageCallback {


    public void onFocusLost();

    public void onFocusMoved(int i);

    public void onScrolled(boolean isScrollUp);

}
