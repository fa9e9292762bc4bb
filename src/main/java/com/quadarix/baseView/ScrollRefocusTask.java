/*
 * Deferred task that marks the row's data source as reloading and refreshes its visible posters.
 */
package com.quadarix.baseView;

class ScrollRefocusTask implements Runnable {
    final PosterRowController owner;

    ScrollRefocusTask(PosterRowController owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.dataSource.setReloading(true);
        owner.onDataChanged();
    }
}
