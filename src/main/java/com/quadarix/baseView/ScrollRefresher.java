/*
 * On a page change from the provider, rebinds the visible rows at once and schedules the
 * controller's reset task one second later.
 */
package com.quadarix.baseView;

class ScrollRefresher implements PageListener {
    final ExhibitionGridController owner;

    ScrollRefresher(final ExhibitionGridController c) {
        owner = c;
    }

    @Override
    public void onPageChanged() {
        this.owner.reloadCurrent();
        this.owner.handler.postDelayed(this.owner.resetTask, 1000);
    }
}
