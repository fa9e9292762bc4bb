/*
 * Events from AbstractDetailLeftView: collect toggles, focus moves as each slide begins, center on
 * row 1, and the actor name focus reaches.
 */
package com.quadarix.baseView.detailsPage;

public abstract interface DetailEventListener
{
    public abstract void onCollectToggled(boolean collected);

    public abstract void onFocusMoved(int initial, int end);

    public abstract void onSecondaryClicked();

    public abstract void onTitleChanged(String title);
}
