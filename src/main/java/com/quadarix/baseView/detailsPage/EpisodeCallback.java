/*
 * Callback for three episode events: focus lost, focus moved to an index, and the scroll
 * direction.
 */
package com.quadarix.baseView.detailsPage;

public interface EpisodeCallback {

    public void onFocusLost();

    public void onFocusMoved(int index);

    public void onScrolled(boolean isUp);

}
