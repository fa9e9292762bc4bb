/*
 * Shows the next program on the map and reposts itself on the controller's handler, so it repeats
 * every 1000 ms until stopCycle removes it.
 */
package com.quadarix.baseView.everyOneWatching;

class CycleTask implements Runnable {

    final WatchMapController controller;

    CycleTask(WatchMapController watchMapController) {
        controller = watchMapController;
    }

    public void run() {
        controller.showNextCity();
        controller.handler.postDelayed(controller.cycleTask, 1000L);
    }
}
