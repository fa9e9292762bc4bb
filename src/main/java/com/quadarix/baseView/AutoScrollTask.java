/*
 * Runnable that switches the grid controller's paged loading back on and rebinds its visible rows;
 * moveFocus debounces it.
 */
package com.quadarix.baseView;

/**
 * 恢复数据加载并刷新可见项
 */
class AutoScrollTask implements Runnable {


    @Override
    public final void run() {
        final FocusGridController gridController = owner;
        gridController.dataSource.setLoadEnabled(true);
        gridController.refreshData();
    }

    final FocusGridController owner;

    AutoScrollTask(FocusGridController focusGridController) {
        owner = focusGridController;
    }
}
