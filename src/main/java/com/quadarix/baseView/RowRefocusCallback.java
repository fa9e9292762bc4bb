/*
 * Reacts to data changes by refreshing the row's visible posters and scheduling its refocus task
 * one second later.
 */
package com.quadarix.baseView;

class RowRefocusCallback implements ChangeListener {
    final PosterRowController owner;

    RowRefocusCallback(PosterRowController owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        owner.onDataChanged();
        owner.handler.postDelayed(owner.focusRunnable, 1000);
    }
}
