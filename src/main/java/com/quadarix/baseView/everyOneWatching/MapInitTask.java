/*
 * Runs once, posted 500 ms after the controller is built, to add the user's location marker to the
 * map container and play its entrance.
 */
package com.quadarix.baseView.everyOneWatching;

import com.quadarix.helper.CommonUtil;

class MapInitTask implements Runnable {

    final WatchMapController controller;

    MapInitTask(WatchMapController watchMapController) {
        controller = watchMapController;
    }

    public void run() {
        controller.userLocationView = new UserLocationView(controller.context);
        // Starting fully transparent hides the marker until the entrance animation begins, when
        // its listener sets alpha back to 1.
        CommonUtil.setViewAlpha(controller.userLocationView, 0.0F);
        controller.container.addView(controller.userLocationView);
        controller.userLocationView.setLocation(CityLocation.getCurrentCity());
        controller.userLocationView.playEntrance();
    }
}
