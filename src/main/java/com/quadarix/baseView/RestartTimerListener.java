/*
 * On a page change, rebinds the grid's visible rows at once, then schedules the loading-resume
 * task one second later.
 */
package com.quadarix.baseView;

/**
 * 翻页后刷新可见项并延时恢复加载
 */
class RestartTimerListener implements PageChangeListener {


    @Override
    public final void onPageChanged() {

        this.owner.refreshData();

        this.owner.handler.postDelayed(this.owner.autoScrollTask, 1000);
    }

    final FocusGridController owner;

    RestartTimerListener(FocusGridController parent) {
        owner = parent;
    }
}
